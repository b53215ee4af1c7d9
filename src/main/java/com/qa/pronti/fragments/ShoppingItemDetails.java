/*
 * Shows one recommended shopping item, read from the JSON stored under "shoppingRec", with its
 * retailer, name, formatted price and image, and lets the user like, unlike or hide it. onCreate
 * must run first: it loads the token and parses the recommendation that onCreateView and all three
 * actions use. Like and unlike send the item id with true or false, swap the outlined and filled
 * hearts only after a successful reply, and drop the cached "shoppingRecList"; hiding also drops
 * it and then navigates on. A button opens the item's URL in whatever app handles the link.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.shopping.Item;
import com.qa.pronti.models.shopping.ItemID;
import com.qa.pronti.models.shopping.Loved;
import com.qa.pronti.models.shopping.Recommendation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShoppingItemDetails extends Fragment {
    ImageView back, heart, heartFilled, dislike;
    ImageView itemImg, website;
    SharedPreferences sharedPreferences;
    /**
     * Parsed once in onCreate; its loved flag is not changed by like or unlike, so it reflects the
     * state when the page opened.
     */
    Recommendation rec;
    Item item;
    TextView retailer, itemName, itemPrice;
    String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        this.token = sharedPreferences.getString("token", null);
        this.token = "Bearer " + token;
        // The screen that opens this one must already have stored the recommendation under
        // "shoppingRec"; this page has no other source for the item.
        String recJson = sharedPreferences.getString("shoppingRec", null);
        Gson gson = new Gson();
        this.rec = gson.fromJson(recJson, Recommendation.class);
        this.item = rec.getItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping_item_details, container, false);

        back = view.findViewById(R.id.back_shopping_details);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the parent fragment manager's back stack, returning to the previous page.
                getParentFragmentManager().popBackStack();
            }
        });

        itemImg = view.findViewById(R.id.item_shopping_detail);
        retailer = view.findViewById(R.id.retailer);
        itemName = view.findViewById(R.id.item_name);
        itemPrice = view.findViewById(R.id.item_price);

        retailer.setText(item.getRetailer());
        itemName.setText(item.getItem_name());
        // Pads a single decimal digit to two: a price of 12.5 gives "12.5", where indexOf(".") is
        // 2 and length - 3 is 1, so a "0" is added to make "12.50"; 12.99 compares 2 against 2 and
        // is left alone.
        String price = String.valueOf(item.getPrice());
        if (price.indexOf(".") > price.length() - 3) {
            price += "0";
        }
        // Only CAD and USD get a "$" prefix; any other currency code shows the bare number, such
        // as "12.50".
        if (item.getCurrency_code().equals("CAD") || item.getCurrency_code().equals("USD")) {
            price = "$" + price;
        }
        itemPrice.setText(price);

        // Fits the image inside its view, showing the loading drawable while it downloads and the
        // app icon if loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.pronti_loading)
                .error(R.drawable.pronti_icon);

        // Loads from the item's presigned image URL; the request is tied to this fragment's
        // lifecycle.
        GlideApp.with(this)
                .load(item.getS3_image_presigned_url())
                .apply(requestOptions)
                .into(itemImg);

        heart = view.findViewById(R.id.heart_location_single_details);
        heartFilled = view.findViewById(R.id.heart_location_single_details_filled);
        dislike = view.findViewById(R.id.x_location_single_details);

        // Only one of the two hearts is visible at a time, so only the action that changes the
        // current state can be tapped.
        heart.setOnClickListener(this::like);
        heartFilled.setOnClickListener(this::unlike);
        dislike.setOnClickListener(this::x);

        if (rec.isLoved()) {
            heart.setVisibility(View.GONE);
            heartFilled.setVisibility(View.VISIBLE);
        } else {
            heart.setVisibility(View.VISIBLE);
            heartFilled.setVisibility(View.GONE);
        }

        website = view.findViewById(R.id.go_to_website);
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is recorded under "url" in the shared Globals.COUNTLY_SEGMENTATION map
                // before the link is opened.
                Globals.COUNTLY_SEGMENTATION.put("url", item.getItem_url());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getItem_url()));
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Sends a Loved request for this item with true; the filled heart appears only after the
     * server accepts it, so the icon never shows a like the server rejected.
     */
    public void like(View view) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.lovedRecommendation(new Loved(item.getItem_id(), true), token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {

                // An error reply or a failure changes nothing, leaving the outlined heart visible
                // for another try.
                if (!response.isSuccessful()) {
                } else {
                    heartFilled.setVisibility(View.VISIBLE);
                    heart.setVisibility(View.GONE);
                    // The grid's cached list no longer holds the item's state: it fetches it again.
                    sharedPreferences.edit().remove("shoppingRecList").apply();
                }

            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }

    /**
     * Mirror of like with false; on success the outlined heart returns and the cached list is
     * dropped for the same reason.
     */
    public void unlike(View view) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.lovedRecommendation(new Loved(item.getItem_id(), false), token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {

                if (!response.isSuccessful()) {
                } else {
                    heartFilled.setVisibility(View.GONE);
                    heart.setVisibility(View.VISIBLE);
                    sharedPreferences.edit().remove("shoppingRecList").apply();
                }

            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }

    /**
     * Hides the item for this user. A spinner shows until a reply comes back, and navigation to
     * R.id.locationToggleCard happens only on success, and only while this page is still shown.
     */
    public void x(View view) {

        // The spinner is part of this fragment's current view; both callbacks hide it again, so it
        // never stays after a reply or a failure.
        ImageView loading = getView().findViewById(R.id.loading_detail);
        loading.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.hideRecommendation(new ItemID(item.getItem_id()), token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                loading.setVisibility(View.INVISIBLE);
                if (!response.isSuccessful()) {
                } else {
                    // Cleared before the view check, so the list is refetched even when the user
                    // has already left this page.
                    sharedPreferences.edit().remove("shoppingRecList").apply();
                    // The user may have left this page before the reply came.
                    if (getView() == null) {
                        return;
                    }
                    // Navigates through the NavHostFragment at R.id.fragment2, as the map and menu
                    // screens do.
                    Fragment curFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2);
                    NavHostFragment.findNavController(curFragment).navigate(R.id.locationToggleCard);
                }

            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                loading.setVisibility(View.INVISIBLE);
            }
        });


    }

}
