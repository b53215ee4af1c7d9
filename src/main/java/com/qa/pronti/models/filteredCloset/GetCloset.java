/*
 * Holds the closet as a map of items keyed by strings, plus the list of occasions, both readable
 * only.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;
import java.util.Map;

public class GetCloset {

    Map<String, Item> items;
    ArrayList<Occasion> occasions;

    public ArrayList<Occasion> getOccasions() {
        return occasions;
    }

    public Map<String, Item> getItems() {
        return items;
    }
}
