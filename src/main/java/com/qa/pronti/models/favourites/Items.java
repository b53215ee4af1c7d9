/*
 * Pairs one category with the array of closet items filed under it, both exposed through getters
 * only.
 */
package com.qa.pronti.models.favourites;

import com.qa.pronti.models.closet.Item;

public class Items {

    Category category;

    Item[] items;

    public Category getCategory() {
        return category;
    }

    public Item[] getItems() {
        return items;
    }
}
