package com.qa.pronti.models.recommend;

/**
 * One recommended or favourite outfit: its id, whether it is a favourite, and one item per slot.
 * A slot the outfit does not use is null. The dress slot is the one_piece key, as in the other
 * outfit bodies.
 */
public class Outfit {
    int outfit_id;
    boolean favourite;
    Item top;
    Item bottom;
    Item jacket;
    /**
     * Named one_piece to match the wire key; getDress returns it.
     */
    Item one_piece;
    Item shoe;
    Item accessory;

    public int getOutfit_id() {
        return outfit_id;
    }

    public boolean isFavourite() {
        return favourite;
    }

    /**
     * Changes only this object; nothing is sent to the server from here.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public Item getTop() {
        return top;
    }

    public Item getBottom() {
        return bottom;
    }

    public Item getJacket() {
        return jacket;
    }

    public Item getDress() {
        return one_piece;
    }

    public Item getShoe() {
        return shoe;
    }

    public Item getAccessory() {
        return accessory;
    }
}
