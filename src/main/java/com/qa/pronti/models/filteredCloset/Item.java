/*
 * Holds one closet item as read-only data: id, favourite flag, occasion tag names, category name,
 * details, creation time string, basic flag and image url. Its fields are package-private, so
 * ItemEditMode, in the same package, copies them directly.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;

public class Item {

    int item_id;
    boolean favourite;
    ArrayList<String> occasion_tags;
    String category_name;
    ArrayList<String> details;
    String created_at;
    boolean is_basic;
    String image_url;

    public int getItem_id() {
        return item_id;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<String> getOccasion_tags() {
        return occasion_tags;
    }

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<String> getDetails() {
        return details;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isIs_basic() {
        return is_basic;
    }

    public String getImage_url() {
        return image_url;
    }

}
