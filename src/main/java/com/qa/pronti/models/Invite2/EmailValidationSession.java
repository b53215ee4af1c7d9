/*
 * Carries an email, a validation code and a session string, all set once by the constructor.
 */
package com.qa.pronti.models.Invite2;

public class EmailValidationSession {
    String email;
    String validation_code;
    String session;
    public EmailValidationSession(String email, String validation_code, String session){
        this.email = email;
        this.validation_code = validation_code;
        this.session = session;
    }
}
