/*
 * Gathers the style-preference data: a list of screen names plus one block each for gender,
 * preferences, colour combinations and open research. Every field has a getter and a setter, and
 * nothing is set at construction, so each field starts null until filled.
 */
package com.qa.pronti.models.onboarding;

import java.util.ArrayList;

public class StylePrefs {

    /**
     * Plain strings, and no code here links them to the data blocks below.
     */
    ArrayList<String> screens;
    GenderData gender_data;
    PreferenceData preference_data;
    ColourCombinationData colour_combination_data;
    OpenResearchData open_research_data;

    public ArrayList<String> getScreens() {
        return screens;
    }

    public void setScreens(ArrayList<String> screens) {
        this.screens = screens;
    }

    public GenderData getGender_data() {
        return gender_data;
    }

    /**
     * The setters store references, so later edits to a passed-in block show through this object.
     */
    public void setGender_data(GenderData gender_data) {
        this.gender_data = gender_data;
    }

    public PreferenceData getPreference_data() {
        return preference_data;
    }

    public void setPreference_data(PreferenceData preference_data) {
        this.preference_data = preference_data;
    }

    public ColourCombinationData getColour_combination_data() {
        return colour_combination_data;
    }

    public void setColour_combination_data(ColourCombinationData colour_combination_data) {
        this.colour_combination_data = colour_combination_data;
    }

    public OpenResearchData getOpen_research_data() {
        return open_research_data;
    }

    public void setOpen_research_data(OpenResearchData open_research_data) {
        this.open_research_data = open_research_data;
    }
}
