/*
 * One help entry pairing a display title with a url string.
 */
package com.qa.pronti.models.filteredCloset;

public class HelpOption {

    String title;
    String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
