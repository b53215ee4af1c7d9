package com.qa.pronti.models.addOccasion;

/**
 * One occasion of the user, filled by deserialization and stored as JSON in the preferences
 * (occasionsList), so the field names are the wire keys.
 */
public class Occasion {
    /**
     * Renaming a field changes its key and loses values in JSON already stored. Missing numbers
     * read as 0.
     */
    int tag_id;
    String description;
    int number_of_outfits;
    String card_image_url;
    String card_design;

    public int getTag_id() {
        return tag_id;
    }

    public String getDescription() {
        return description;
    }

    public int getNumber_of_outfits() {
        return number_of_outfits;
    }

    public String getCard_image_url() {
        return card_image_url;
    }

    public String getCard_design() {
        return card_design;
    }
}
