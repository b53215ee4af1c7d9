/*
 * Bundles the chosen preferences, colour combinations, open research entries and a gender int into
 * one object, set once by the constructor. It has no getters or setters, so its fields are
 * readable only within this package.
 */
package com.qa.pronti.models.onboarding;

import java.util.ArrayList;

public class PostStyle {

    ArrayList<Preferences> preferences;
    ArrayList<ColourCombination> colour_combinations;
    ArrayList<OpenResearchData> open_research;
    int gender;

    public PostStyle(ArrayList<Preferences> preferences, ArrayList<ColourCombination> colour_combinations, ArrayList<OpenResearchData> open_research, int gender) {
        this.preferences = preferences;
        this.colour_combinations = colour_combinations;
        this.open_research = open_research;
        this.gender = gender;
    }

}
