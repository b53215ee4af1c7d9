package com.qa.pronti.models.onboarding;

/**
 * One style preference sent to the server: its id (2 classic, 3 follow trends, 4 neutral) and its
 * value from 0 to 1.
 */
public class Preferences {
    int id;
    /**
     * Callers must keep value within 0 to 1; it is sent exactly as given.
     */
    float value;

    public Preferences(int id, float value) {
        this.id = id;
        this.value = value;
    }
}
