/*
 * Read-only growth and colour section with two description texts and a list of BudgetValue
 * entries, rather than the Value type the other sections use.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class GrowthColoursData {
    String description_growth;
    String description_colour;
    ArrayList<BudgetValue> budget_values;

    public String getDescription_growth() {
        return description_growth;
    }

    public String getDescription_colour() {
        return description_colour;
    }

    public ArrayList<BudgetValue> getBudget_values() {
        return budget_values;
    }
}
