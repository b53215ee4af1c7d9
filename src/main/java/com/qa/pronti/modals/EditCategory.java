/*
 * Dialog that lets the user move one closet item to a different category and save the change to
 * the server. onCreateDialog reads the item ID and current category from its arguments, builds the
 * view and marks the current category. Each category button then goes through selected, which
 * resets all buttons, records the new choice and shows the enabled save button only when the
 * choice differs from the starting category. save sends the new and old tag IDs in one request
 * and, on a successful response, hands the new category to the target fragment via sendResult
 * before dismissing.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.closet.EditItemCategory;
import com.qa.pronti.models.closet.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EditCategory extends AppCompatDialogFragment {

    /**
     * Passed as the result code in sendResult; the request code the target receives comes from
     * getTargetRequestCode, which EditItem sets to this same value.
     */
    static final int REQUEST_CODE = 0;
    private AlertDialog alertDialog;
    private ImageView loading;
    private String token;
    private String itemCategory;
    /**
     * Stays fixed after onCreateDialog, so selected can tell whether the user has come back to the
     * starting category, and save knows which tag to remove.
     */
    private String originalCategory;
    private int itemID;
    private Button addTop;
    private Button addBottom;
    private Button addOnepiece;
    private Button addJacket;
    private Button addShoe;
    private Button addAccessory;
    private Button topSelected;
    private Button bottomSelected;
    private Button onepieceSelected;
    private Button jacketSelected;
    private Button shoeSelected;
    private Button accessorySelected;
    private Button saveDisabled;
    private Button saveEnabled;
    private Map<String, Integer> categoryItemIDMap;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The stored token gets a "Bearer " prefix once here, and the prefixed string is what save
        // passes with the edit request.
        SharedPreferences tokenPrefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = tokenPrefs.getString("token", "");
        token = "Bearer " + token;

        // The arguments must carry "item_id" and a non-null "item_category", because setSelected
        // switches on the category string and switching on a null String throws
        // NullPointerException.
        Bundle args = this.getArguments();
        itemID = args.getInt("item_id");
        itemCategory = args.getString("item_category");
        originalCategory = itemCategory;

        // Built here so the lookup table already exists by the time save can be clicked.
        setCategoryIDMap();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();

        View v = inflater.inflate(R.layout.edit_category, null);

        ImageView backFav = v.findViewById(R.id.back_fav);
        backFav.setOnClickListener(this::back);

        topSelected = v.findViewById(R.id.img_top_selected);
        bottomSelected = v.findViewById(R.id.img_bottom_selected);
        onepieceSelected = v.findViewById(R.id.img_one_piece_selected);
        jacketSelected = v.findViewById(R.id.img_jacket_selected);
        shoeSelected = v.findViewById(R.id.img_shoe_selected);
        accessorySelected = v.findViewById(R.id.img_accessory_selected);

        addTop = v.findViewById(R.id.img_add_top);
        addBottom = v.findViewById(R.id.img_add_bottom);
        addOnepiece = v.findViewById(R.id.img_add_one_piece);
        addJacket = v.findViewById(R.id.img_add_jacket);
        addShoe = v.findViewById(R.id.img_add_shoe);
        addAccessory = v.findViewById(R.id.img_add_accessory);

        saveDisabled = v.findViewById(R.id.save_disabled);
        saveEnabled = v.findViewById(R.id.save_enabled);
        loading = v.findViewById(R.id.loading);

        // All six category buttons share one handler, which tells them apart by view ID.
        addTop.setOnClickListener(this::selected);
        addBottom.setOnClickListener(this::selected);
        addOnepiece.setOnClickListener(this::selected);
        addJacket.setOnClickListener(this::selected);
        addShoe.setOnClickListener(this::selected);
        addAccessory.setOnClickListener(this::selected);

        // Only the enabled save button gets a listener, so clicks on the disabled one do nothing.
        saveEnabled.setOnClickListener(this::save);

        // Marks the starting category before the dialog is shown; the save buttons are not touched
        // here.
        setSelected(itemCategory);

        builder.setView(v);

        alertDialog = builder.create();
        return alertDialog;
    }

    // Category names mapped to the tag IDs sent with the edit request
    private void setCategoryIDMap() {
        categoryItemIDMap = new HashMap<String, Integer>();
        categoryItemIDMap.put("Top", 1);
        categoryItemIDMap.put("Bottom", 2);
        categoryItemIDMap.put("One Piece", 3);
        categoryItemIDMap.put("Jacket", 4);
        categoryItemIDMap.put("Shoe", 5);
        categoryItemIDMap.put("Accessory", 6);
    }

    /**
     * The branch is chosen from the field itemCategory, so callers set that field first. For the
     * chosen category the "selected" view is shown and its add button is hidden and made
     * unclickable, which keeps the current choice from being clicked again. A name that matches no
     * case leaves every button as it was.
     */
    private void setSelected(String itemCategory){
        switch(this.itemCategory){
            case "Top":
                topSelected.setVisibility(View.VISIBLE);
                addTop.setVisibility(View.INVISIBLE);
                addTop.setClickable(false);
                break;
            case "Bottom":
                bottomSelected.setVisibility(View.VISIBLE);
                addBottom.setVisibility(View.INVISIBLE);
                addBottom.setClickable(false);
                break;
            case "One Piece":
                onepieceSelected.setVisibility(View.VISIBLE);
                addOnepiece.setVisibility(View.INVISIBLE);
                addOnepiece.setClickable(false);
                break;
            case "Jacket":
                jacketSelected.setVisibility(View.VISIBLE);
                addJacket.setVisibility(View.INVISIBLE);
                addJacket.setClickable(false);
                break;
            case "Shoe":
                shoeSelected.setVisibility(View.VISIBLE);
                addShoe.setVisibility(View.INVISIBLE);
                addShoe.setClickable(false);
                break;
            case "Accessory":
                accessorySelected.setVisibility(View.VISIBLE);
                addAccessory.setVisibility(View.INVISIBLE);
                addAccessory.setClickable(false);
                break;
            default:
        }
    }

    /**
     * Handles a click on any category button by first returning all six pairs to their unselected
     * state, so only one category appears chosen after setSelected runs.
     */
    private void selected(View v){
        topSelected.setVisibility(View.INVISIBLE);
        bottomSelected.setVisibility(View.INVISIBLE);
        onepieceSelected.setVisibility(View.INVISIBLE);
        jacketSelected.setVisibility(View.INVISIBLE);
        shoeSelected.setVisibility(View.INVISIBLE);
        accessorySelected.setVisibility(View.INVISIBLE);

        addTop.setVisibility(View.VISIBLE);
        addBottom.setVisibility(View.VISIBLE);
        addOnepiece.setVisibility(View.VISIBLE);
        addJacket.setVisibility(View.VISIBLE);
        addShoe.setVisibility(View.VISIBLE);
        addAccessory.setVisibility(View.VISIBLE);

        addTop.setClickable(true);
        addBottom.setClickable(true);
        addOnepiece.setClickable(true);
        addJacket.setClickable(true);
        addShoe.setClickable(true);
        addAccessory.setClickable(true);

        // Maps the clicked button's ID to a category name; an ID that matches no case leaves
        // itemCategory unchanged.
        switch(v.getId()){
            case R.id.img_add_top:
                itemCategory = "Top";
                break;
            case R.id.img_add_bottom:
                itemCategory = "Bottom";
                break;
            case R.id.img_add_one_piece:
                itemCategory = "One Piece";
                break;
            case R.id.img_add_jacket:
                itemCategory = "Jacket";
                break;
            case R.id.img_add_shoe:
                itemCategory = "Shoe";
                break;
            case R.id.img_add_accessory:
                itemCategory = "Accessory";
                break;
            default:
        }

        setSelected(itemCategory);

        // Save is offered only when the choice differs from the category the dialog opened with:
        // opening on "Top" and picking "Shoe" enables save, and picking "Top" again disables it.
        if(itemCategory.equals(originalCategory)){
            saveDisabled.setVisibility(View.VISIBLE);
            saveEnabled.setVisibility(View.GONE);
        }
        else{
            saveDisabled.setVisibility(View.GONE);
            saveEnabled.setVisibility(View.VISIBLE);
        }
    }

    public void back(View view){
        alertDialog.dismiss();
    }

    /**
     * Builds a new Retrofit client on each save and sends one edit request for itemID.
     */
    private void save(View view){
        // The loading indicator is hidden once a response or a failure arrives.
        loading.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        List<Integer> tagsAdded = new ArrayList<>();
        List<Integer> tagsRemoved = new ArrayList<>();

        // One tag is added and one removed: with original "Top" and choice "Shoe", tagsAdded is
        // [5] and tagsRemoved is [1].
        tagsAdded.add(categoryItemIDMap.get(itemCategory));
        tagsRemoved.add(categoryItemIDMap.get((originalCategory)));

        EditItemCategory editCategory = new EditItemCategory(tagsAdded, tagsRemoved);

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Item> call = jsonPlaceHolderAPI.editItemCategory(itemID, 1, editCategory, token);

        call.enqueue(new Callback<Item>() {
            @Override
            public void onResponse(Call<Item> call, Response<Item> response) {
                loading.setVisibility(View.GONE);
                // Only a successful response reports back and closes the dialog; an error response
                // or a failure just hides the loading indicator and leaves the dialog open with
                // the save button still shown.
                if(response.isSuccessful()) {
                    // Records "category" under the "info" key in the shared Globals segmentation
                    // map.
                    Globals.COUNTLY_SEGMENTATION.put("info", "category");
                    sendResult(REQUEST_CODE);
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Item> call, Throwable t) {
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Hands the new category back through onActivityResult of the target fragment, which must have
     * been set with setTargetFragment before show, as EditItem does; EditItem reads the
     * "item_category" extra put here.
     */
    private void sendResult(int RESULT_CODE) {
        Intent intent = new Intent();

        intent.putExtra("item_category", itemCategory);

        getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_CODE, intent);
    }
}
