/*
 * Mutable holder for a single token string; it is null until the setter is called.
 */
package com.qa.pronti.models.reset_password;

public class ResetPasswordPin {
    String token;

    public ResetPasswordPin() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
