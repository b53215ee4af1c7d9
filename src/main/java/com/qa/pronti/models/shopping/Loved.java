/*
 * Pairs an item id with a boolean status, both fixed at construction.
 */
package com.qa.pronti.models.shopping;

public class Loved {
    int item_id;
    boolean status;

    public Loved(int item_id, boolean status) {
        this.item_id = item_id;
        this.status = status;
    }
}
