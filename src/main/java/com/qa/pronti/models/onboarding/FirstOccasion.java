package com.qa.pronti.models.onboarding;

/**
 * The occasion chosen during onboarding, sent as part of the onboarding body.
 */
public class FirstOccasion {
    /**
     * The field names are the JSON keys of first_occasion in the onboarding body.
     */
    int tag_id;
    String description;

    public FirstOccasion(int tag_id, String description) {
        this.tag_id = tag_id;
        this.description = description;
    }
}
