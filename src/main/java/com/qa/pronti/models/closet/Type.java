/*
 * Names a tag type by an integer id and a description; TagSection keeps one as its type.
 */
package com.qa.pronti.models.closet;

public class Type {
    int tag_type_id;
    String description;

    /**
     * Stores both values as given, with no check on the id.
     */
    public Type(int tag_type_id, String description) {
        this.tag_type_id = tag_type_id;
        this.description = description;
    }

    public int getTag_type_id() {
        return tag_type_id;
    }

    public void setTag_type_id(int tag_type_id) {
        this.tag_type_id = tag_type_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
