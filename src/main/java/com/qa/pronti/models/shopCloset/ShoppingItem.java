/*
 * Read-only description of a shoppable product: category, images, id, price, product URL, name,
 * retailer, type, gender and its S3 image location. Every field has a getter and none has a
 * setter. Unset strings read null and unset numbers read 0.
 */
package com.qa.pronti.models.shopCloset;

public class ShoppingItem {
    String item_category;
    String image_url;
    int item_id;
    /**
     * Stored as a float, so prices are binary approximations; an amount such as 19.99 may not be
     * held exactly.
     */
    float price;
    String item_url;
    String item_name;
    int retailer_id;
    String item_type;
    String item_gender;
    /**
     * Mirrors the three fields of S3, declared together here rather than as a nested S3 object.
     */
    String s3_image_url, s3_image_bucket, s3_image_key;

    public String getS3_image_url() {
        return s3_image_url;
    }

    public String getS3_image_bucket() {
        return s3_image_bucket;
    }

    public String getS3_image_key() {
        return s3_image_key;
    }

    public String getItem_category() {
        return item_category;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getItem_id() {
        return item_id;
    }

    public float getPrice() {
        return price;
    }

    public String getItem_url() {
        return item_url;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getRetailer_id() {
        return retailer_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getItem_gender() {
        return item_gender;
    }

    /**
     * Lists the fields in declaration order, with strings in single quotes and numbers bare. The
     * price uses Float's string form, so 20f prints as 20.0.
     */
    @Override
    public String toString() {
        return "ShoppingItem{" +
                "item_category='" + item_category + '\'' +
                ", image_url='" + image_url + '\'' +
                ", item_id=" + item_id +
                ", price=" + price +
                ", item_url='" + item_url + '\'' +
                ", item_name='" + item_name + '\'' +
                ", retailer_id=" + retailer_id +
                ", item_type='" + item_type + '\'' +
                ", item_gender='" + item_gender + '\'' +
                ", s3_image_url='" + s3_image_url + '\'' +
                ", s3_image_bucket='" + s3_image_bucket + '\'' +
                ", s3_image_key='" + s3_image_key + '\'' +
                '}';
    }

}
