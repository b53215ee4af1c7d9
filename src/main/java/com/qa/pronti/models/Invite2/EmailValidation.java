/*
 * Pairs an email address with a validation code; neither field has a getter.
 */
package com.qa.pronti.models.Invite2;

public class EmailValidation {
    String email;
    String validation_code;
    public EmailValidation(String email, String validation_code){
        this.email = email;
        this.validation_code = validation_code;
    }

}
