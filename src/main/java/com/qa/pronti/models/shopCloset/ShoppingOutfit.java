/*
 * Describes one shopping outfit. It combines a list of Item, the ShoppingItem being offered, a
 * ReplaceableItem, an occasion, an outfit id, a weather category and a one-piece flag. Only items
 * and shopping_item have getters; the other fields show up only in toString.
 */
package com.qa.pronti.models.shopCloset;

import java.util.ArrayList;

public class ShoppingOutfit {
    ArrayList<Item> items;
    ShoppingItem shopping_item;
    String occasion;
    int outfit_id;
    ReplaceableItem replaceable_item;
    String weather_category;
    /**
     * A boxed Boolean, so it can be null as well as true or false; toString prints "null" in that
     * case.
     */
    Boolean contains_one_piece;

    public ArrayList<Item> getItems() {
        return items;
    }

    public ShoppingItem getShopping_item() {
        return shopping_item;
    }

    /**
     * Embeds the toString output of the item list, the shopping item and the replaceable item, so
     * one call prints the whole nested structure.
     */
    @Override
    public String toString() {
        return "ShoppingOutfit{" +
                "items=" + items +
                ", shopping_item=" + shopping_item +
                ", occasion='" + occasion + '\'' +
                ", outfit_id=" + outfit_id +
                ", replaceable_item=" + replaceable_item +
                ", weather_category='" + weather_category + '\'' +
                ", contains_one_piece=" + contains_one_piece +
                '}';
    }

}
