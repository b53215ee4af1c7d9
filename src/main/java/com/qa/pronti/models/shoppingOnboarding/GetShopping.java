/*
 * Read-only aggregate of the onboarding content: a list of screen names plus one object each for
 * the age, country, budget, segment, brand and growth-and-colour sections. Each getter returns the
 * stored reference, so a section that is never assigned comes back as null.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class GetShopping {
    ArrayList<String> screens;
    AgeData age_data;
    CountryData country_data;
    BudgetData budget_data;
    SegmentData segment_data;
    BrandData brand_data;
    GrowthColoursData growth_colours_data;

    public ArrayList<String> getScreens() {
        return screens;
    }

    public AgeData getAge_data() {
        return age_data;
    }

    public CountryData getCountry_data() {
        return country_data;
    }

    public BudgetData getBudget_data() {
        return budget_data;
    }

    public SegmentData getSegment_data() {
        return segment_data;
    }

    public BrandData getBrand_data() {
        return brand_data;
    }

    public GrowthColoursData getGrowth_colours_data() {
        return growth_colours_data;
    }
}
