package com.qa.pronti.models.Invite2;

/**
 * Reply to a confirmed registration or login: the session token and whether the user has finished
 * onboarding (false when absent).
 */
public class RegistrationConfirmed {
    String message;
    /**
     * Null when the reply carries no token key.
     */
    String token;
    boolean onboarded;

    public String getToken() {
        return token;
    }

    public boolean getOnboarded() {
        return onboarded;
    }
}
