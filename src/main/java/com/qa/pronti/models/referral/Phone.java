/*
 * Wraps a single phone string, set once by the constructor, with no getter or setter.
 */
package com.qa.pronti.models.referral;

public class Phone {
    String phone;

    public Phone(String phone) {
        this.phone = phone;
    }

}
