/*
 * Pairs an image URL with an item id; the constructor fixes both and the getters read them. Outfit
 * holds one of these for each clothing slot.
 */
package com.qa.pronti.models.shopCloset;

public class Clothes {
    String image_url;
    int item_id;

    public String getImage_url() {
        return image_url;
    }

    public int getItem_id() {
        return item_id;
    }

    public Clothes(String image_url, int item_id) {
        this.image_url = image_url;
        this.item_id = item_id;
    }

}
