package com.qa.pronti.models.shopping;

import java.util.ArrayList;

/**
 * Reply of GET v1/recommendations/{category}: the recommendations of one category.
 */
public class RecommendationCategory {
    /**
     * Null when the reply lacks the recommendations key.
     */
    ArrayList<Recommendation> recommendations;

    public ArrayList<Recommendation> getRecommendations() {
        return recommendations;
    }
}
