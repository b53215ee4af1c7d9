/*
 * Groups the tags of one Type together with whether they may be edited. It can turn the tag array
 * into a display string or into a map from description to id.
 */
package com.qa.pronti.models.closet;

import java.util.HashMap;

public class TagSection {
    Type type;
    Tag[] tags;
    boolean editable;

    public TagSection(Type type, Tag[] tags, boolean editable) {
        this.type = type;
        this.tags = tags;
        this.editable = editable;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Tag[] getTags() {
        return tags;
    }



    /**
     * Joins the descriptions with ", ", e.g. tags "Red" and "Blue" give "Red, Blue"; an empty
     * array gives "", and a null array throws NullPointerException.
     */
    public String getTagsString() {
        String temp = "";
        if (tags.length >= 1) {
            temp += tags[0].getDescription();
        }
        for (int i = 1; i < tags.length; i++) {
            temp += ", " + tags[i].getDescription();
        }
        return temp;
    }

    /**
     * Maps each description to its tag id; when two tags share a description, the later one
     * overwrites the earlier.
     */
    public HashMap<String, Integer> getTagIDsString() {
        HashMap<String, Integer> temp = new HashMap<>();

        if (tags.length >= 1) {
            temp.put(tags[0].getDescription(), tags[0].getTag_id());
        }
        for (int i = 1; i < tags.length; i++) {
            temp.put(tags[i].getDescription(), tags[i].getTag_id());
        }
        return temp;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
