/*
 * Holds five strings in fields named $ through $$$$$, with no getters. toString prints all five in
 * that order.
 */
package com.qa.pronti.models.shoppingOnboarding;

public class BudgetReference {
     String $;
    String $$;
    String $$$;
    String $$$$;
    String $$$$$;

    @Override
    public String toString() {
        return "BudgetReference{" +
                "$='" + $ + '\'' +
                ", $$='" + $$ + '\'' +
                ", $$$='" + $$$ + '\'' +
                ", $$$$='" + $$$$ + '\'' +
                ", $$$$$='" + $$$$$ + '\'' +
                '}';
    }
}
