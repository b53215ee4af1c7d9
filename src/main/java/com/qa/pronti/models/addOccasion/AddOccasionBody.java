/*
 * Holds a description and a card design string; both are set by the constructor without checks, so
 * nulls are stored as given.
 */
package com.qa.pronti.models.addOccasion;

public class AddOccasionBody {
    String description, card_design;

    public AddOccasionBody(String description, String card_design){
        this.description = description;
        this.card_design = card_design;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCard_design() {
        return card_design;
    }

    public void setCard_design(String card_design) {
        this.card_design = card_design;
    }
}
