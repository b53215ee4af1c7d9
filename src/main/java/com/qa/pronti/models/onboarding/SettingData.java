package com.qa.pronti.models.onboarding;

/**
 * One setting of the style screens as the server stores it: its id and its current value.
 */
public class SettingData {
    int id;
    /**
     * curr_value reads 0 when its key is absent from the reply.
     */
    float curr_value;

    public int getId() {
        return id;
    }

    public float getCurr_value() {
        return curr_value;
    }
}
