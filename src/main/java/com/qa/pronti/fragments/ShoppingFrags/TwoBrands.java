/*
 * Holds a pair of brand names, a left one and a right one. Each can be read or replaced through
 * its own getter and setter.
 */
package com.qa.pronti.fragments.ShoppingFrags;

public class TwoBrands {

    String brandL;
    String brandR;
    public TwoBrands(String brandL, String brandR){
        this.brandL = brandL;
        this.brandR = brandR;
    }

    public String getBrandL() {
        return brandL;
    }

    public void setBrandL(String brandL) {
        this.brandL = brandL;
    }

    public String getBrandR() {
        return brandR;
    }

    public void setBrandR(String brandR) {
        this.brandR = brandR;
    }
}
