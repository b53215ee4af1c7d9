/*
 * Holds a list of ShoppingOutfit entries and a separate count, both readable only through getters.
 */
package com.qa.pronti.models.shopCloset;

import java.util.ArrayList;

public class GetShopCloset {
    ArrayList<ShoppingOutfit> shopping_outfits;
    /**
     * Stored independently of the list, so nothing here keeps it equal to shopping_outfits.size().
     */
    int shopping_outfits_count;

    public ArrayList<ShoppingOutfit> getShopping_outfits() {
        return shopping_outfits;
    }

    public int getShopping_outfits_count() {
        return shopping_outfits_count;
    }

    /**
     * Relies on ArrayList's toString, which calls each ShoppingOutfit's toString, so the output
     * nests the full outfit, item and shopping-item text.
     */
    @Override
    public String toString() {
        return "GetShopCloset{" +
                "shopping_outfits=" + shopping_outfits +
                ", shopping_outfits_count=" + shopping_outfits_count +
                '}';
    }

}
