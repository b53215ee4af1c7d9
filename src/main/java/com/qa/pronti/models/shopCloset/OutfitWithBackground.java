/*
 * Pairs an Outfit with a shopping item id; the constructor fixes both, and the class exposes them
 * through getters only.
 */
package com.qa.pronti.models.shopCloset;

public class OutfitWithBackground {
    Outfit outfit;
    int shopping_item_id;

    public Outfit getOutfit() {
        return outfit;
    }

    public int getShopping_item_id() {
        return shopping_item_id;
    }

    public OutfitWithBackground(Outfit outfit, int shopping_item_id) {
        this.outfit = outfit;
        this.shopping_item_id = shopping_item_id;
    }

}
