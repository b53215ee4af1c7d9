/*
 * Read-only pair of a message string and a code string.
 */
package com.qa.pronti.models;

public class MessageCode {
    String message, code;

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
