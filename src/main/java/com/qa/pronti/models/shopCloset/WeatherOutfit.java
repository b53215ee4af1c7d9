/*
 * Pairs an Outfit with a weather category and a one-piece flag, each exposed by a getter.
 */
package com.qa.pronti.models.shopCloset;

public class WeatherOutfit {
    Outfit outfit;
    String weather_category;
    /**
     * A boxed Boolean that may be null; unboxing a null into a boolean throws a
     * NullPointerException.
     */
    Boolean contains_one_piece;

    public Outfit getOutfit() {
        return outfit;
    }

    public String getWeather_category() {
        return weather_category;
    }

    public Boolean getContains_one_piece() {
        return contains_one_piece;
    }

}
