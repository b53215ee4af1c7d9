/*
 * Mutable holder for a reset request's message, challenge id and numeric token id, each with its
 * own getter and setter.
 */
package com.qa.pronti.models.reset_password;

public class ResetPasswordRequest {
    /**
     * Both strings share one declaration and start as null.
     */
    String message, challenge_id;
    /**
     * Primitive int, so it reads 0 until it is set, never null.
     */
    int token_id;

    public ResetPasswordRequest() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getToken_id() {
        return token_id;
    }

    public void setToken_id(int token_id) {
        this.token_id = token_id;
    }

    public String getChallenge_id() {
        return challenge_id;
    }

    public void setChallenge_id(String challenge_id) {
        this.challenge_id = challenge_id;
    }
}
