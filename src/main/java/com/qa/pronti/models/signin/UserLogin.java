/*
 * Read-only login result: message, token and a nullable Boolean onboarded flag.
 */
package com.qa.pronti.models.signin;

public class UserLogin {
    String message;
    String token;
    Boolean onboarded;

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public Boolean getOnBoarded() {
        return onboarded;
    }
}
