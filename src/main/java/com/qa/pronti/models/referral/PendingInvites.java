/*
 * Wraps a list of ContactNamePhone entries that is passed in through the constructor and handed
 * back by the getter.
 */
package com.qa.pronti.models.referral;

import java.util.ArrayList;

public class PendingInvites {
    ArrayList<ContactNamePhone> contactNamePhones;

    /**
     * Keeps the caller's list reference rather than a copy, so the getter returns that same list.
     */
    public PendingInvites(ArrayList<ContactNamePhone> contactNamePhones) {
        this.contactNamePhones = contactNamePhones;
    }

    public ArrayList<ContactNamePhone> getContactNamePhones() {
        return contactNamePhones;
    }

}
