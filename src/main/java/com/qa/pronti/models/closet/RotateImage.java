/*
 * Holds a rotation angle in degrees, fixed at construction.
 */
package com.qa.pronti.models.closet;

public class RotateImage {
    int degrees;

    public RotateImage(int degrees){
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }


}
