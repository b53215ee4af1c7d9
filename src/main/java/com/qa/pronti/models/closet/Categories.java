package com.qa.pronti.models.closet;

/**
 * One category of the v1 closet: the category tag (its description is e.g. "TOPS") and its items.
 */
public class Categories {
    Tag category;
    /**
     * Null, not empty, when the reply has no items key.
     */
    Item[] items;

    public Tag getCategory() {
        return category;
    }

    public Item[] getItems() {
        return items;
    }
}
