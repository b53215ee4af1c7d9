package com.qa.pronti.models;

/**
 * Plain reply of many endpoints, {"message": ...}; filled only by deserialization.
 */
public class Message {
    /**
     * Null when the reply has no message key.
     */
    String message;

    public String getMessage() {
        return message;
    }
}
