package com.qa.pronti.models.user;

/**
 * The user's first name, {"name": ...}: sent to change it and read back by getUserName.
 */
public class Name {
    /**
     * The field name is the JSON key; renaming it changes the body.
     */
    String name;

    public Name(String name) {
        this.name = name;
    }
}
