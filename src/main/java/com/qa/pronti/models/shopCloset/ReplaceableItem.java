/*
 * Five descriptive strings with no getters, setters or constructor arguments. toString is the only
 * public way to see them.
 */
package com.qa.pronti.models.shopCloset;

public class ReplaceableItem {
    String category;
    String colour;
    String occasion;
    String type;
    String weather_category;

    /**
     * Wraps every value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ReplaceableItem{" +
                "category='" + category + '\'' +
                ", colour='" + colour + '\'' +
                ", occasion='" + occasion + '\'' +
                ", type='" + type + '\'' +
                ", weather_category='" + weather_category + '\'' +
                '}';
    }

}
