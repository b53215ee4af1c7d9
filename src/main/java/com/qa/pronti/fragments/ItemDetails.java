/*
 * Displays one closet item and lets the user rotate, favourite, edit or delete it. onCreate reads
 * the item id from the fragment arguments and a bearer token from shared preferences. onCreateView
 * binds the views, loads the image with Glide and starts getItemDetails. That reply fills the tag
 * texts and the fields that edit later passes to the EditItem dialog. Rotation stays on screen
 * until the save button sends the turned angle to the server. finishLoading swaps the loading
 * wheel for the details and, for basic items, shows the stock delete button.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.modals.DeleteItem;
import com.qa.pronti.modals.EditItem;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.closet.BasicItemsSetting;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.closet.RotateImage;
import com.qa.pronti.models.closet.SuccessBasicItemsSetting;
import com.qa.pronti.models.closet.Tag;
import com.qa.pronti.models.closet.TagSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ItemDetails extends Fragment {

    private ImageView imgItem;
    private TextView tvOccasion;
    private TextView tvCategory;
    private TextView tvMainColor;
    private TextView tvSecondaryColor;
    private TextView tvItemDetails1;
    private TextView tvItemDetails2;
    private TextView tvOtherTags;
    private Button img_delete_stock_items;
    private ScrollView svItemDetails;
    private ImageView favourite_heart_unfilled;
    private ImageView favourite_heart;
    private ImageView loading_wheel;
    private ImageButton rotateButton;
    private ImageButton saveRotateButton;
    /**
     * Degrees the image is turned on screen since it was last loaded or saved. rotateImage wraps
     * 360 back to 0, so it stays at 0, 90, 180 or 270 between clicks.
     */
    private Integer rotateDegrees;
    private int itemID;
    private String token;
    private String primaryColorStr;
    private String secondaryColorStr;
    private Item item;
    private String itemCategory;
    private String itemOccasion;
    /**
     * Set only when the reply has an "occasion" section. Otherwise it stays null when edit
     * serializes it to JSON.
     */
    private HashMap<String, Integer> tagIDs;
    /**
     * getItemDetails appends to both colour lists for each tag in the "colour" section, and edit
     * hands the lists to the edit dialog.
     */
    private ArrayList<String> primaryColors = new ArrayList<>();
    private ArrayList<String> secondaryColors = new ArrayList<>();

    /**
     * Both parameters are unused and no arguments are set. onCreate reads "item_id" from
     * getArguments(), so a caller must attach an arguments bundle before the fragment is created.
     */
    public static ItemDetails newInstance(String param1, String param2) {
        ItemDetails fragment = new ItemDetails();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent, so a missing id requests item 0.
        itemID = getArguments().getInt("item_id");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Every request in this fragment sends this value as its token. A missing preference
        // leaves just the "Bearer " prefix.
        token = "Bearer " + token;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_details, container, false);
        view.findViewById(R.id.back_fav).setOnClickListener(this::back);

        view.findViewById(R.id.img_delete_item).setOnClickListener(this::delete);
        view.findViewById(R.id.img_edit_item).setOnClickListener(this::edit);

        String item_img_url = getArguments().getString("item_img_url");
        imgItem = view.findViewById(R.id.img_item);
        // Fit the whole image without cropping
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .signature(new ObjectKey(System.currentTimeMillis()))
                .placeholder(R.drawable.item_details_background)
                .error(R.drawable.item_details_background);

        Glide.with(getContext())
                .load(item_img_url)
                .apply(requestOptions)
                .into(imgItem);
        loading_wheel = view.findViewById(R.id.loading_wheel);
        tvOccasion = view.findViewById(R.id.tv_occasion_tags);
        tvCategory = view.findViewById(R.id.tv_type_tags);
        tvMainColor = view.findViewById(R.id.tv_main_color_tags);
        tvSecondaryColor = view.findViewById(R.id.tv_secondary_color_tags);
        tvOtherTags = view.findViewById(R.id.tv_tags);
        tvItemDetails1 = view.findViewById(R.id.tv_item_details_tag1);
        tvItemDetails2 = view.findViewById(R.id.tv_item_details_tag2);
        svItemDetails = view.findViewById(R.id.sv_item_details);
        img_delete_stock_items = view.findViewById(R.id.img_delete_stock_items);
        rotateButton = view.findViewById(R.id.rotate_button);
        saveRotateButton = view.findViewById(R.id.save_rotate_button);
        rotateDegrees = 0;
        rotateButton.setOnClickListener(this::rotateImage);

        favourite_heart_unfilled = view.findViewById(R.id.favourite_heart_unfilled);
        favourite_heart_unfilled.setOnClickListener(this::favourite_item);
        favourite_heart = view.findViewById(R.id.favourite_heart);
        favourite_heart.setOnClickListener(this::unfavourite_item);

        loading_wheel.setVisibility(View.VISIBLE);

        // getBoolean defaults to false, so without the argument the unfilled heart is shown.
        Boolean is_favourite = getArguments().getBoolean("is_favourite");
        if (is_favourite == true) {
            favourite_heart.setVisibility(View.VISIBLE);
            favourite_heart_unfilled.setVisibility(View.INVISIBLE);
        } else {
            favourite_heart_unfilled.setVisibility(View.VISIBLE);
            favourite_heart.setVisibility(View.INVISIBLE);
        }

        // The reply arrives asynchronously. The wheel stays visible and the details hidden until
        // finishLoading runs in that callback.
        getItemDetails();

        return view;
    }

    public void rotateImage(View view){
        // image rotation
        rotateDegrees += 90;
        imgItem.setRotation(rotateDegrees);
        if (rotateDegrees == 360){
            rotateDegrees = 0;
            saveRotateButton.setVisibility(View.INVISIBLE);
        }
        else{
            saveRotateButton.setVisibility(View.VISIBLE);
            saveRotateButton.setOnClickListener(this::submitRotation);
        }
    }

    /**
     * Sends the accumulated angle, for example 270 after three clicks, with five-minute timeouts
     * on this client only. An unsuccessful reply returns before finishLoading, so the wheel stays
     * as it is.
     */
    public void submitRotation(View view){
        loading_wheel.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        RotateImage rotateImage = new RotateImage(rotateDegrees);

        Call<Message> call = jsonPlaceHolderAPI.rotateImage(itemID, rotateImage, token);
        Log.e("test", String.valueOf(call.request().toString()));

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                Log.e("Image Manual Rotation", response.toString());
                if (!response.isSuccessful()) {
                    return;
                }
                finishLoading();
                // The server now holds the turned image: show it unturned, and count the next turns from it.
                rotateDegrees = 0;
                imgItem.setRotation(0);
                // This relies on item having been set by getItemDetails. The time signature forces
                // a fresh download of the rotated file.
                Glide.with(getContext()).load(item.getImage_url())
                        .apply(new RequestOptions().fitCenter().signature(new ObjectKey(System.currentTimeMillis()))).into(imgItem);
                saveRotateButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("Image Manual Rotation Failed", String.valueOf(t.getMessage()));
                return;
            }
        });
    }

    /**
     * Sends a BasicItemsSetting built with false to the stock preference endpoint and returns to
     * the closet on success. finishLoading wires this only for basic items.
     */
    public void deleteStockItems(View view) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<SuccessBasicItemsSetting> call = jsonPlaceHolderAPI.changeStockPref(new BasicItemsSetting(false), token);
        call.enqueue(new Callback<SuccessBasicItemsSetting>() {
            @Override
            public void onResponse(Call<SuccessBasicItemsSetting> call, Response<SuccessBasicItemsSetting> response) {
                if (response.isSuccessful()) {
                    back(view);
                }
            }

            @Override
            public void onFailure(Call<SuccessBasicItemsSetting> call, Throwable t) {
            }
        });
    }

    private void favourite_item(View view) {
        // The hearts are swapped before the request. The reply is only logged, and a failure
        // leaves the filled heart showing.
        favourite_heart_unfilled.setVisibility(View.INVISIBLE);
        favourite_heart.setVisibility(View.VISIBLE);

        (new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build()).create(JsonPlaceHolderAPI.class).putFavouriteItem(itemID, token).enqueue(new Callback<Message>() {
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.body() != null) {
                    Log.e("favourite item successful", response.body().getMessage());
                }
            }

            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("favourite item failure", String.valueOf(t.getMessage()));
            }
        });
    }

    private void unfavourite_item(View view) {
        // Same immediate swap as favourite_item. Both the reply and any failure are ignored.
        favourite_heart.setVisibility(View.INVISIBLE);
        favourite_heart_unfilled.setVisibility(View.VISIBLE);

        (new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build()).create(JsonPlaceHolderAPI.class).deleteFavouriteItem(itemID, token).enqueue(new Callback<Message>() {
            public void onResponse(Call<Message> call, Response<Message> response) {
            }

            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }

    private void edit(View view) {
        // Adds the values gathered by getItemDetails to this fragment's own argument bundle and
        // hands that same bundle to EditItem. If called before the reply, the strings are null and
        // the colour lists empty.
        Bundle bundle = getArguments();
        bundle.putString("item_category", itemCategory);
        bundle.putString("item_occasion", itemOccasion);
        bundle.putString("item_primary_color_string", primaryColorStr);
        bundle.putString("item_secondary_color_string", secondaryColorStr);
        bundle.putStringArrayList("primary_colors", primaryColors);
        bundle.putStringArrayList("secondary_colors", secondaryColors);
        bundle.putString("tagIDs", new Gson().toJson(tagIDs));

        EditItem editItem = new EditItem();
        editItem.setArguments(bundle);

        editItem.show(getActivity().getSupportFragmentManager(), "editItemTag");
    }

    private void delete(View view) {
        // The dialog gets this fragment's arguments, including "item_id".
        Bundle bundle = getArguments();
        DeleteItem deleteItem = new DeleteItem();
        deleteItem.setArguments(bundle);

        deleteItem.show(getActivity().getSupportFragmentManager(), "deleteItemTag");
    }

    public void back(View view) {
        // Navigation goes through the controller of the activity's fragment with id fragment2, not
        // this fragment's own controller.
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                .navigate(R.id.closet);
    }

    public void getItemDetails() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Item> call = jsonPlaceHolderAPI.getItem(itemID, token);
        call.enqueue(new Callback<Item>() {
            @Override
            public void onResponse(Call<Item> call, Response<Item> response) {
                if (!response.isSuccessful()) {
                    Log.e("myTag", response.toString());
                    return;
                } else {
                    item = response.body();
                    // Basic items cannot be rotated, so their rotate button is hidden before the
                    // details are shown.
                    if (item.getIs_basic() == true) {
                        rotateButton.setVisibility(View.INVISIBLE);
                    }
                    finishLoading();
                    tvItemDetails1.setText(item.getDetails()[0]);
                    // When the first detail line is the not-worn message, the second text is left
                    // unset and only one line shows.
                    if (!item.getDetails()[0].equals("You have not worn this item yet")) {
                        tvItemDetails2.setText(item.getDetails()[1]);
                    }

                    // Inside this loop the name item is the TagSection and shadows the item field.
                    for (TagSection item : response.body().getTag_sections()) {
                        switch (item.getType().getDescription()) {
                            case "category":
                                itemCategory = capitalize(item.getTagsString());
                                tvCategory.setText(itemCategory);
                                break;
                            case "occasion":
                                itemOccasion = capitalize(item.getTagsString());
                                tvOccasion.setText(capitalize(item.getTagsString()));
                                // Only the occasion section supplies the tag-id map that edit
                                // serializes.
                                tagIDs = item.getTagIDsString();
                                break;
                            case "secondary colour":
                                // The "colour" case also writes tvSecondaryColor, so whichever of
                                // these two sections comes later in the reply decides the shown
                                // text.
                                tvSecondaryColor.setText(capitalize(item.getTagsString()));
                                break;
                            case "colour":
                                for (Tag tag : item.getTags()) {
                                    // A tag with no primary flag counts as primary. For example,
                                    // red (flag null) and blue (flag false) give main "Red" and
                                    // secondary "Blue".
                                    if (tag.isPrimary_color() == null || tag.isPrimary_color() == true) {
                                        primaryColors.add(tag.getDescription());
                                    } else {
                                        secondaryColors.add(tag.getDescription());
                                    }
                                }
                                primaryColorStr = convertArrayListToString(primaryColors);
                                secondaryColorStr = convertArrayListToString(secondaryColors);
                                tvMainColor.setText(primaryColorStr);
                                tvSecondaryColor.setText(secondaryColorStr);
                                break;
                            case "other tags":
                                tvOtherTags.setText(capitalize(item.getTagsString()));
                                break;
                            default:
                        }
                    }
                    Log.e("myTag", response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<Item> call, Throwable t) {
                Log.e("myTag", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Called from the getItemDetails and submitRotation replies. It needs item to be set, since it
     * reads getIs_basic.
     */
    public void finishLoading(){
        loading_wheel.setVisibility(View.INVISIBLE);
        svItemDetails.setVisibility(View.VISIBLE);
        if (item.getIs_basic() == true) {
            img_delete_stock_items.setVisibility(View.VISIBLE);
            img_delete_stock_items.setOnClickListener(this::deleteStockItems);
        }
    }

    public String capitalize(String str) {

        // The stored value "one_piece" is turned into two words first, so it comes out as "One
        // Piece".
        if ("one_piece".equals(str)) str = "one piece";

        String output = "";
        if(str == null || str.isEmpty()) return "";
        // Splits on single spaces and upper-cases the first character of each word, leaving the
        // rest unchanged. For example, "casual wear" becomes "Casual Wear". Null or empty input
        // gives "".
        String[] strSplit = str.split(" ");
        for(String s: strSplit){
            String str1 = s.substring(0,1);
            String str2 = s.substring(1);
            output += str1.toUpperCase() + str2 + " ";
        }
        return output.trim();
    }

    /**
     * Joins the capitalized entries with ", ". For example, ["red", "navy blue"] gives "Red, Navy
     * Blue", and an empty list gives "".
     */
    public String convertArrayListToString(ArrayList<String> arrayList) {
        String string = "";
        if (arrayList.size() >= 1) string += capitalize(arrayList.get(0));
        for (int i = 1; i < arrayList.size(); i ++) {
            string += ", " + capitalize(arrayList.get(i));
        }
        return string;
    }

}
