/*
 * Wraps one Boolean show_basic_items flag, which may be null, set at construction.
 */
package com.qa.pronti.models.closet;

public class BasicItemsSetting {
    Boolean show_basic_items;
    public BasicItemsSetting(Boolean show_basic_items){
        this.show_basic_items = show_basic_items;
    }

    public Boolean getShow_basic_items() {
        return show_basic_items;
    }
}
