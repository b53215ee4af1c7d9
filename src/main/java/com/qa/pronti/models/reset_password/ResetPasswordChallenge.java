/*
 * Mutable holder for one session id, with a no-argument constructor; the id stays null until the
 * setter is called.
 */
package com.qa.pronti.models.reset_password;

public class ResetPasswordChallenge {
    String session_id;

    public ResetPasswordChallenge() {
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
