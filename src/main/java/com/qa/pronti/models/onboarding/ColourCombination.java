package com.qa.pronti.models.onboarding;

/**
 * One colour-combination answer in the style body: its id and its value from 0 to 1, like
 * Preferences.
 */
public class ColourCombination {
    int id;
    /**
     * Meant to be within 0 to 1; the constructor sends whatever it is given.
     */
    float value;

    public ColourCombination(int id, float value) {
        this.id = id;
        this.value = value;
    }
}
