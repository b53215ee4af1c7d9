package com.qa.pronti.models.closet;

/**
 * One tag of an item: its id, its text and, for colour tags, whether it is a primary colour.
 * primary_color is boxed because it may be absent (null), which callers count as primary.
 */
public class Tag {
    int tag_id;
    String description;
    Boolean primary_color;

    public int getTag_id() {
        return tag_id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * May return null, so check for it before unboxing to boolean.
     */
    public Boolean isPrimary_color() {
        return primary_color;
    }
}
