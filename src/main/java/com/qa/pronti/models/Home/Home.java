/*
 * Bundles a User with outfit group and mood string arrays, read only through getters.
 */
package com.qa.pronti.models.Home;

public class Home {
    User user;
    String[] outfit_groups;
    String[] moods;

    public User getUser(){
        return user;
    }

    public String[] getOutfit_groups(){
        return outfit_groups;
    }

    public String[] getMoods() {
        return moods;
    }


}
