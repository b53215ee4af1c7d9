/*
 * Shows one favourite item's image and tag details, and opens dialogs to edit the item or remove
 * it from favourites. onCreate reads the item id from the arguments and builds the bearer token
 * from shared preferences. onCreateView binds the views, loads the image and calls
 * getFavItemDetails. That call's reply fills the text views and the fields that edit later copies
 * into the bundle for EditItem. Because those fields are set only when the reply arrives, an edit
 * tapped earlier passes null strings and empty colour lists. capitalize and
 * convertArrayListToString format tag text for display.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.modals.EditItem;
import com.qa.pronti.modals.RemoveFavouriteItem;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.closet.Tag;
import com.qa.pronti.models.closet.TagSection;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FavItemDetails extends Fragment {

    /**
     * Id of the item shown, read from the "item_id" argument in onCreate and sent with every
     * request this fragment makes.
     */
    private int itemID;
    /**
     * Authorization header value: "Bearer " plus the stored token, or just "Bearer " when no token
     * is stored.
     */
    private String token;
    private ImageView loading_wheel;
    private TextView tvOccasion, tvCategory, tvMainColor, tvSecondaryColor, tvOtherTags ,tvFavItemDetails1, tvFavItemDetails2;
    private ScrollView svFavItemDetails;
    /**
     * Colour descriptions split by each tag's primary flag in the reply; edit passes both lists on
     * to EditItem.
     */
    private ArrayList<String> primaryColors = new ArrayList<>();
    private ArrayList<String> secondaryColors = new ArrayList<>();
    private Item item;

    /**
     * Display strings kept from the last reply so edit can hand them to EditItem; tagIDs comes
     * only from the occasion section and stays null until one has been read.
     */
    private String itemCategory, itemOccasion;
    private String primaryColorStr;
    private String secondaryColorStr;
    private HashMap<String, Integer> tagIDs;

    /**
     * Both parameters are ignored and the fragment has no arguments, yet onCreate reads "item_id"
     * from them, so a caller must set the arguments before the fragment is created.
     */
    public static FavItemDetails newInstance(String param1, String param2) {
        return new FavItemDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // The arguments must carry "item_id" here, because every request below sends it.
        itemID = bundle.getInt("item_id");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        token = "Bearer " + token;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav_item_details, container, false);

        ImageView ivBack = view.findViewById(R.id.back_fav);
        ivBack.setOnClickListener(this::back);

        // Both buttons open dialogs that receive this fragment's argument bundle.
        Button ivUnFav = view.findViewById(R.id.img_unfavourite_item);
        ivUnFav.setOnClickListener(view1 -> delete(view1));

        Button btnEdit = view.findViewById(R.id.img_edit_item);
        btnEdit.setOnClickListener(view1 -> edit(view1));

        // The image URL comes from the arguments, so the picture can show before the detail
        // request returns.
        String itemImgUrl = getArguments().getString("item_img_url");
        ImageView ivItemImg = view.findViewById(R.id.img_item);

        // The same background drawable shows while the image loads and when the load fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.fitCenter();
        requestOptions = requestOptions.placeholder(R.drawable.item_details_background);
        requestOptions = requestOptions.error(R.drawable.item_details_background);

        Glide.with(this.getContext())
                .load(itemImgUrl)
                .apply(requestOptions)
                .into(ivItemImg);


        loading_wheel = view.findViewById(R.id.loading_wheel);

        tvOccasion = view.findViewById(R.id.tv_occasion_tags);
        tvCategory = view.findViewById(R.id.tv_type_tags);
        tvMainColor = view.findViewById(R.id.tv_main_color_tags);
        tvSecondaryColor = view.findViewById(R.id.tv_secondary_color_tags);
        tvOtherTags = view.findViewById(R.id.tv_tags);

        tvFavItemDetails1 = view.findViewById(R.id.tv_item_details_tag1);
        tvFavItemDetails2 = view.findViewById(R.id.tv_item_details_tag2);

        svFavItemDetails = view.findViewById(R.id.sv_item_details);

        // The wheel is hidden by finishLoading only when a successful reply arrives.
        loading_wheel.setVisibility(View.VISIBLE);

        getFavItemDetails();

        return view;
    }

    /**
     * Sends a favourite request for itemID with the token and only logs the outcome; nothing on
     * screen changes.
     */
    private void favourite_item(View view) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        JsonPlaceHolderAPI api = retrofit.create(JsonPlaceHolderAPI.class);

        //send a favourite item to the backend
        Call<Message> call = api.putFavouriteItem(itemID,token);
        //asynchronous call for network activity
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e("favourite item failure", response.toString());
                    return;
                }
                Log.e("favourite item successful",response.body().getMessage());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("favourite item failure",String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * getArguments returns this fragment's own bundle, so the keys added here stay in it and a
     * later edit overwrites them. The values come from the last detail reply. tagIDs is turned
     * into JSON by Gson, which gives the text null when no occasion section has been read.
     */
    private void edit(View view) {
        Bundle bundle = getArguments();

        bundle.putString("item_category",itemCategory);
        bundle.putString("item_occasion",itemOccasion);
        bundle.putString("item_primary_color_string",primaryColorStr);
        bundle.putString("item_secondary_color_string",secondaryColorStr);

        bundle.putStringArrayList("primary_colors", primaryColors);
        bundle.putStringArrayList("secondary_colors", secondaryColors);
        bundle.putString("tagIDs",new Gson().toJson(tagIDs));

        EditItem editItem = new EditItem();
        editItem.setArguments(bundle);
        editItem.show(getActivity().getSupportFragmentManager(),"editItemTag");
    }

    private void delete(View view) {
        // The removal dialog gets the unchanged arguments, including "item_id".
        Bundle bundle = getArguments();
        RemoveFavouriteItem removeFavouriteItem = new RemoveFavouriteItem();
        removeFavouriteItem.setArguments(bundle);
        removeFavouriteItem.show(getActivity().getSupportFragmentManager(),"deleteItemTag");
    }

    /**
     * Navigates the controller of the host fragment with id fragment2 to the favs destination.
     */
    public void back(View view) {
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                .navigate(R.id.favs);
    }


   /**
    * Each reply refills primaryColors and secondaryColors, as the view is made again on coming
    * back to this screen.
    */
   public void getFavItemDetails() {
        // A new Retrofit instance is built per call, with Gson turning the JSON body into an Item.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        JsonPlaceHolderAPI api = retrofit.create(JsonPlaceHolderAPI.class);

        //request the item details
        Call<Item> call = api.getItem(itemID, token);
        //asynchronous call for network activity
        call.enqueue(new Callback<Item>() {
            @Override
            public void onResponse(Call<Item> call, Response<Item> response) {
                if (response.isSuccessful()) {

                    item = response.body();
                    primaryColors.clear();
                    secondaryColors.clear();

                    // The scroll view is shown first; its texts fill in later within this same
                    // callback.
                    finishLoading();

                    // Details arrive as an array whose first entry always fills the first line.
                    tvFavItemDetails1.setText(item.getDetails()[0]);

                    // a never-worn item has no second detail line
                    if(!item.getDetails()[0].equals("You have not worn this item yet")){
                        tvFavItemDetails2.setText(item.getDetails()[1]);
                    }

                    // Sections are matched by their type description, and any other description is
                    // skipped. Both the "secondary colour" case and the "colour" case write
                    // tvSecondaryColor, so whichever section comes later in the list sets what is
                    // shown.
                    for (TagSection tagSection : response.body().getTag_sections()) {

                        switch(tagSection.getType().getDescription()) {
                            case "occasion":
                                itemOccasion = capitalize(tagSection.getTagsString());
                                tvOccasion.setText(capitalize(tagSection.getTagsString()));
                                tagIDs = tagSection.getTagIDsString();
                                break;
                            case "category":
                                itemCategory = capitalize(tagSection.getTagsString());
                                tvCategory.setText(itemCategory);
                                break;
                            case "secondary colour":
                                tvSecondaryColor.setText(capitalize(tagSection.getTagsString()));
                                break;
                            case "colour":
                                for (Tag colourTag: tagSection.getTags()){
                                    // Only an explicit false flag makes a colour secondary; true
                                    // or null counts as primary. For tags red (true), blue (false)
                                    // and green (null), primaryColors becomes red, green and
                                    // secondaryColors becomes blue. These show as "Red, Green" and
                                    // "Blue".
                                    if (colourTag.isPrimary_color() != null && colourTag.isPrimary_color() == false){
                                        secondaryColors.add(colourTag.getDescription());
                                    }else{
                                        primaryColors.add(colourTag.getDescription());
                                    }
                                }
                                primaryColorStr = convertArrayListToString(primaryColors);
                                secondaryColorStr = convertArrayListToString(secondaryColors);
                                tvMainColor.setText(primaryColorStr);
                                tvSecondaryColor.setText(secondaryColorStr);
                                break;
                            case "other tags":
                                tvOtherTags.setText(capitalize(tagSection.getTagsString()));
                                break;
                        }
                    }
                    Log.e("myTag", response.body().toString());
                } else {
                    Log.e("myTag", response.toString());
                }
            }
            @Override
            public void onFailure(Call<Item> call, Throwable t) {
                Log.e("myTag", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Swaps the loading wheel for the details scroll view.
     */
    public void finishLoading(){
        loading_wheel.setVisibility(View.INVISIBLE);
        svFavItemDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Title-cases each space-separated word. "one_piece" is first turned into "one piece" and so
     * gives "One Piece", and "navy blue" gives "Navy Blue". Both null and the empty string give
     * the empty string. The space appended after each word is removed at the end by trim.
     */
    public String capitalize(String str) {
        if ("one_piece".equals(str)) str = "one piece";
        String[] str_split = null;
        String retStr = "";
        if (str == null) return "";
        if(str.isEmpty()){
            return "";
        }else {
            str_split = str.split(" ");
        }
        for (String str2 : str_split) {
            String first = str2.substring(0, 1);
            String ret = str2.substring(1);
            retStr = retStr + (first.toUpperCase() + ret) + " ";
        }
        return retStr.trim();
    }


    /**
     * Joins the capitalized entries with ", ". For example, ["red", "light blue"] gives "Red,
     * Light Blue". A single entry gives just that entry, and an empty list gives the empty string.
     */
    public String convertArrayListToString(ArrayList<String> arrayList){
        String result = "";
        if (arrayList.size() >= 1) {
            result += capitalize(arrayList.get(0));
        }

        for (int i=1; i<arrayList.size(); i++){
            result += ", " + capitalize(arrayList.get(i));
        }
        return result;
    }

}
