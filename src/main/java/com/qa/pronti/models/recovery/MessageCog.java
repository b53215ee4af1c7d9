/*
 * Read-only holder for a message and a cognito token; it declares no constructor arguments or
 * setters.
 */
package com.qa.pronti.models.recovery;

public class MessageCog {
    String message;
    String cognito_token;

    public String getMessage() {
        return message;
    }

    public String getCognito_token() {
        return cognito_token;
    }

}
