/*
 * Holds two Occasion arrays for user and remaining occasions; the getters return the stored arrays
 * themselves, so a change made through a returned array shows in this object.
 */
package com.qa.pronti.models.addOccasion;

public class GetDefaultOccasions {
    Occasion[] user_occasions, remaining_occasions;

    public Occasion[] getUser_occasions() {
        return user_occasions;
    }

    public void setUser_occasions(Occasion[] user_occasions) {
        this.user_occasions = user_occasions;
    }

    public Occasion[] getRemaining_occasions() {
        return remaining_occasions;
    }

    public void setRemaining_occasions(Occasion[] remaining_occasions) {
        this.remaining_occasions = remaining_occasions;
    }
}
