/*
 * Wraps one File for an item image, with a getter, a setter, and a toString that embeds the File's
 * own string form.
 */
package com.qa.pronti.models.closet;

import java.io.File;

public class ImagePost {
    File item_image_file;

    public ImagePost(File item_image_file)
    {
        this.item_image_file = item_image_file;
    }

    @Override
    public String toString() {
        return "ImagePost{" +
                "item_image_file=" + item_image_file +
                '}';
    }

    public File getItem_image_file() {
        return item_image_file;
    }

    public void setItem_image_file(File item_image_file) {
        this.item_image_file = item_image_file;
    }
}
