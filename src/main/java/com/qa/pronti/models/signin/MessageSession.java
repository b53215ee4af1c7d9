/*
 * Read-only pair of a message text and a session string.
 */
package com.qa.pronti.models.signin;

public class MessageSession {
    String message;
    String session;

    public String getMessage() {
        return message;
    }

    public String getSession() {
        return session;
    }
}
