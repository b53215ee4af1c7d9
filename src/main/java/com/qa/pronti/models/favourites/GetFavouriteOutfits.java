/*
 * Holds one array of outfits, exposed through a single getter with no setter.
 */
package com.qa.pronti.models.favourites;

import com.qa.pronti.models.recommend.Outfit;

public class GetFavouriteOutfits {

    Outfit[] outfit_group;

    public Outfit[] getOutfit_group() {
        return outfit_group;
    }
}
