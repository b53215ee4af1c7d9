/*
 * Groups favourites into two arrays, one of item groups and one of outfit groups, both readable
 * only.
 */
package com.qa.pronti.models.favourites;

public class GetFavourites {

    Items[] item_groups;
    Outfits[] outfit_groups;

    public Outfits[] getOutfit_groups() {
        return outfit_groups;
    }

    public Items[] getItem_groups() {
        return item_groups;
    }
}
