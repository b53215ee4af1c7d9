/*
 * Describes a gender choice: its id and numeric value, plus an optional description, setting data
 * and note. The constructor sets only id and value, so the other three start null until their
 * setters run.
 */
package com.qa.pronti.models.onboarding;

public class GenderData {

    String description;
    int id;
    /**
     * Stored as a float, so a whole-number input such as 1 comes back as 1.0.
     */
    float value;
    SettingData setting_data;
    GenderNote gender_note;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SettingData getSetting_data() {
        return setting_data;
    }

    public void setSetting_data(SettingData setting_data) {
        this.setting_data = setting_data;
    }

    public GenderNote getGender_note() {
        return gender_note;
    }

    public void setGender_note(GenderNote gender_note) {
        this.gender_note = gender_note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public GenderData(int id, float value) {
        this.id = id;
        this.value = value;
    }
}
