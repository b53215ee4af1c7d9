/*
 * Holds one flag, read through isOutdated, that defaults to false.
 */
package com.qa.pronti.models;

public class Outdated {
    boolean outdated;

    public boolean isOutdated() {
        return outdated;
    }

}
