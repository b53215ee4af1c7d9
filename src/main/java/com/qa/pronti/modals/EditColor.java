/*
 * Lets the user edit an item's primary and secondary colours in a dialog, then sends the new lists
 * to the server and hands them back to the calling fragment. onCreateDialog must run first: it
 * reads the token, item id and both colour-name lists, builds the views, and fills two chip lists
 * that stay index-aligned with the name lists. Picking a colour family shows up to nine shade
 * boxes, and tapping a shade adds or replaces a colour at the current index. setSelectedColor
 * moves that index and controls the remove button. save posts both lists and, on success, closes
 * the dialog and calls sendResult.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.ColorFamilyAdapter;
import com.qa.pronti.ColorSelectedAdapter;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.closet.EditItemColours;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.closet.SelectedColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.content.Context.MODE_PRIVATE;

public class EditColor extends AppCompatDialogFragment {

    /**
     * Maps a lower-case colour name to a colour resource id. It is static, so every instance
     * shares it, but initializeMap only puts fixed keys, so refilling it never grows it. A missing
     * name gives null, and passing that null to ContextCompat.getColor(Context, int) throws a
     * NullPointerException when it is unboxed.
     */
    private static final Map<String, Integer> colorMap = new HashMap<>();
    private String token;
    /**
     * Passed by save to sendResult and delivered as the resultCode argument of the target
     * fragment's onActivityResult.
     */
    static final int REQUEST_CODE = 1;
    private AlertDialog alertDialog;

    /**
     * True only when the dialog opened with no secondary colours. The secondary chip list then
     * holds one None placeholder at index 0 while the name list is empty, so the two lists differ
     * in size until the first shade tap replaces the placeholder and clears this flag.
     */
    private boolean containsNone;

    /**
     * Set by setSelectedColor when a chip slot is picked. They tell removeColor which list to
     * remove from. Both can be true at once, and removeColor then removes from both lists.
     */
    private boolean isSelectedPrimary,isSelectedSecondary;
    /**
     * Read from the "item_id" argument and sent in the save request.
     */
    private int itemID;

    /**
     * Nine shade boxes for each type. colorFamilySelected shows only as many as the chosen family
     * has, six to nine, and clearColorBoxes leaves the rest hidden.
     */
    private View colorBoxPrimary1,colorBoxPrimary2,colorBoxPrimary3,colorBoxPrimary4,colorBoxPrimary5,
            colorBoxPrimary6,colorBoxPrimary7,colorBoxPrimary8,colorBoxPrimary9,colorBoxSecondary1,
            colorBoxSecondary2,colorBoxSecondary3,colorBoxSecondary4,colorBoxSecondary5,colorBoxSecondary6,
            colorBoxSecondary7,colorBoxSecondary8,colorBoxSecondary9;

    /**
     * Both adapters draw the chip lists below and must be notified after every change to those
     * lists.
     */
    private ColorSelectedAdapter colorSelectedPrimaryAdapter, colorSelectedSecondaryAdapter;

    private ImageView backImg,saveImg,removeImg;

    /**
     * Chips shown for the chosen colours. Each index matches the same index in primaryColorsList
     * or secondaryColorsList. The only exception is the None placeholder described for
     * containsNone.
     */
    private List<SelectedColor> selectedColorsPrimary, selectedColorsSecondary;

    private List<String> primaryColorsList,         //full list of primary colours
            secondaryColorsList;        //full list of secondary colours

    /**
     * The chip slot that the next shade tap overwrites, or inserts after. Shade taps never raise
     * it above 2, so each side holds at most three colours. It can fall to -1 when removeColor
     * empties the secondary list.
     */
    private int currPrimaryIndex,currSecondaryIndex;    //current selected index of the primary/secondary colours rv:

    /**
     * "add" inserts the tapped shade after the current index; "change" overwrites the slot at the
     * current index.
     */
    private String actionPrimary, actionSecondary;

    /**
     * save's success branch only closes the dialog and sends the result while this is false.
     */
    private boolean isDefault = false;


     /**
      * Unselected family images. The list must keep the same length and order as
      * colorSelectedImageList, because both are handed to each ColorFamilyAdapter together.
      */
     private ArrayList colorImageList = new ArrayList<>(Arrays.asList(R.drawable.color_red, R.drawable.color_orange,
             R.drawable.color_yellow, R.drawable.color_green, R.drawable.color_cyan, R.drawable.color_blue,
             R.drawable.color_purple, R.drawable.color_pink, R.drawable.color_white, R.drawable.color_grey,
             R.drawable.color_brown));
     /**
      * Selected-state images, one for each entry of colorImageList at the same position.
      */
     private ArrayList colorSelectedImageList = new ArrayList<>(Arrays.asList(R.drawable.color_red_selected, R.drawable.color_orange_selected,
             R.drawable.color_yellow_selected, R.drawable.color_green_selected, R.drawable.color_cyan_selected, R.drawable.color_blue_selected,
             R.drawable.color_purple_selected, R.drawable.color_pink_selected, R.drawable.color_white_selected, R.drawable.color_grey_selected,
             R.drawable.color_brown_selected));


     /**
      * Builds the whole dialog and sets up the shared state that every other method reads. The
      * rows of family choices and chips are wired up here, so this must complete before any click
      * can reach the other methods.
      */
     @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){

        //get user token
        SharedPreferences settings = getActivity().getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // The stored token is prefixed with "Bearer " and passed as the authorisation argument of
        // editItemColours in save.
        token = (settings.getString("token",""));
        token = "Bearer " + token;

        // The caller must supply "item_id", "primary_colors" and "secondary_colors". A missing
        // list makes the size() calls below fail on null.
        Bundle b = getArguments();
        itemID = b.getInt("item_id");
        primaryColorsList = b.getStringArrayList("primary_colors");
        secondaryColorsList = b.getStringArrayList("secondary_colors");

        //Initialise the color map used in this dialog box
        initializeMap();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent. The builder attaches it later through setView.
        View view = layoutInflater.inflate(R.layout.edit_color,null);

        //assign ui elements to java
        //back btn
        backImg = view.findViewById(R.id.back_fav);
        // Back only dismisses the dialog; nothing is sent and no result is returned.
        backImg.setOnClickListener(this::back);

        //save btn
        saveImg = view.findViewById(R.id.save_disabled);
        // Save starts disabled. removeColor and a shade tap enable it and swap in the save_enabled
        // image.
        saveImg.setOnClickListener(this::save);
        saveImg.setEnabled(false);

        //remove colour btn
        removeImg = view.findViewById(R.id.img_remove);
        // The remove icon is shown only while setSelectedColor has a slot selected.
        removeImg.setOnClickListener(this::removeColor);

        //primary bars
         colorBoxPrimary1 = view.findViewById(R.id.color_box_primary_1);
         colorBoxPrimary2 = view.findViewById(R.id.color_box_primary_2);
         colorBoxPrimary3 = view.findViewById(R.id.color_box_primary_3);
         colorBoxPrimary4 = view.findViewById(R.id.color_box_primary_4);
         colorBoxPrimary5 = view.findViewById(R.id.color_box_primary_5);
         colorBoxPrimary6 = view.findViewById(R.id.color_box_primary_6);
         colorBoxPrimary7 = view.findViewById(R.id.color_box_primary_7);
         colorBoxPrimary8 = view.findViewById(R.id.color_box_primary_8);
         colorBoxPrimary9 = view.findViewById(R.id.color_box_primary_9);

        //secondary bars
         colorBoxSecondary1 = view.findViewById(R.id.color_box_secondary_1);
         colorBoxSecondary2 = view.findViewById(R.id.color_box_secondary_2);
         colorBoxSecondary3 = view.findViewById(R.id.color_box_secondary_3);
         colorBoxSecondary4 = view.findViewById(R.id.color_box_secondary_4);
         colorBoxSecondary5 = view.findViewById(R.id.color_box_secondary_5);
         colorBoxSecondary6 = view.findViewById(R.id.color_box_secondary_6);
         colorBoxSecondary7 = view.findViewById(R.id.color_box_secondary_7);
         colorBoxSecondary8 = view.findViewById(R.id.color_box_secondary_8);
         colorBoxSecondary9 = view.findViewById(R.id.color_box_secondary_9);

        //The two recyclerviews showing the 11 primary/secondary colour choices
        //[red, orange, yellow, green, cyan, blue, purple, pink, white, grey, brown]
         RecyclerView rvPrimary = view.findViewById(R.id.rv_color_families_primary);
         rvPrimary.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         // Each family adapter gets this fragment and a "primary" or "secondary" tag.
         // colorFamilySelected and setSelectedColor take that same tag.
         ColorFamilyAdapter primaryAdapter = new ColorFamilyAdapter(getContext(), colorImageList, colorSelectedImageList, this, "primary");
         rvPrimary.setAdapter(primaryAdapter);

         RecyclerView rvSecondary = view.findViewById(R.id.rv_color_families_secondary);
         rvSecondary.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         ColorFamilyAdapter secondaryAdapter = new ColorFamilyAdapter(getContext(), colorImageList, colorSelectedImageList, this, "secondary");
         rvSecondary.setAdapter(secondaryAdapter);

         //The recyclerview showing the primary colours selected
         //[None, None, None] -  None if no colour
         RecyclerView color_selected_primary_rv = view.findViewById(R.id.rv_primary_color_selected);
        color_selected_primary_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Points at the last existing colour. For example, with two colours the index is 1 and the
        // action is "add", so the next shade is inserted at 2. With three colours the index is 2
        // and the action is "change".
        currPrimaryIndex = primaryColorsList.size() - 1;
        actionPrimary = primaryColorsList.size() >= 3 ? "change" : "add";

        selectedColorsPrimary = new ArrayList<>();
        // Adds exactly one chip per name, so indexes stay aligned with primaryColorsList. A name
        // that colorMap lacks throws when getColor unboxes null, and the catch adds a None chip in
        // its place. For example, ["navy", "unknown"] gives a navy chip and a None chip.
        for(String str: primaryColorsList){
            try {
                selectedColorsPrimary.add(new SelectedColor(SelectedColor.layoutColor, ContextCompat.getColor(getContext(), colorMap.get(str)),
                        R.drawable.color_selected_indicator, str));
            } catch (Exception e){
                selectedColorsPrimary.add(new SelectedColor(SelectedColor.layoutNone, R.drawable.color_selected_none)); }
        }

         // The adapter is given this fragment and the "primary" tag along with the chip list.
         colorSelectedPrimaryAdapter = new ColorSelectedAdapter(getContext(), selectedColorsPrimary, this, "primary");
         color_selected_primary_rv.setAdapter(colorSelectedPrimaryAdapter);

         //The recyclerview showing the secondary colours selected
         //[None, None, None] -  None if no colour
         RecyclerView color_selected_secondary_rv = view.findViewById(R.id.rv_secondary_color_selected);
         color_selected_secondary_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

         // Uses the same three-colour rule as the primary side.
         actionSecondary = secondaryColorsList.size() >= 3 ? "change" : "add";

         selectedColorsSecondary = new ArrayList<>();

         // With no secondary colours, one None chip is shown and the index points at it, so the
         // first shade tap replaces it.
         if (secondaryColorsList.isEmpty()){ //special action for if the secondary colour is none
             selectedColorsSecondary.add(new SelectedColor(SelectedColor.layoutNone, R.drawable.color_selected_none));
             containsNone = true;
             // The size is 0 here, so the index is 0, the slot of the placeholder.
             currSecondaryIndex = secondaryColorsList.size();
         } else {
             // Points at the last secondary colour, as on the primary side.
             currSecondaryIndex = secondaryColorsList.size() - 1;
         }

         // Adds nothing when the list is empty, so only the placeholder from above remains.
         // Otherwise unknown names fall back to a None chip, as in the primary loop.
         for(String str: secondaryColorsList){
             try {
                 selectedColorsSecondary.add(new SelectedColor(SelectedColor.layoutColor,
                         ContextCompat.getColor(getContext(), colorMap.get(str)), R.drawable.color_selected_indicator, str));
                 } catch (Exception e){
                     selectedColorsSecondary.add(new SelectedColor(SelectedColor.layoutNone, R.drawable.color_selected_none)); }
         }

         colorSelectedSecondaryAdapter = new ColorSelectedAdapter(getContext(), selectedColorsSecondary, this, "secondary");
        color_selected_secondary_rv.setAdapter(colorSelectedSecondaryAdapter);


        // The dialog has no builder buttons; back, save and remove are handled by the image
        // listeners set above.
        builder.setView(view);
        alertDialog = builder.create();

        // Kept in alertDialog so back and save's success branch can dismiss it.
        return alertDialog;
    }


    /**
     * Closes the dialog and discards any unsaved edits.
     */
    private void back(View v){
        alertDialog.dismiss();
    }

    /**
     * Deletes the selected slot from the chip list and the name list at the same index, keeping
     * them aligned. It then clears the selection and enables save.
     */
    private void removeColor(View v){
         //removes the indicated colour from the primary/secondary rv
         if(isSelectedPrimary){

             // Refuses to remove the last primary colour. The secondary side has no such limit.
             if(primaryColorsList.size() == 1){
                 Toast.makeText(getContext(), "You must have at least one primary colour", Toast.LENGTH_LONG).show();
             } else {
                    // Example: with three primary colours and slot 1 selected, this removes index
                    // 1. The range notification then rebinds one item (the new size 2 minus 1),
                    // the one that shifted down into slot 1.
                    selectedColorsPrimary.remove(currPrimaryIndex);
                    colorSelectedPrimaryAdapter.notifyItemRemoved(currPrimaryIndex);
                    colorSelectedPrimaryAdapter.notifyItemRangeChanged(currPrimaryIndex, selectedColorsPrimary.size() - currPrimaryIndex);

                    // Removed at the same index as the chip, so both lists stay index-aligned.
                    primaryColorsList.remove(currPrimaryIndex);
                    // Moves back to the last colour, with action "add", so the next shade is
                    // appended instead of written into a slot that has shifted.
                    currPrimaryIndex = primaryColorsList.size() - 1;
                    actionPrimary = "add";
                }
         }

         if(isSelectedSecondary){
             // Same steps as the primary branch, with no minimum count.
             selectedColorsSecondary.remove(currSecondaryIndex);
             colorSelectedSecondaryAdapter.notifyItemRemoved(currSecondaryIndex);
             colorSelectedSecondaryAdapter.notifyItemRangeChanged(currSecondaryIndex, selectedColorsSecondary.size() - currSecondaryIndex);

             secondaryColorsList.remove(currSecondaryIndex);
             // Becomes -1 when the last secondary colour is removed. The next shade tap then
             // inserts at index 0 and raises the index to 0.
             currSecondaryIndex = secondaryColorsList.size() - 1;
             actionSecondary = "add";
         }
        // Clears the selection on both sides, so the next removal needs a new selection through
        // setSelectedColor.
        removeImg.setVisibility(View.GONE);
        isSelectedPrimary = false;
        isSelectedSecondary = false;
        // Any removal counts as an unsaved change.
        saveImg.setEnabled(true);
        saveImg.setImageResource(R.drawable.save_enabled);
    }

    /**
     * Posts the current name lists for this item. The request is asynchronous, and the dialog
     * stays open until a successful response arrives.
     */
    private void save(View v){
        //api call to alter the item colours
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // A new Retrofit client and API proxy are built on each save, using Globals.API_URL and
        // Gson conversion.
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // Sends the live name lists, so the request reflects all adds, changes and removals made
        // so far.
        EditItemColours req = new EditItemColours(itemID, primaryColorsList, secondaryColorsList);
        Call<Item> call = jsonPlaceHolderAPI.editItemColours(req,token);

        // Retrofit on Android runs these callbacks on the main thread, which lets them touch
        // dialogs directly.
        call.enqueue(new Callback<Item>() {

            @Override
            public void onResponse(Call<Item> call, Response<Item> response) {
                // A non-success status shows an error dialog, logs the response, and leaves this
                // dialog open; nothing is shown once the dialog has been closed.
                if(response.isSuccessful() == false){
                    if (getActivity() == null) {
                        return;
                    }
                    // Shown above the edit dialog, which stays open so the user can retry or go
                    // back.
                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle("Error")
                            .setMessage("Basic items cannot be edited - Request Failed")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();
                                }
                            }).create();
                    dialog.show();
                    Log.e("mytag", response.toString());
                } else {

                    // On success, the segmentation entry is set first, then the dialog is
                    // dismissed, and then sendResult delivers the lists.
                    if (isDefault == false) {
                        //countly-segmentation
                        Globals.COUNTLY_SEGMENTATION.put("info","colour");
                        alertDialog.dismiss();
                        sendResult(REQUEST_CODE);
                    }
                }
            }

            // A transport failure does nothing here, so the dialog stays open and save stays
            // enabled.
            @Override
            public void onFailure(Call<Item> call, Throwable t) {
            }
        });

    }

    /**
     * Shows the shades of one family in the nine boxes of the given type. Family names must match
     * exactly, such as "Red" or "Grey". Any other name leaves all nine boxes hidden after
     * clearColorBoxes runs.
     */
    public void colorFamilySelected(String colorFamily, String type){

        // These locals shadow the fields. Any type other than "primary" selects the secondary
        // boxes, so the switch below serves both rows.
        View colorBoxPrimary1 = (type.equals("primary")? this.colorBoxPrimary1: colorBoxSecondary1);
        View colorBoxPrimary2 = (type.equals("primary")? this.colorBoxPrimary2: colorBoxSecondary2);
        View colorBoxPrimary3 = (type.equals("primary")? this.colorBoxPrimary3: colorBoxSecondary3);
        View colorBoxPrimary4 = (type.equals("primary")? this.colorBoxPrimary4: colorBoxSecondary4);
        View colorBoxPrimary5 = (type.equals("primary")? this.colorBoxPrimary5: colorBoxSecondary5);
        View colorBoxPrimary6 = (type.equals("primary")? this.colorBoxPrimary6: colorBoxSecondary6);
        View colorBoxPrimary7 = (type.equals("primary")? this.colorBoxPrimary7: colorBoxSecondary7);
        View colorBoxPrimary8 = (type.equals("primary")? this.colorBoxPrimary8: colorBoxSecondary8);
        View colorBoxPrimary9 = (type.equals("primary")? this.colorBoxPrimary9: colorBoxSecondary9);

        //clear the boxes
        clearColorBoxes(type);

        //set the new colour boxes
        switch (colorFamily){
            case "Red":
                setupColorBox(colorBoxPrimary1, type, "light salmon");
                setupColorBox(colorBoxPrimary2, type, "salmon");
                setupColorBox(colorBoxPrimary3, type, "dark salmon");
                setupColorBox(colorBoxPrimary4, type, "light coral");
                setupColorBox(colorBoxPrimary5, type, "indian red");
                setupColorBox(colorBoxPrimary6, type, "crimson");
                setupColorBox(colorBoxPrimary7, type, "fire brick");
                setupColorBox(colorBoxPrimary8, type, "red");
                setupColorBox(colorBoxPrimary9, type, "dark red");
                break;

            case "Purple":
                setupColorBox(colorBoxPrimary1, type, "lavender");
                setupColorBox(colorBoxPrimary2, type, "thistle");
                setupColorBox(colorBoxPrimary3, type, "violet");
                setupColorBox(colorBoxPrimary4, type, "orchid");
                setupColorBox(colorBoxPrimary5, type, "medium orchid");
                setupColorBox(colorBoxPrimary6, type, "medium purple");
                setupColorBox(colorBoxPrimary7, type, "blue violet");
                setupColorBox(colorBoxPrimary8, type, "purple");
                setupColorBox(colorBoxPrimary9, type, "indigo");
                break;

            // Pink fills only six boxes, and boxes seven to nine stay hidden.
            case "Pink":
                setupColorBox(colorBoxPrimary1, type, "pink");
                setupColorBox(colorBoxPrimary2, type, "fuchsia");
                setupColorBox(colorBoxPrimary3, type, "hot pink");
                setupColorBox(colorBoxPrimary4, type, "deep pink");
                setupColorBox(colorBoxPrimary5, type, "pale violet red");
                setupColorBox(colorBoxPrimary6, type, "medium violet red");
                break;

            case "Blue":
                setupColorBox(colorBoxPrimary1, type, "light steelblue");
                setupColorBox(colorBoxPrimary2, type, "dodger blue");
                setupColorBox(colorBoxPrimary3, type, "cornflower blue");
                setupColorBox(colorBoxPrimary4, type, "steel blue");
                setupColorBox(colorBoxPrimary5, type, "royal blue");
                setupColorBox(colorBoxPrimary6, type, "blue");
                setupColorBox(colorBoxPrimary7, type, "navy");
                setupColorBox(colorBoxPrimary8, type, "medium slateblue");
                setupColorBox(colorBoxPrimary9, type, "slate blue");
                break;

            // Cyan fills seven boxes.
            case "Cyan":
                setupColorBox(colorBoxPrimary1, type, "cyan");
                setupColorBox(colorBoxPrimary2, type, "aquamarine");
                setupColorBox(colorBoxPrimary3, type, "turquoise");
                setupColorBox(colorBoxPrimary4, type, "dark turquoise");
                setupColorBox(colorBoxPrimary5, type, "light seagreen");
                setupColorBox(colorBoxPrimary6, type, "cadet blue");
                setupColorBox(colorBoxPrimary7, type, "teal");
                break;

            case "Green":
                setupColorBox(colorBoxPrimary1, type, "chartreuse");
                setupColorBox(colorBoxPrimary2, type, "lime green");
                setupColorBox(colorBoxPrimary3, type, "green");
                setupColorBox(colorBoxPrimary4, type, "dark green");
                setupColorBox(colorBoxPrimary5, type, "green yellow");
                setupColorBox(colorBoxPrimary6, type, "spring green");
                setupColorBox(colorBoxPrimary7, type, "pale green");
                setupColorBox(colorBoxPrimary8, type, "medium seagreen");
                setupColorBox(colorBoxPrimary9, type, "seagreen");
                break;

            // Orange fills six boxes.
            case "Orange":
                setupColorBox(colorBoxPrimary1, type, "coral");
                setupColorBox(colorBoxPrimary2, type, "tomato");
                setupColorBox(colorBoxPrimary3, type, "orange red");
                setupColorBox(colorBoxPrimary4, type, "gold");
                setupColorBox(colorBoxPrimary5, type, "orange");
                setupColorBox(colorBoxPrimary6, type, "dark orange");
                break;

            case "Yellow":
                setupColorBox(colorBoxPrimary1, type, "light yellow");
                setupColorBox(colorBoxPrimary2, type, "lemon chiffon");
                setupColorBox(colorBoxPrimary3, type, "light goldenrod yellow");
                setupColorBox(colorBoxPrimary4, type, "papaya whip");
                setupColorBox(colorBoxPrimary5, type, "peach puff");
                setupColorBox(colorBoxPrimary6, type, "pale goldenrod");
                setupColorBox(colorBoxPrimary7, type, "khaki");
                setupColorBox(colorBoxPrimary8, type, "dark khaki");
                setupColorBox(colorBoxPrimary9, type, "yellow");
                break;

             // Grey fills eight boxes and ends with black.
             case "Grey":
                 setupColorBox(colorBoxPrimary1, type, "light gray");
                 setupColorBox(colorBoxPrimary2, type, "silver");
                 setupColorBox(colorBoxPrimary3, type, "gray");
                 setupColorBox(colorBoxPrimary4, type, "dark gray");
                 setupColorBox(colorBoxPrimary5, type, "slategray");
                 setupColorBox(colorBoxPrimary6, type, "dark slategray");
                 setupColorBox(colorBoxPrimary7, type, "dim gray");
                 setupColorBox(colorBoxPrimary8, type, "black");
                 break;

             case "Brown":
                 setupColorBox(colorBoxPrimary1, type, "burly wood");
                 setupColorBox(colorBoxPrimary2, type, "tan");
                 setupColorBox(colorBoxPrimary3, type, "sandy brown");
                 setupColorBox(colorBoxPrimary4, type, "goldenrod");
                 setupColorBox(colorBoxPrimary5, type, "peru");
                 setupColorBox(colorBoxPrimary6, type, "saddle brown");
                 setupColorBox(colorBoxPrimary7, type, "sienna");
                 setupColorBox(colorBoxPrimary8, type, "brown");
                 setupColorBox(colorBoxPrimary9, type, "maroon");
                 break;

             // White shades go through setupWhiteColorBox, which paints the fill of the bordered
             // drawable instead of replacing the background with a flat colour.
             case "White":
                 setupWhiteColorBox(colorBoxPrimary1, type, "white");
                 setupWhiteColorBox(colorBoxPrimary2, type, "mint cream");
                 setupWhiteColorBox(colorBoxPrimary3, type, "azure");
                 setupWhiteColorBox(colorBoxPrimary4, type, "ghost white");
                 setupWhiteColorBox(colorBoxPrimary5, type, "white smoke");
                 setupWhiteColorBox(colorBoxPrimary6, type, "seashell");
                 setupWhiteColorBox(colorBoxPrimary7, type, "beige");
                 setupWhiteColorBox(colorBoxPrimary8, type, "ivory");
                 setupWhiteColorBox(colorBoxPrimary9, type, "linen");
                 break;
        }



    }

    /**
     * Shows the box, fills it with the shade, and binds a listener to that shade name and type.
     * The name must be a colorMap key, or getColor throws on the null unboxing.
     */
    private void setupColorBox(View view, String type, String colour){
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), colorMap.get(colour)));
        view.setOnClickListener(new ColorBarOnClickListener(colour, type));
    }

    private void setupWhiteColorBox(View view, String type, String colour){
        view.setVisibility(View.VISIBLE);
        // The color_border drawable is cast to GradientDrawable, so it must be a shape drawable.
        // setColor then changes only its fill and keeps the border.
        view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.color_border));
        ((GradientDrawable)view.getBackground()).setColor(ContextCompat.getColor(getContext(), colorMap.get(colour)));
        view.setOnClickListener(new ColorBarOnClickListener(colour, type));
    }

    /**
     * Hides only the boxes of the given type. Any type other than "primary" hides the secondary
     * row.
     */
    private void clearColorBoxes(String type){
        if(type.equals("primary")) {
            colorBoxPrimary1.setVisibility(View.GONE);
            colorBoxPrimary2.setVisibility(View.GONE);
            colorBoxPrimary3.setVisibility(View.GONE);
            colorBoxPrimary4.setVisibility(View.GONE);
            colorBoxPrimary5.setVisibility(View.GONE);
            colorBoxPrimary6.setVisibility(View.GONE);
            colorBoxPrimary7.setVisibility(View.GONE);
            colorBoxPrimary8.setVisibility(View.GONE);
            colorBoxPrimary9.setVisibility(View.GONE);
        }else{
            colorBoxSecondary1.setVisibility(View.GONE);
            colorBoxSecondary2.setVisibility(View.GONE);
            colorBoxSecondary3.setVisibility(View.GONE);
            colorBoxSecondary4.setVisibility(View.GONE);
            colorBoxSecondary5.setVisibility(View.GONE);
            colorBoxSecondary6.setVisibility(View.GONE);
            colorBoxSecondary7.setVisibility(View.GONE);
            colorBoxSecondary8.setVisibility(View.GONE);
            colorBoxSecondary9.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the current index for one side. An index of -1 clears the selection and points back at
     * the last chip. Any other index targets that slot for replacement and marks it selected.
     * Example: with two primary chips, -1 gives index 1 and "add"; index 0 gives index 0 and
     * "change".
     */
    public void setSelectedColor(int viewHolderIndex,String type){

        if(type.equals("primary")){
            if(viewHolderIndex == -1){
                currPrimaryIndex = selectedColorsPrimary.size() - 1;
                // The three-chip cap: at three or more chips the next tap replaces the last slot
                // instead of adding.
                actionPrimary = selectedColorsPrimary.size() >=3 ? "change" : "add";
                isSelectedPrimary = false;
            } else{
                currPrimaryIndex = viewHolderIndex;
                actionPrimary = "change";
                isSelectedPrimary = true;
            }
        } else {
            if (viewHolderIndex == -1) {
                currSecondaryIndex = selectedColorsSecondary.size() - 1;
                // While the None placeholder is present the size is 1, so this gives index 0 and
                // "add". onClick then takes its containsNone branch anyway.
                actionSecondary = selectedColorsSecondary.size() >= 3 ? "change" : "add";
                isSelectedSecondary = false;
            } else {
                currSecondaryIndex = viewHolderIndex;
                actionSecondary = "change";
                isSelectedSecondary = true;
            }
             }

        // The remove icon follows both sides, so it stays visible while either side still has a
        // selected slot.
        if(isSelectedPrimary || isSelectedSecondary){
            removeImg.setVisibility(View.VISIBLE);
        }else{
            removeImg.setVisibility(View.GONE);
        }


    }

    /**
     * Returns both name lists to the fragment that opened this dialog by calling its
     * onActivityResult directly. A target fragment must have been set, or getTargetFragment()
     * returns null.
     */
    private void sendResult(int REQUEST_CODE) {
        Intent intent = new Intent();
        // The casts need the lists to be ArrayList instances. Lists read with
        // Bundle.getStringArrayList are ArrayList.
        intent.putStringArrayListExtra("primary_colors", (ArrayList<String>) primaryColorsList);
        intent.putStringArrayListExtra("secondary_colors", (ArrayList<String>) secondaryColorsList);
        // The target request code comes from the caller. The parameter's value, 1, arrives as
        // resultCode.
        getTargetFragment().onActivityResult(getTargetRequestCode(), REQUEST_CODE, intent);
    }

    /**
     * One instance per shade box, bound to one shade name and one type. It is an inner class, so
     * it reads and changes this fragment's index, action and lists directly.
     */
    public class ColorBarOnClickListener implements View.OnClickListener {

        String color, type;

        public ColorBarOnClickListener(String str, String type) {
            color = str;
            this.type = type;
        }

        /**
         * Writes the tapped shade into the chip list and the name list at the same position, then
         * enables save. Trace from one primary colour (index 0, "add"): the first tap inserts at 1
         * and sets the index to 1. The second inserts at 2 and sets the index to 2. The third tap
         * finds the index at 2, switches to "change", and overwrites slot 2.
         */
        @Override
        public void onClick(View v) {

            //used to add/update the new selected colour
            SelectedColor selectedColor = new SelectedColor(SelectedColor.layoutColor,
                    ContextCompat.getColor(getContext(), colorMap.get(color)), R.drawable.color_selected_indicator, color);

            // Every type other than "primary" goes to the secondary branch.
            if(type.equals("primary")){
                //from the third slot on, the selected colour is replaced instead of added
                if(currPrimaryIndex >= 2) { actionPrimary = "change"; }

                //if adding a new colour
                if (actionPrimary.equals("add")) {
                    // Inserted after the current slot, so later chips shift right, and the same
                    // position is used in primaryColorsList.
                    selectedColorsPrimary.add(currPrimaryIndex + 1, selectedColor);                 //add new colour here
                    colorSelectedPrimaryAdapter.notifyItemInserted(currPrimaryIndex + 1);
                    primaryColorsList.add(currPrimaryIndex + 1, color);
                    // The index is not raised past 2, the third slot.
                    if (currPrimaryIndex < 2) {
                        currPrimaryIndex++;
                    }
                } else {        //if replacing an existing colour
                    // Overwrites the current slot in both lists. The count stays the same, so only
                    // that item is notified.
                    selectedColorsPrimary.set(currPrimaryIndex, selectedColor);
                    colorSelectedPrimaryAdapter.notifyItemChanged(currPrimaryIndex);
                    primaryColorsList.set(currPrimaryIndex, color);
                }

            } else {

                //same as above but for secondary colours

                if (containsNone){
                    selectedColorsSecondary.set(currSecondaryIndex, selectedColor);
                    colorSelectedSecondaryAdapter.notifyItemChanged(currSecondaryIndex);
                    secondaryColorsList.add(currSecondaryIndex, color);
                    containsNone = false;
                    actionSecondary = "add";
                } else {
                    // Applies the same three-slot cap as the primary side.
                    if (currSecondaryIndex >= 2) {
                        actionSecondary = "change";
                    }

                    if (actionSecondary.equals("add")) {
                        // Also covers an index of -1 after the secondary list was emptied: the
                        // shade goes in at 0 and the index becomes 0.
                        selectedColorsSecondary.add(currSecondaryIndex + 1, selectedColor);
                        colorSelectedSecondaryAdapter.notifyItemInserted(currSecondaryIndex + 1);
                        secondaryColorsList.add(currSecondaryIndex + 1, color);
                        if (currSecondaryIndex < 2) { currSecondaryIndex++; }
                    } else {
                        selectedColorsSecondary.set(currSecondaryIndex, selectedColor);
                        colorSelectedSecondaryAdapter.notifyItemChanged(currSecondaryIndex);
                        secondaryColorsList.set(currSecondaryIndex, color);
                    }
                }
            }
            // Every shade tap counts as an unsaved change, even one that rewrites the same colour.
            saveImg.setEnabled(true);
            saveImg.setImageResource(R.drawable.save_enabled);
        }
    }


    /**
     * Fills colorMap with more names than the shade boxes use, so names received in the arguments,
     * such as "moccasin", still resolve to a chip colour instead of a None chip.
     */
    private void initializeMap(){

        colorMap.put("light salmon", R.color.light_salmon);
        colorMap.put("salmon", R.color.salmon);
        colorMap.put("dark salmon", R.color.dark_salmon);
        colorMap.put("light coral", R.color.light_coral);
        colorMap.put("indian red", R.color.indian_red);
        colorMap.put("crimson", R.color.crimson);
        colorMap.put("fire brick", R.color.fire_brick);
        colorMap.put("red", R.color.red);
        colorMap.put("dark red", R.color.dark_red);

        colorMap.put("coral", R.color.coral);
        colorMap.put("tomato", R.color.tomato);
        colorMap.put("orange red", R.color.orange_red);
        colorMap.put("gold", R.color.gold);
        colorMap.put("orange", R.color.orange);
        colorMap.put("dark orange", R.color.dark_orange);

        colorMap.put("light yellow", R.color.light_yellow);
        colorMap.put("lemon chiffon", R.color.lemon_chiffon);
        colorMap.put("light goldenrod yellow", R.color.light_goldenrod_yellow);
        colorMap.put("papaya whip", R.color.papaya_whip);
        colorMap.put("moccasin", R.color.moccasin);
        colorMap.put("peach puff", R.color.peach_puff);
        colorMap.put("pale goldenrod", R.color.pale_goldenrod);
        colorMap.put("khaki", R.color.khaki);
        colorMap.put("dark khaki", R.color.dark_khaki);
        colorMap.put("yellow", R.color.yellow);

        colorMap.put("lawn green", R.color.lawn_green);
        colorMap.put("chartreuse", R.color.chartreuse);
        colorMap.put("lime green", R.color.lime_green);
        colorMap.put("lime", R.color.lime);
        colorMap.put("forest green", R.color.forest_green);
        colorMap.put("green", R.color.green);
        colorMap.put("dark green", R.color.dark_green);
        colorMap.put("green yellow", R.color.green_yellow);
        colorMap.put("yellow green", R.color.yellow_green);
        colorMap.put("spring green", R.color.spring_green);
        colorMap.put("medium spring green", R.color.medium_spring_green);
        colorMap.put("light green", R.color.light_green);
        colorMap.put("pale green", R.color.pale_green);
        colorMap.put("dark seagreen", R.color.dark_seagreen);
        colorMap.put("medium seagreen", R.color.medium_seagreen);
        colorMap.put("seagreen", R.color.seagreen);
        colorMap.put("olive", R.color.olive);
        colorMap.put("dark olive green", R.color.dark_olive_green);
        colorMap.put("olive drab", R.color.olive_drab);

        colorMap.put("light cyan", R.color.light_cyan);
        colorMap.put("cyan", R.color.cyan);
        colorMap.put("aqua", R.color.aqua);
        colorMap.put("aquamarine", R.color.aquamarine);
        colorMap.put("medium aquamarine", R.color.medium_aquamarine);
        colorMap.put("pale turquoise", R.color.pale_turquoise);
        colorMap.put("turquoise", R.color.turquoise);
        colorMap.put("dark turquoise", R.color.dark_turquoise);
        colorMap.put("light seagreen", R.color.light_seagreen);
        colorMap.put("cadet blue", R.color.cadet_blue);
        colorMap.put("dark cyan", R.color.dark_cyan);
        colorMap.put("teal", R.color.teal);

        colorMap.put("powder blue", R.color.powder_blue);
        colorMap.put("light blue", R.color.light_blue);
        colorMap.put("light skyblue", R.color.light_skyblue);
        colorMap.put("skyblue", R.color.skyblue);
        colorMap.put("deep skyblue", R.color.deep_skyblue);
        colorMap.put("light steelblue", R.color.light_steelblue);
        colorMap.put("dodger blue", R.color.dodger_blue);
        colorMap.put("cornflower blue", R.color.cornflower_blue);
        colorMap.put("steel blue", R.color.steel_blue);
        colorMap.put("royal blue", R.color.royal_blue);
        colorMap.put("blue", R.color.blue);
        colorMap.put("medium blue", R.color.medium_blue);
        colorMap.put("dark blue", R.color.dark_blue);
        colorMap.put("navy", R.color.navy);
        colorMap.put("midnight blue", R.color.midnight_blue);
        colorMap.put("medium slateblue", R.color.medium_slateblue);
        colorMap.put("slate blue", R.color.slate_blue);
        colorMap.put("dark slateblue", R.color.dark_slateblue);

        colorMap.put("lavender", R.color.lavender);
        colorMap.put("thistle", R.color.thistle);
        colorMap.put("plum", R.color.plum);
        colorMap.put("violet", R.color.violet);
        colorMap.put("orchid", R.color.orchid);
        colorMap.put("magenta", R.color.magenta);
        colorMap.put("medium orchid", R.color.medium_orchid);
        colorMap.put("medium purple", R.color.medium_purple);
        colorMap.put("blue violet", R.color.blue_violet);
        colorMap.put("dark orchid", R.color.dark_orchid);
        colorMap.put("dark magenta", R.color.dark_magenta);
        colorMap.put("purple", R.color.purple);
        colorMap.put("indigo", R.color.indigo);

        colorMap.put("pink", R.color.pink);
        colorMap.put("fuchsia", R.color.fuchsia);
        colorMap.put("light pink", R.color.light_pink);
        colorMap.put("hot pink", R.color.hot_pink);
        colorMap.put("deep pink", R.color.deep_pink);
        colorMap.put("pale violet red", R.color.pale_violet_red);
        colorMap.put("medium violet red", R.color.medium_violet_red);

        colorMap.put("misty rose", R.color.misty_rose);

        colorMap.put("white", R.color.white);
        colorMap.put("snow", R.color.snow);
        colorMap.put("honeydew", R.color.honeydew);
        colorMap.put("mint cream", R.color.mint_cream);
        colorMap.put("azure", R.color.azure);
        colorMap.put("alice blue", R.color.alice_blue);
        colorMap.put("ghost white", R.color.ghost_white);
        colorMap.put("white smoke", R.color.white_smoke);
        colorMap.put("seashell", R.color.seashell);
        colorMap.put("beige", R.color.beige);
        colorMap.put("old lace", R.color.old_lace);
        colorMap.put("floral white", R.color.floral_white);
        colorMap.put("ivory", R.color.ivory);
        colorMap.put("antique white", R.color.antique_white);
        colorMap.put("linen", R.color.linen);
        colorMap.put("lavender blush", R.color.lavender_blush);

        // Both the "gray" and "grey" spellings map to the same resource, so either spelling in the
        // received lists resolves.
        colorMap.put("gainsboro", R.color.gainsboro);
        colorMap.put("light gray", R.color.light_gray);
        colorMap.put("light grey", R.color.light_gray);
        colorMap.put("silver", R.color.silver);
        colorMap.put("gray", R.color.gray);
        colorMap.put("grey", R.color.gray);
        colorMap.put("dark gray", R.color.dark_gray);
        colorMap.put("dark grey", R.color.dark_gray);
        colorMap.put("slategray", R.color.slategray);
        colorMap.put("slategrey", R.color.slategray);
        colorMap.put("light slategray", R.color.light_slategray);
        colorMap.put("light slategrey", R.color.light_slategray);
        colorMap.put("dark slategray", R.color.dark_slategray);
        colorMap.put("dark slategrey", R.color.dark_slategray);
        colorMap.put("dim gray", R.color.dim_gray);
        colorMap.put("dim grey", R.color.dim_gray);
        // The Grey family's last box uses this entry.
        colorMap.put("black", R.color.black);

        colorMap.put("cornsilk", R.color.cornsilk);
        colorMap.put("blanched almond", R.color.blanched_almond);
        colorMap.put("bisque", R.color.bisque);
        colorMap.put("navajo white", R.color.navajo_white);
        colorMap.put("wheat", R.color.wheat);
        // Brown-family entries. The Brown case in colorFamilySelected uses a subset of these
        // names.
        colorMap.put("burly wood", R.color.burly_wood);
        colorMap.put("tan", R.color.tan);
        colorMap.put("rosy brown", R.color.rosy_brown);
        colorMap.put("sandy brown", R.color.sandy_brown);
        colorMap.put("goldenrod", R.color.goldenrod);
        colorMap.put("peru", R.color.peru);
        colorMap.put("chocolate", R.color.chocolate);
        colorMap.put("saddle brown", R.color.saddle_brown);
        colorMap.put("sienna", R.color.sienna);
        colorMap.put("brown", R.color.brown);
        colorMap.put("maroon", R.color.maroon);

    }

}
