/*
 * Read-only message text plus a Boolean onboarded flag that can be null.
 */
package com.qa.pronti.models.shoppingOnboarding;

public class MessageOnboarded {
    String message;
    Boolean onboarded;
    public String getMessage() {
        return message;
    }

    public Boolean getOnboarded() {
        return onboarded;
    }

}
