/*
 * Wraps a single phone string, set once by the constructor and exposed through no getter or
 * setter.
 */
package com.qa.pronti.models.phone;

public class Phone {
    String phone;

    public Phone(String phone) {
        this.phone = phone;
    }

}
