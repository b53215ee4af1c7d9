/*
 * Read-only holder for an S3 image URL, bucket and key. These are the same three fields that
 * ShoppingItem also declares.
 */
package com.qa.pronti.models.shopCloset;

public class S3 {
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

}
