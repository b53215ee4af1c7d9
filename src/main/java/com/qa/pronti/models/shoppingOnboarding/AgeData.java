/*
 * Read-only age section: a description and a list of Value choices, exposed only through getters.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class AgeData {
    String description;
    ArrayList<Value> age_values;

    public String getDescription() {
        return description;
    }

    public ArrayList<Value> getAge_values() {
        return age_values;
    }
}
