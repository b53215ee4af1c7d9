/*
 * One occasion tag with its id, description, item count and the categories of items under it,
 * every field readable only.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;

public class Occasion {

    int tag_id;
    String description;
    int number_of_items;
    /**
     * Each Category lists its own item ids. number_of_items is a separately stored count and is
     * not computed from them.
     */
    ArrayList<Category> categories;

    public int getTag_id() {
        return tag_id;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public int getNumber_of_items() {
        return number_of_items;
    }
}
