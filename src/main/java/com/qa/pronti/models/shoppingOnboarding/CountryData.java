/*
 * Read-only country section: a description and a list of Value choices, exposed only through
 * getters.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class CountryData {
    String description;
    ArrayList<Value> country_values;

    public String getDescription() {
        return description;
    }

    public ArrayList<Value> getCountry_values() {
        return country_values;
    }
}
