/*
 * Holds the privacy policy text: a title, a subtitle, a body and an array of text attributes for
 * the body.
 */
package com.qa.pronti.models.menu;

public class GetPrivacyPolicy {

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

    /**
     * Getter names drop the underscores that the field names keep.
     */
    public String getBodyText() {
        return body_text;
    }

    public TextAttribute[] getBodyTextAttributes() {
        return body_text_attributes;
    }

    /**
     * The only setter in the class, letting callers replace the attribute array after it is read.
     */
    public void setBody_text_attributes(TextAttribute[] body_text_attributes) {
        this.body_text_attributes = body_text_attributes;
    }
}
