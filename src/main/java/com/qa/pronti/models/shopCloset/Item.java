/*
 * Read-only description of one clothing item: category, colour, image URL, id and type, each
 * exposed by a getter with no setter.
 */
package com.qa.pronti.models.shopCloset;

public class Item {
    String category;
    String colour;
    String image_url;
    int item_id;
    String type;

    public String getCategory() {
        return category;
    }

    public String getColour() {
        return colour;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getType() {
        return type;
    }

    /**
     * Wraps the string fields in single quotes but leaves item_id bare, e.g. Item{category='a',
     * colour='b', image_url='c', item_id=5, type='d'}. A null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "Item{" +
                "category='" + category + '\'' +
                ", colour='" + colour + '\'' +
                ", image_url='" + image_url + '\'' +
                ", item_id=" + item_id +
                ", type='" + type + '\'' +
                '}';
    }
}
