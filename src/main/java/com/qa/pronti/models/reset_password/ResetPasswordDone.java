/*
 * Mutable holder for one message string with a no-argument constructor; the message is null until
 * it is set.
 */
package com.qa.pronti.models.reset_password;

public class ResetPasswordDone {
    String message;

    public ResetPasswordDone() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
