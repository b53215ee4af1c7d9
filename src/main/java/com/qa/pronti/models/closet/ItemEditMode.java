/*
 * Carries an Item's data plus two view-state flags, editMode and selected. An instance is filled
 * either by the full constructor, or by creating an empty one and calling ItemToEdit to copy from
 * an Item. Only ItemToEdit sets occasion_tags, so on the constructor path it stays null. Array and
 * list fields are shared with their source, not copied.
 */
package com.qa.pronti.models.closet;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemEditMode {
    int item_id;
    boolean favourite;
    String image_url;
    String created_at;
    boolean is_basic;
    boolean editMode, selected;
    ArrayList<String> occasion_tags;
    TagSection[] tag_sections;
    String[] details;

    /**
     * isIs_basic and getIs_basic both return is_basic.
     */
    public boolean isIs_basic() {
        return is_basic;
    }

    /**
     * Leaves every field at its default (0, false or null) until ItemToEdit or the setters fill
     * it.
     */
    public ItemEditMode() {

    }

    /**
     * Sets every field except occasion_tags, which stays null.
     */
    public ItemEditMode(int item_id, boolean favourite, String image_url, TagSection[] tag_sections, String[] details, String created_at, boolean is_basic, boolean editMode, boolean selected) {
        this.item_id = item_id;
        this.favourite = favourite;
        this.image_url = image_url;
        this.tag_sections = tag_sections;
        this.details = details;
        this.created_at = created_at;
        this.is_basic = is_basic;
        this.editMode = editMode;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIs_basic(boolean is_basic) {
        this.is_basic = is_basic;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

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

    /**
     * Copies each Item field by reference, so later changes to the tag_sections or details arrays
     * show in both objects.
     */
    public void ItemToEdit(Item item, boolean isEditMode, boolean selected){
        this.item_id = item.item_id;
        this.favourite = item.favourite;
        this.image_url = item.image_url;
        this.tag_sections = item.tag_sections;
        this.details = item.details;
        this.occasion_tags = item.occasion_tags;
        this.created_at = item.created_at;
        this.is_basic = item.is_basic;
        this.editMode = isEditMode;
        this.selected = false;
    }


    @Override
    public String toString() {
        // The output omits editMode, selected and occasion_tags.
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
