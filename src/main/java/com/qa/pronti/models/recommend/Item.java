package com.qa.pronti.models.recommend;

/**
 * One closet item inside a recommended outfit: its id and its image address.
 */
public class Item {
    int item_id;
    /**
     * item_id reads 0 and image_url reads null when absent.
     */
    String image_url;

    public int getItem_id() {
        return item_id;
    }

    public String getImage_url() {
        return image_url;
    }
}
