/*
 * Mutable set of onboarding answers: single strings for age and country, string lists for budget,
 * segment and brands, and Float values for growth and colours. The constructor takes all seven at
 * once in that order, and each field can later be replaced through its setter. toString lists
 * every field for logging.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class ShoppingQuestionsPut {
    String age_data;
    String country_data;
    ArrayList<String> budget_data;
    ArrayList<String> segment_data;
    ArrayList<String> brands_data;
    /**
     * Boxed Float, so growth and colours may be left null.
     */
    Float growth_data;
    Float colours_data;

    /**
     * Assigns each argument directly, so the lists are the caller's own ArrayList instances, and
     * adding to one afterwards changes what this object holds. Null is accepted for any argument.
     */
    public ShoppingQuestionsPut(String age_data, String country_data, ArrayList<String> budget_data, ArrayList<String> segment_data, ArrayList<String> brands_data, Float growth_data, Float colours_data) {
        this.age_data = age_data;
        this.country_data = country_data;
        this.budget_data = budget_data;
        this.segment_data = segment_data;
        this.brands_data = brands_data;
        this.growth_data = growth_data;
        this.colours_data = colours_data;
    }

    public String getAge_data() {
        return age_data;
    }

    public void setAge_data(String age_data) {
        this.age_data = age_data;
    }

    public String getCountry_data() {
        return country_data;
    }

    public void setCountry_data(String country_data) {
        this.country_data = country_data;
    }

    public ArrayList<String> getBudget_data() {
        return budget_data;
    }

    public void setBudget_data(ArrayList<String> budget_data) {
        this.budget_data = budget_data;
    }

    public ArrayList<String> getSegment_data() {
        return segment_data;
    }

    public void setSegment_data(ArrayList<String> segment_data) {
        this.segment_data = segment_data;
    }

    public ArrayList<String> getBrands_data() {
        return brands_data;
    }

    public void setBrands_data(ArrayList<String> brands_data) {
        this.brands_data = brands_data;
    }

    public Float getGrowth_data() {
        return growth_data;
    }

    public void setGrowth_data(Float growth_data) {
        this.growth_data = growth_data;
    }

    public Float getColours_data() {
        return colours_data;
    }

    public void setColours_data(Float colours_data) {
        this.colours_data = colours_data;
    }

    /**
     * Only age_data and country_data are quoted. Lists print through ArrayList.toString, so a
     * budget_data holding "1" and "2" shows as budget_data=[1, 2].
     */
    @Override
    public String toString() {
        return "ShoppingQuestionsPut{" +
                "age_data='" + age_data + '\'' +
                ", country_data='" + country_data + '\'' +
                ", budget_data=" + budget_data +
                ", segment_data=" + segment_data +
                ", brands_data=" + brands_data +
                ", growth_data=" + growth_data +
                ", colours_data=" + colours_data +
                '}';
    }
}
