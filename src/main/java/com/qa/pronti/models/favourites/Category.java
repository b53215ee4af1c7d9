package com.qa.pronti.models.favourites;

/**
 * Category of a favourites group: its tag id (the category_id of the group's own endpoints) and
 * its label.
 */
public class Category {
    /**
     * The field names are the JSON keys. tag_id reads 0 when its key is absent.
     */
    int tag_id;
    String description;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
