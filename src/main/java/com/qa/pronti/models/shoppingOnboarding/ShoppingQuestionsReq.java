/*
 * Holds age, segment and brand answers as string lists and the country as one string.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class ShoppingQuestionsReq {
    ArrayList<String> age_data;
    String country_data;
    ArrayList<String> segment_data;
    ArrayList<String> brands_data;

}
