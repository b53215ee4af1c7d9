/*
 * Carries a phone number, a validation code and a session string, all set once by the constructor.
 */
package com.qa.pronti.models.Invite2;

public class PhoneValidationSession {
    String phone;
    String validation_code;
    String session;
    public PhoneValidationSession(String phone, String validation_code, String session){
        this.phone = phone;
        this.validation_code = validation_code;
        this.session = session;
    }
}
