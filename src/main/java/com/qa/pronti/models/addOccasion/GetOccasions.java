package com.qa.pronti.models.addOccasion;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET v2/occasions: the user's occasions. Gson fills the list as an ArrayList, which
 * callers change in place.
 */
public class GetOccasions {
    /**
     * Stays this empty list when the reply has no occasions key.
     */
    List<Occasion> occasions = new ArrayList<>();

    public List<Occasion> getOccasions() {
        return occasions;
    }
}
