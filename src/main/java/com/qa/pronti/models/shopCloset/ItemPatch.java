/*
 * Names one item id and one patch field; the constructor fixes both, and the class has no getters.
 */
package com.qa.pronti.models.shopCloset;

public class ItemPatch {
    int item_id;
    String patch_field;

    public ItemPatch(int item_id, String patch_field) {
        this.item_id = item_id;
        this.patch_field = patch_field;
    }

}
