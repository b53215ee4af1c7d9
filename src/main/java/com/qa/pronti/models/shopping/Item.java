/*
 * Mutable record for one shopping item: its id, name, price with currency code, retailer, link,
 * category family, item type and two image URLs. It has only the default constructor, so every
 * field starts unset and is filled through the setters. toString renders all fields in declaration
 * order for logging or assertions.
 */
package com.qa.pronti.models.shopping;

public class Item {
        /**
         * Primitive int, so an id that is never assigned reads as 0 rather than null.
         */
        int item_id;
        String item_name;
        /**
         * Boxed Float, so an item with no price holds null rather than 0. getPrice can then return
         * null, and unboxing that into a float would throw NullPointerException.
         */
        Float price;
        String currency_code;
        String retailer;
        String item_url;
        String category_family;
        String item_type;
        String s3_image_url;
        /**
         * Kept apart from s3_image_url: each has its own getter and setter, and neither is derived
         * from the other here.
         */
        String s3_image_presigned_url;


        public int getItem_id() {
                return item_id;
        }

        public void setItem_id(int item_id) {
                this.item_id = item_id;
        }

        public String getItem_name() {
                return item_name;
        }

        public void setItem_name(String item_name) {
                this.item_name = item_name;
        }

        public Float getPrice() {
                return price;
        }

        public void setPrice(Float price) {
                this.price = price;
        }

        public String getRetailer() {
                return retailer;
        }

        public void setRetailer(String retailer) {
                this.retailer = retailer;
        }

        public String getItem_url() {
                return item_url;
        }

        public void setItem_url(String item_url) {
                this.item_url = item_url;
        }

        public String getCategory_family() {
                return category_family;
        }

        public void setCategory_family(String category_family) {
                this.category_family = category_family;
        }

        public String getItem_type() {
                return item_type;
        }

        public void setItem_type(String item_type) {
                this.item_type = item_type;
        }

        public String getS3_image_url() {
                return s3_image_url;
        }

        public void setS3_image_url(String s3_image_url) {
                this.s3_image_url = s3_image_url;
        }

        public String getCurrency_code() {
                return currency_code;
        }

        public void setCurrency_code(String currency_code) {
                this.currency_code = currency_code;
        }

        public String getS3_image_presigned_url() {
                return s3_image_presigned_url;
        }

        public void setS3_image_presigned_url(String s3_image_presigned_url) {
                this.s3_image_presigned_url = s3_image_presigned_url;
        }
        /**
         * String fields are wrapped in single quotes, while item_id and price are not. Unset
         * fields print as the text null, so an item with only item_id 7 set renders as
         * Item{item_id=7, item_name='null', price=null, ...}.
         */
        @Override
        public String toString() {
                return "Item{" +
                        "item_id=" + item_id +
                        ", item_name='" + item_name + '\'' +
                        ", price=" + price +
                        ", currency_code='" + currency_code + '\'' +
                        ", retailer='" + retailer + '\'' +
                        ", item_url='" + item_url + '\'' +
                        ", category_family='" + category_family + '\'' +
                        ", item_type='" + item_type + '\'' +
                        ", s3_image_url='" + s3_image_url + '\'' +
                        ", s3_image_presigned_url='" + s3_image_presigned_url + '\'' +
                        '}';
        }
}
