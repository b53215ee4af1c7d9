/*
 * Read-only budget section: a description, a BudgetReference and a list of Value choices.
 */
package com.qa.pronti.models.shoppingOnboarding;

import java.util.ArrayList;

public class BudgetData {
    String description;
    BudgetReference budget_reference;
    ArrayList<Value> budget_values;

    public String getDescription() {
        return description;
    }

    public BudgetReference getBudget_reference() {
        return budget_reference;
    }

    public ArrayList<Value> getBudget_values() {
        return budget_values;
    }

    /**
     * budget_reference prints through BudgetReference.toString, and budget_values prints as a
     * bracketed list of Value.toString entries. Either one shows null when unset.
     */
    @Override
    public String toString() {
        return "BudgetData{" +
                "description='" + description + '\'' +
                ", budget_reference=" + budget_reference +
                ", budget_values=" + budget_values +
                '}';
    }
}
