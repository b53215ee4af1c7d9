/*
 * Groups up to six Clothes, one for each slot: accessory, bottom, jacket, top, shoe and one-piece.
 * Each slot is set and read on its own, so any combination can be filled. A slot that was never
 * set stays null, so callers must check each getter's result before using it.
 */
package com.qa.pronti.models.shopCloset;

public class Outfit {
    Clothes accessory;
    Clothes bottom;
    Clothes jacket;
    Clothes top;
    Clothes shoe;
    Clothes one_piece;

    public void setAccessory(Clothes accessory) {
        this.accessory = accessory;
    }

    public void setBottom(Clothes bottom) {
        this.bottom = bottom;
    }

    public void setJacket(Clothes jacket) {
        this.jacket = jacket;
    }

    public void setTop(Clothes top) {
        this.top = top;
    }

    public void setShoe(Clothes shoe) {
        this.shoe = shoe;
    }

    public void setOne_piece(Clothes one_piece) {
        this.one_piece = one_piece;
    }

    public Clothes getAccessory() {
        return accessory;
    }

    public Clothes getBottom() {
        return bottom;
    }

    public Clothes getJacket() {
        return jacket;
    }

    public Clothes getTop() {
        return top;
    }

    /**
     * Reads the shoe field, but the getter's name is plural, unlike setShoe; callers must use
     * getShoes.
     */
    public Clothes getShoes() {
        return shoe;
    }

    public Clothes getOne_piece() {
        return one_piece;
    }

}
