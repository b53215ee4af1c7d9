/*
 * Read-only sign-up result: message, token and a nullable Boolean flag, held here in a field
 * spelled onBoarded.
 */
package com.qa.pronti.models.signup;

public class UserRegistered {
    String message;
    String token;
    Boolean onBoarded;

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public Boolean getOnBoarded() {
        return onBoarded;
    }
}
