/*
 * Dialog that shows an item's category, occasion, and primary and secondary colors, and opens a
 * sub-dialog to edit each. Each sub-dialog receives this dialog's arguments and has this dialog as
 * its target fragment. When a sub-dialog reports back, onActivityResult updates the matching text
 * view and writes the new value into the arguments bundle, so later sub-dialogs and the exit
 * navigation see the changed values. Colors arrive as lists and are turned into display text with
 * convertArrayListToString and capitalize.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.qa.pronti.R;

import java.util.ArrayList;
import java.util.List;

public class EditItem extends AppCompatDialogFragment {

    static final int REQUEST_CODE = 0;
    private String itemCategory;
    private String itemOccasion;
    private String itemPrimaryColorStr;
    private String itemSecondaryColorStr;
    private List<String> primaryColorsList;
    private List<String> secondaryColorsList;
    private TextView primaryColor;
    private TextView secondaryColor;
    private TextView category;
    private TextView occasion;
    private AlertDialog alertDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The keys read here are the same keys onActivityResult writes back into this bundle after
        // an edit.
        Bundle args = this.getArguments();
        itemCategory = args.getString("item_category");
        itemOccasion = args.getString("item_occasion");
        itemPrimaryColorStr = args.getString("item_primary_color_string");
        itemSecondaryColorStr = args.getString("item_secondary_color_string");

        primaryColorsList = args.getStringArrayList("primary_colors");
        secondaryColorsList = args.getStringArrayList("secondary_colors");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();

        View v = inflater.inflate(R.layout.edit_this_item, null);

        category = v.findViewById(R.id.tv_edit_category_tags);
        category.setText(itemCategory);

        occasion = v.findViewById(R.id.tv_edit_occasion_tags);
        occasion.setText(itemOccasion);

        primaryColor = v.findViewById(R.id.tv_edit_color_tags);
        primaryColor.setText(itemPrimaryColorStr);

        secondaryColor = v.findViewById(R.id.tv_edit_secondary_color_tags);
        secondaryColor.setText(itemSecondaryColorStr);

        Button legalClose = v.findViewById(R.id.legal_cross);

        Button editCategory = v.findViewById(R.id.img_edit_category);

        Button editColors = v.findViewById(R.id.img_edit_colors);

        Button editOccasion = v.findViewById(R.id.img_edit_occasion);

        legalClose.setOnClickListener(this::exit);

        editCategory.setOnClickListener(this::editCategory);

        editColors.setOnClickListener(this::editColors);

        editOccasion.setOnClickListener(this::editOccasion);

        builder.setView(v);

        alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Passes this dialog's arguments on and registers this dialog as target so the result returns
     * to onActivityResult below; the category and occasion handlers follow the same pattern.
     */
    private void editColors(View view){
        EditColor editColor = new EditColor();
        editColor.setArguments(getArguments());
        editColor.setTargetFragment(this, EditColor.REQUEST_CODE);
        editColor.show(getActivity().getSupportFragmentManager(), "editColorTag");
    }

    private void editCategory(View view){
        EditCategory editCategory = new EditCategory();
        editCategory.setArguments(getArguments());
        editCategory.setTargetFragment(this, EditCategory.REQUEST_CODE);
        editCategory.show(getActivity().getSupportFragmentManager(), "editCategoryTag");
    }

    private void editOccasion(View view){
        EditOccasion editOccasion = new EditOccasion();
        editOccasion.setArguments(getArguments());
        editOccasion.setTargetFragment(this, EditOccasion.REQUEST_CODE);
        editOccasion.show(getActivity().getSupportFragmentManager(), "editOccasionTag");
    }

    /**
     * Navigates the host fragment with ID fragment2 to the item details destination, handing over
     * the arguments with any edits made here, then closes the dialog.
     */
    public void exit(View view){
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2)).navigate(R.id.itemDetails, this.getArguments());
        alertDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are tested in order, so the first constant equal to requestCode decides
        // which extras are read; resultCode is not checked.
        if(requestCode == EditCategory.REQUEST_CODE) {
            itemCategory = data.getStringExtra("item_category");
            category.setText(itemCategory);
            this.getArguments().putString("item_category", itemCategory);
        }
        else if(requestCode == EditColor.REQUEST_CODE) {
            // Both color lists are read as ArrayList extras and cast back to ArrayList for
            // conversion and for storing in the arguments.
            primaryColorsList = data.getStringArrayListExtra("primary_colors");
            secondaryColorsList = data.getStringArrayListExtra("secondary_colors");
            // For example, ["red", "navy blue"] becomes "Red, Navy Blue"; the outer capitalize
            // then splits on spaces again and leaves that text as it is.
            itemPrimaryColorStr = capitalize(convertArrayListToString((ArrayList<String>) primaryColorsList));
            itemSecondaryColorStr = capitalize(convertArrayListToString((ArrayList<String>) secondaryColorsList));
            primaryColor.setText(itemPrimaryColorStr);
            secondaryColor.setText(itemSecondaryColorStr);
            this.getArguments().putString("item_primary_color_string", itemPrimaryColorStr);
            this.getArguments().putString("item_secondary_color_string", itemSecondaryColorStr);
            this.getArguments().putStringArrayList("primary_colors", (ArrayList<String>) primaryColorsList);
            this.getArguments().putStringArrayList("secondary_colors", (ArrayList<String>) secondaryColorsList);
        }
        else if(requestCode == EditOccasion.REQUEST_CODE) {
            itemOccasion = data.getStringExtra("item_occasion");
            // The "tagIDs" extra is not shown in the view; it is only stored in the arguments for
            // whatever reads them next.
            String tagIDs = data.getStringExtra("tagIDs");
            occasion.setText(itemOccasion);
            this.getArguments().putString("item_occasion", itemOccasion);
            this.getArguments().putString("tagIDs", tagIDs);
        }
    }

    /**
     * Upper-cases the first character of each space-separated word and keeps the rest, so "navy
     * blue" becomes "Navy Blue"; null or empty input returns "". Each word needs at least one
     * character, since substring(0, 1) throws on an empty word such as one produced by a leading
     * or doubled space.
     */
    public String capitalize(String str) {
        if(str == null || str.isEmpty()){
            return "";
        }

        String[] words = str.split(" ");
        StringBuilder ret = new StringBuilder();
        for(int i = 0; i < words.length; i++) {
            ret.append(words[i].substring(0, 1).toUpperCase());
            ret.append(words[i].substring(1));
            ret.append(" ");
        }
        return ret.toString().trim();
    }

    /**
     * Joins the entries with ", " after capitalizing each one; an empty list gives "" and a single
     * entry gives just that entry capitalized.
     */
    public String convertArrayListToString (ArrayList<String> arrayList){
        String res = "";
        if (arrayList.size() >= 1)
            res += capitalize(arrayList.get(0));

        for (int i = 1; i < arrayList.size(); i++){
            res += ", " + capitalize(arrayList.get(i));
        }
        return res;
    }
}
