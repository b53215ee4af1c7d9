/*
 * Holds a set of integer selections, one per outfit slot (top, bottom, one-piece, jacket, shoe,
 * accessory), plus wear and favourite flags. Each slot has a getter and a setter. The two flags
 * only have getters, so outside this package they keep their initial value of false. Since every
 * slot is a primitive int, a slot that was never set reads 0 rather than null.
 */
package com.qa.pronti.models.outfit;

public class ChangeOutfit {
    int top;
    int bottom;
    int one_piece;
    int jacket;
    int shoe;
    int accessory;
    boolean wear=false;
    boolean favourite=false;

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getOne_piece() {
        return one_piece;
    }

    public int getJacket() {
        return jacket;
    }

    public int getShoe() {
        return shoe;
    }

    public int getAccessory() {
        return accessory;
    }

    public boolean isWear() {
        return wear;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setOne_piece(int one_piece) {
        this.one_piece = one_piece;
    }

    public void setJacket(int jacket) {
        this.jacket = jacket;
    }

    public void setShoe(int shoe) {
        this.shoe = shoe;
    }

    public void setAccessory(int accessory) {
        this.accessory = accessory;
    }

    @Override
    public String toString() {
        // Prints all eight fields in the order they are declared, with no quoting; a fresh
        // instance gives "ChangeOutfit{top=0, bottom=0, one_piece=0, jacket=0, shoe=0,
        // accessory=0, wear=false, favourite=false}".
        return "ChangeOutfit{" +
                "top=" + top +
                ", bottom=" + bottom +
                ", one_piece=" + one_piece +
                ", jacket=" + jacket +
                ", shoe=" + shoe +
                ", accessory=" + accessory +
                ", wear=" + wear +
                ", favourite=" + favourite +
                '}';
    }
}
