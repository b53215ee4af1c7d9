package com.qa.pronti.models.referral;

/**
 * A contact who was sent a referral: name and phone number. Stored as JSON in the preferences.
 */
public class ContactNamePhone {
    String name;
    /**
     * The field names are the stored JSON keys. Renaming one loses the values already saved.
     */
    String phoneNumber;

    public ContactNamePhone(String name, String phoneNumber) {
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
