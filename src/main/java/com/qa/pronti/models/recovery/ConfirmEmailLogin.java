/*
 * Bundles an email, a validation code and a cognito token; the constructor sets all three
 * together, and the class has no getters or setters.
 */
package com.qa.pronti.models.recovery;

public class ConfirmEmailLogin {
    String email;
    String validation_code;
    String cognito_token;

    public ConfirmEmailLogin(String email, String validation_code, String cognito_token) {
        this.email = email;
        this.validation_code = validation_code;
        this.cognito_token = cognito_token;
    }

}
