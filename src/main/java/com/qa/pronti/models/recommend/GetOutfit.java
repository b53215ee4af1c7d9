package com.qa.pronti.models.recommend;

import java.util.ArrayList;

/**
 * Reply of the recommendations endpoint: one page of outfits.
 */
public class GetOutfit {
    /**
     * Null, not an empty list, when the reply lacks outfits.
     */
    ArrayList<Outfit> outfits;

    public ArrayList<Outfit> getOutfits() {
        return outfits;
    }
}
