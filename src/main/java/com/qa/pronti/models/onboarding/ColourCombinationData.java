package com.qa.pronti.models.onboarding;

import java.util.ArrayList;

/**
 * Colour-combination part of the style reply: its settings, one per combination, like
 * PreferenceData.
 */
public class ColourCombinationData {
    /**
     * Null, not empty, when the reply lacks the setting_data key.
     */
    ArrayList<SettingData> setting_data;

    public ArrayList<SettingData> getSetting_data() {
        return setting_data;
    }
}
