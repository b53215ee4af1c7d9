/*
 * Holds one array of closet items, read through a single getter and never set here.
 */
package com.qa.pronti.models.favourites;

import com.qa.pronti.models.closet.Item;

public class GetFavouriteItems {

    Item[] item_group;

    public Item[] getItem_group() {
        return item_group;
    }
}
