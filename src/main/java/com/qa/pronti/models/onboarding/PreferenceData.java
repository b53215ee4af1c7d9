/*
 * Holds a description and a list of setting data entries, each replaceable through a setter. The
 * list setter keeps the caller's list rather than a copy.
 */
package com.qa.pronti.models.onboarding;

import java.util.ArrayList;

public class PreferenceData {

    String description;
    ArrayList<SettingData> setting_data;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<SettingData> getSetting_data() {
        return setting_data;
    }

    public void setSetting_data(ArrayList<SettingData> setting_data) {
        this.setting_data = setting_data;
    }
}
