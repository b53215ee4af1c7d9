/*
 * Pairs one category with the array of outfits filed under it, both exposed through getters only.
 */
package com.qa.pronti.models.favourites;

import com.qa.pronti.models.recommend.Outfit;

public class Outfits {

    Category category;
    Outfit[] outfits;

    public Category getCategory() {
        return category;
    }

    public Outfit[] getOutfits() {
        return outfits;
    }
}
