/*
 * Wraps a closet item with two view flags, editMode and selected. ItemToEdit fills it from an Item
 * by reading that class's package-private fields, then setters can adjust single values. toString
 * renders every field on one line. Unlike in Item, category_name starts as an empty string rather
 * than null.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;

public class ItemEditMode {

    int item_id;
    boolean favourite;
    ArrayList<String> occasion_tags;
    /**
     * Starts empty, not null, so toString prints category_name='' until a setter fills it.
     */
    String category_name = "";
    ArrayList<String> details;
    String created_at;
    boolean is_basic;
    String image_url;

    /**
     * editMode and selected are view state only: they do not come from Item and are set by
     * ItemToEdit or their setters.
     */
    boolean editMode;
    boolean selected;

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

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setOccasion_tags(ArrayList<String> occasion_tags) {
        this.occasion_tags = occasion_tags;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setDetails(ArrayList<String> details) {
        this.details = details;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIs_basic(boolean is_basic) {
        this.is_basic = is_basic;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Copies the item's fields; the category name is left as is and the selection always starts cleared.
    public void ItemToEdit(Item item, boolean editMode, boolean selected){
        // Reads Item's fields directly, which compiles only because both classes share this
        // package.
        this.item_id = item.item_id;
        this.favourite = item.favourite;
        this.image_url = item.image_url;
        // details and occasion_tags share the Item's list objects, so adding to or removing from
        // them here changes the source Item too.
        this.details = item.details;
        this.occasion_tags = item.occasion_tags;
        this.created_at = item.created_at;
        this.is_basic = item.is_basic;

        this.editMode = editMode;
        this.selected = false;

    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while numbers, booleans and lists are not, for
        // example item_id=5, category_name=''.
        return "ItemEditMode{" +
                "item_id=" + item_id +
                ", favourite=" + favourite +
                ", occasion_tags=" + occasion_tags +
                ", category_name='" + category_name + '\'' +
                ", details=" + details +
                ", created_at='" + created_at + '\'' +
                ", is_basic=" + is_basic +
                ", image_url='" + image_url + '\'' +
                ", editMode=" + editMode +
                ", selected=" + selected +
                '}';
    }
}
