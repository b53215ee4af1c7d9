/*
 * Holds two lists of tag ids, those to add and those to delete, kept as the list objects passed
 * in.
 */
package com.qa.pronti.models.closet;

import java.util.List;

public class EditItemCategory {
    List<Integer> tag_ids_for_adding, tag_ids_for_deletion;
    public EditItemCategory(List<Integer> tag_ids_for_adding, List<Integer> tag_ids_for_deletion){
        this.tag_ids_for_adding = tag_ids_for_adding;
        this.tag_ids_for_deletion = tag_ids_for_deletion;
    }

}
