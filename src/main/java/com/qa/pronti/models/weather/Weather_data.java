package com.qa.pronti.models.weather;

import java.util.List;

/**
 * Current weather of a place: highest and lowest temperature, a name and the weather condition
 * ids (the first one picks the icon). It is stored as JSON in the preferences and sent back with
 * recommendation requests, so the field names are the wire keys.
 */
public class Weather_data {
    /**
     * Temperatures read 0 when their keys are absent, which looks the same as a real zero.
     */
    double current_max;
    double current_min;
    String current_weather_name;
    /**
     * Boxed and possibly null, so check it before reading the first id.
     */
    List<Integer> current_weather_id;

    public double getCurrent_max() {
        return current_max;
    }

    public double getCurrent_min() {
        return current_min;
    }

    public String getCurrent_weather_name() {
        return current_weather_name;
    }

    public List<Integer> getCurrent_weather_id() {
        return current_weather_id;
    }
}
