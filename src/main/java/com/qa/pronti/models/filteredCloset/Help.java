/*
 * A help section made of a title and a list of options, each option with its own title and url.
 */
package com.qa.pronti.models.filteredCloset;

import java.util.ArrayList;

public class Help {

    String title;
    ArrayList<HelpOption> options;

    public String getTitle() {
        return title;
    }

    public ArrayList<HelpOption> getOptions() {
        return options;
    }
}
