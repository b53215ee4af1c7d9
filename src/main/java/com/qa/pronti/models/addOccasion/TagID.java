package com.qa.pronti.models.addOccasion;

/**
 * Request body naming one occasion by its tag id, {"tag_id": ...}.
 */
public class TagID {
    /**
     * The field name is the JSON key, so it must stay tag_id.
     */
    int tag_id;

    public TagID(int tag_id) {
        this.tag_id = tag_id;
    }
}
