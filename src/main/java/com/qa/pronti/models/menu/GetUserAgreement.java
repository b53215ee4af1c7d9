/*
 * Holds the user agreement as a title, subtitle, body text and body text attributes, all readable
 * only. The getters use camelCase while the fields keep underscores.
 */
package com.qa.pronti.models.menu;

public class GetUserAgreement {

    String title;
    String subtitle;
    String body_text;
    TextAttribute[] body_text_attributes;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBodyText() {
        return body_text;
    }

    public TextAttribute[] getBodyTextAttributes() {
        return body_text_attributes;
    }
}
