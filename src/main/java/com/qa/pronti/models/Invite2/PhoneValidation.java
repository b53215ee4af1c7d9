/*
 * Pairs a phone number with a validation code, set only through the constructor.
 */
package com.qa.pronti.models.Invite2;

public class PhoneValidation {
    String phone;
    String validation_code;
    public PhoneValidation(String phone, String validation_code){
        this.phone = phone;
        this.validation_code = validation_code;
    }
}
