/*
 * Carries the list of item ids to delete, and the constructor keeps the caller's list itself.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;

public class BulkDelete {

    ArrayList<Integer> item_ids;

    public BulkDelete(ArrayList<Integer> item_ids) {
        this.item_ids = item_ids;
    }
}
