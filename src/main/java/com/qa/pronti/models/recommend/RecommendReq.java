/*
 * Pairs a mood number with a Weather_data object; the constructor sets both, and the class offers
 * no getters or setters.
 */
package com.qa.pronti.models.recommend;

import com.qa.pronti.models.weather.Weather_data;

public class RecommendReq {
    int mood;
    Weather_data weather_data;

    public RecommendReq(int mood, Weather_data weather_data) {
        this.mood = mood;
        this.weather_data = weather_data;
    }

}
