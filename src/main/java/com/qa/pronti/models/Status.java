package com.qa.pronti.models;

/**
 * Registration status of a phone or e-mail: "NotRegistered", "RegisteredButNotVerified" or
 * "RegisteredAndVerified".
 */
public class Status {
    /**
     * Null when the reply has no status key. The values are compared as plain strings.
     */
    String status;

    public String getStatus() {
        return status;
    }
}
