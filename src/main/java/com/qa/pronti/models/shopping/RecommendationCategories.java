package com.qa.pronti.models.shopping;

import java.util.ArrayList;

/**
 * Reply of GET v1/recommendations/categories: the categories that have recommendations; null when
 * there are none.
 */
public class RecommendationCategories {
    /**
     * Null rather than an empty list, so check before iterating.
     */
    ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
