package com.qa.pronti.models.onboarding;

import java.util.ArrayList;

/**
 * Request body of POST v1/onboarding: gender code, style preferences and first occasion.
 * preferences is declared with its element type so that Gson also writes an anonymous ArrayList
 * subclass as a list.
 */
public class OnboardingModel {
    /**
     * gender is an integer code. The field names are the body's JSON keys, so renaming one changes
     * the request.
     */
    int gender;
    ArrayList<Preferences> preferences;
    FirstOccasion first_occasion;

    public OnboardingModel(int gender, ArrayList<Preferences> preferences, FirstOccasion first_occasion) {
        this.gender = gender;
        this.preferences = preferences;
        this.first_occasion = first_occasion;
    }
}
