/*
 * Read-only pair of a success string and a nullable show_basic_items flag.
 */
package com.qa.pronti.models.closet;

public class SuccessBasicItemsSetting {
    String success;
    Boolean show_basic_items;

    public String getSuccess() {
        return success;
    }

    public Boolean getShow_basic_items() {
        return show_basic_items;
    }
}
