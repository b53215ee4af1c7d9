/*
 * Carries a bulk occasion-tag edit: the items to change, the tag ids to add, and the tag ids to
 * remove. All three are set only through its two constructors.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;

public class BulkEditOccasion {

    ArrayList<Integer> item_ids;
    ArrayList<Integer> tag_ids_to_add;
    ArrayList<Integer> tag_ids_to_remove;

    /**
     * Leaves tag_ids_to_remove null, so this form carries only additions.
     */
    public BulkEditOccasion(ArrayList<Integer> item_ids, ArrayList<Integer> tag_IDs) {
        this.item_ids = item_ids;
        this.tag_ids_to_add = tag_IDs;
    }

    /**
     * Stores all three lists by reference, so later changes to them by the caller show here.
     */
    public BulkEditOccasion(ArrayList<Integer> item_ids, ArrayList<Integer> tag_ids_to_add, ArrayList<Integer> tag_ids_to_remove) {
        this.item_ids = item_ids;
        this.tag_ids_to_add = tag_ids_to_add;
        this.tag_ids_to_remove = tag_ids_to_remove;
    }
}
