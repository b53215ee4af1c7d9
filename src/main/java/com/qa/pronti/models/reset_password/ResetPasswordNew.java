/*
 * Mutable holder for a new password and its confirmation, each with its own getter and setter.
 */
package com.qa.pronti.models.reset_password;

public class ResetPasswordNew {
    /**
     * Both values start as null, and nothing in this class checks that the two match.
     */
    String password_new;
    String password_new_confirm;

    public ResetPasswordNew() {
    }

    public String getPassword_new() {
        return password_new;
    }

    public void setPassword_new(String password_new) {
        this.password_new = password_new;
    }

    public String getPassword_new_confirm() {
        return password_new_confirm;
    }

    public void setPassword_new_confirm(String password_new_confirm) {
        this.password_new_confirm = password_new_confirm;
    }
}
