package com.qa.pronti.models.weather;

/**
 * Reply of GET v1/weather.
 */
public class Weather {
    /**
     * Null when the reply has no weather_data key.
     */
    Weather_data weather_data;

    public Weather_data getWeather_data() {
        return weather_data;
    }
}
