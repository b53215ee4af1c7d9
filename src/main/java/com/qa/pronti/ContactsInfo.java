package com.qa.pronti;

/**
 * One phone number of a device contact, as listed by Referral.
 */
public class ContactsInfo {
    /**
     * Both fields are set only in the constructor and never change.
     */
    private final String name;
    private final String phoneNumber;

    public ContactsInfo(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
