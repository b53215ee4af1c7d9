/*
 * Read-only brand section: a description and a list of SegmentValue entries, exposed only through
 * getters.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class BrandData {
    String description;
    ArrayList<SegmentValue> brand_values;

    public String getDescription() {
        return description;
    }

    public ArrayList<SegmentValue> getBrand_values() {
        return brand_values;
    }
}
