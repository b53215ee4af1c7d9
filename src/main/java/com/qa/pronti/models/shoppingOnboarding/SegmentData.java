/*
 * Read-only segment section: a description and a list of Value choices, exposed only through
 * getters.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class SegmentData {
    String description;
    ArrayList<Value> segment_values;

    public String getDescription() {
        return description;
    }

    public ArrayList<Value> getSegment_values() {
        return segment_values;
    }
}
