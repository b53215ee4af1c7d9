package com.qa.pronti.models.shopping;

/**
 * One shopping recommendation: a catalogue item and whether the user loved it. Also stored as JSON
 * in the preferences.
 */
public class Recommendation {
    Item item;
    boolean loved;

    public Item getItem() {
        return item;
    }

    public boolean isLoved() {
        return loved;
    }

    /**
     * Changes only this object; stored JSON keeps the old value until written again.
     */
    public void setLoved(boolean loved) {
        this.loved = loved;
    }
}
