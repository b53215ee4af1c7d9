/*
 * Holds tag ids to add and tag ids to delete, kept as the same list objects passed in.
 */
package com.qa.pronti.models.closet;

import java.util.List;

public class EditItemOccasion {
    List<Integer> tag_ids_for_adding, tag_ids_for_deletion;
    public EditItemOccasion(List<Integer> tag_ids_for_adding, List<Integer> tag_ids_for_deletion){
        this.tag_ids_for_adding = tag_ids_for_adding;
        this.tag_ids_for_deletion = tag_ids_for_deletion;
    }

}
