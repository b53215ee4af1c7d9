/*
 * Holds one closet item: its id, favourite and basic flags, image URL, creation time string,
 * occasion tags, tag sections and detail strings. Most of it is read through getters.
 * ItemEditMode.ItemToEdit reads the fields directly, which works because both classes share a
 * package.
 */
package com.qa.pronti.models.closet;

import java.util.ArrayList;
import java.util.Arrays;

public class Item {
    int item_id;
    boolean favourite;
    String image_url;
    String created_at;
    boolean is_basic;
    /**
     * Has no getter or setter here; package code such as ItemEditMode.ItemToEdit reads it
     * directly.
     */
    ArrayList<String> occasion_tags;
    TagSection[] tag_sections;
    String[] details;

    public boolean getIs_basic() {
        return is_basic;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public TagSection[] getTag_sections() {
        return tag_sections;
    }

    public void setTag_sections(TagSection[] tag_sections) {
        this.tag_sections = tag_sections;
    }

    public String[] getDetails() {
        return details;
    }

    public void setDetails(String[] details) {
        this.details = details;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        // Leaves out occasion_tags; Arrays.toString prints "null" for a null array.
        return "Item{" +
                "item_id=" + item_id +
                ", favourite=" + favourite +
                ", image_url='" + image_url + '\'' +
                ", tag_sections=" + Arrays.toString(tag_sections) +
                ", details=" + Arrays.toString(details) +
                ", created_at='" + created_at + '\'' +
                ", is_basic=" + is_basic +
                '}';
    }

}
