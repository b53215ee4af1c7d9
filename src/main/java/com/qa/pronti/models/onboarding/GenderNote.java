package com.qa.pronti.models.onboarding;

/**
 * Holds a single body text string for a gender note, with a getter and a setter.
 */
public class GenderNote {

    String body_text;

    public String getBody_text() {
        return body_text;
    }

    public void setBody_text(String body_text) {
        this.body_text = body_text;
    }
}
