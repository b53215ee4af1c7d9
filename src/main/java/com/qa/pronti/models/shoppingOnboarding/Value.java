/*
 * Read-only choice entry with an id, a type, a description and a selected flag.
 */
package com.qa.pronti.models.shoppingOnboarding;

public class Value {
    int id;
    String type;
    String description;

    /**
     * Boxed Boolean, so selected may be null as well as true or false, and toString then prints
     * selected=null.
     */
    Boolean selected;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return "Value{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", selected=" + selected +
                '}';
    }
}
