/*
 * Read-only pairing of a float value with its title text.
 */
package com.qa.pronti.models.shoppingOnboarding;

public class ValTitle {
    float value;
    String title;

    public float getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
