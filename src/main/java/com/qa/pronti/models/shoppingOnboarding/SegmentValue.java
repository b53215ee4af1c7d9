package com.qa.pronti.models.shoppingOnboarding;

/**
 * One brand choice of the shopping answers: its text and whether it is selected (false when
 * absent, as callers store it with putBoolean).
 */
public class SegmentValue {
    /**
     * description is null when its key is absent.
     */
    String description;
    boolean selected;

    public String getDescription() {
        return description;
    }

    public boolean getSelected() {
        return selected;
    }
}
