/*
 * Wraps a single item id in an object, set once by the constructor.
 */
package com.qa.pronti.models.shopping;

public class ItemID {
    int item_id;

    public ItemID(int item_id) {
        this.item_id = item_id;
    }
}
