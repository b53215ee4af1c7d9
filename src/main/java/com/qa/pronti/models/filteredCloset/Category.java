/*
 * Describes one tag by its int id and description, together with the ids of the items it holds,
 * all readable only.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;

public class Category {

    ArrayList<Integer> item_ids;

    int tag_id;

    String description;

    public ArrayList<Integer> getItem_ids() {
        return item_ids;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getDescription() {
        return description;
    }
}
