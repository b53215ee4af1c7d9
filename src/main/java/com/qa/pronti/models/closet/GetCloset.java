package com.qa.pronti.models.closet;

/**
 * Reply of GET v1/closet: the closet items grouped by category.
 */
public class GetCloset {
    /**
     * Null, not empty, when the reply has no categories key.
     */
    Categories[] categories;

    public Categories[] getCategories() {
        return categories;
    }
}
