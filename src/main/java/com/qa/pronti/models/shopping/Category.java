/*
 * Mutable pair of a category name and its item count, set together by the constructor and changed
 * one at a time through the setters.
 */
package com.qa.pronti.models.shopping;

public class Category {
    int num_items;
    String category;

    public Category(int num_items, String category) {
        this.num_items = num_items;
        this.category = category;
    }

    public int getNum_items() {
        return num_items;
    }

    public void setNum_items(int num_items) {
        this.num_items = num_items;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
