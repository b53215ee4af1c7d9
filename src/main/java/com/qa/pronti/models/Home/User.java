/*
 * Read-only user record holding an id, a name and a count of available invites.
 */
package com.qa.pronti.models.Home;

public class User {
    int id;
    String name;
    int num_available_invites;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum_available_invites() {
        return num_available_invites;
    }


}
