/*
 * Holds an item id with lists of primary and secondary colour strings, kept as the constructor
 * received them.
 */
package com.qa.pronti.models.closet;

import java.util.List;

public class EditItemColours {
    int item_id;
    List<String> primary_colours, secondary_colours;
    public EditItemColours(int item_id, List<String> primary_colours, List<String> secondary_colours){
        this.item_id = item_id;
        this.primary_colours = primary_colours;
        this.secondary_colours = secondary_colours;
    }

}
