package com.qa.pronti.models.user;

/**
 * Request body holding a single e-mail address, {"email": ...}.
 */
public class Email {
    /**
     * The field name is the JSON key, so it must stay email.
     */
    String email;

    public Email(String email) {
        this.email = email;
    }
}
