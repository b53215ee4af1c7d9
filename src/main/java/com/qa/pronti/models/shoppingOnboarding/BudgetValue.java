/*
 * Read-only numeric setting with an id, a type, a list of ValTitle labels and four floats: min,
 * max, initial_value and curr_value.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class BudgetValue {
    int id;
    String type;
    ArrayList<ValTitle> values;
    /**
     * Primitive floats, so any bound or value that is never assigned reads as 0.0.
     */
    float min;
    float max;
    float initial_value;
    float curr_value;

    public int getId() { return id; }

    public String getType() {
        return type;
    }

    public ArrayList<ValTitle> getValues() {
        return values;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getInitial_value() {
        return initial_value;
    }

    public float getCurr_value() {
        return curr_value;
    }
}
