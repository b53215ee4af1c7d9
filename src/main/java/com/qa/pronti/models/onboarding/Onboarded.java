/*
 * Holds the onboarding completion screen: texts for inside and outside a green box, body text, the
 * first occasion, and two lists of start and end positions for the header title and bold ranges.
 */
package com.qa.pronti.models.onboarding;

import java.util.List;

public class Onboarded {

    String outside_green_box_text;
    String inside_green_box_text;
    String body_text;
    List<StartEnd> header_title;
    List<StartEnd> bold_ranges;
    FirstOccasion first_occasion;


    /**
     * A non-static inner class, so each instance belongs to an Onboarded instance. Its tag_id is a
     * String here, unlike the int tag ids in the closet models.
     */
    class FirstOccasion {
        String tag_id;
        String description;
        String primary_colour;
    }

    /**
     * A range given as two int positions within a text.
     */
    class StartEnd {
        int start;
        int end;
    }

    public String getBody_text() {
        return body_text;
    }

    public FirstOccasion getFirst_occasion() {
        return first_occasion;
    }

    public String getOutside_green_box_text() {
        return outside_green_box_text;
    }

    public String getInside_green_box_text() {
        return inside_green_box_text;
    }

    public List<StartEnd> getHeader_title() {
        return header_title;
    }

    public List<StartEnd> getBold_ranges() {
        return bold_ranges;
    }
}
