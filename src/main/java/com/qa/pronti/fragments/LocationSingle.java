/*
 * Shows shopping recommendations one at a time from a list held in recList and cached in shared
 * preferences under "shoppingRecList". load takes the cached list or fetches one for the stored
 * shop and caches it, then calls show. Each call to show displays the entry at idx and advances
 * idx, so idx stays one past the item on screen. like, unlike and x act on rec, the shown entry,
 * and write the changed list back through cache. When idx reaches the end, show displays the
 * loading logo and wraps to the start.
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

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qa.pronti.fragments.GlideApp;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.shopping.Item;
import com.qa.pronti.models.shopping.ItemID;
import com.qa.pronti.models.shopping.Loved;
import com.qa.pronti.models.shopping.Recommendation;
import com.qa.pronti.models.shopping.RecommendationCategory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationSingle extends Fragment {

    SharedPreferences sharedPreferences;
    ImageView next;
    ImageView back;
    ImageView heart;
    ImageView heartFilled;
    ImageView dislike;
    ImageView itemImg;
    TextView itemNamePrice;
    TextView itemShop;
    ImageView shopBag;
    /**
     * Index of the entry show will display next. The entry on screen is at idx - 1.
     */
    int idx = 0;
    // toggle single to multiple
    ImageView toggleMultiple;
    // just for you retailer
    TextView justForYou;
    String token;
    String shop;
    /**
     * Stays null until load fills it from the cache or the server. show requires it to be set.
     */
    ArrayList<Recommendation> recList;

    /**
     * The entry last displayed by show, which like, unlike and x act on.
     */
    Recommendation rec;

    public static LocationSingle newInstance() {
        return new LocationSingle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location_single, container, false);

        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = "Bearer " + sharedPreferences.getString("token", null);
        // The stored shop is both shown in the header and sent as the query for the recommendation
        // fetch.
        shop = sharedPreferences.getString("shop", null);

        justForYou = v.findViewById(R.id.just_for_you);
        String justForYouText = "Just For You" + " - " + shop;
        justForYou.setText(justForYouText);
        itemImg = v.findViewById(R.id.item_img);
        itemNamePrice = v.findViewById(R.id.item_name_price);
        itemShop = v.findViewById(R.id.item_shop);
        next = v.findViewById(R.id.nextShoppingRec);
        shopBag = v.findViewById(R.id.shopbag);
        toggleMultiple = v.findViewById(R.id.toggle_multiple);
        back = v.findViewById(R.id.back_location_single);
        heart = v.findViewById(R.id.heart_location_single);
        heartFilled = v.findViewById(R.id.heart_filled_location_single);
        dislike = v.findViewById(R.id.x_location_single);

        toggleMultiple.setOnClickListener(this::toggle);
        // The next arrow calls show directly, so each tap moves one entry forward.
        next.setOnClickListener(this::show);
        back.setOnClickListener(this::backShopping);
        heart.setOnClickListener(this::like);
        heartFilled.setOnClickListener(this::unlike);
        dislike.setOnClickListener(this::x);

        // The inflated view is passed along because getView() is still null while onCreateView
        // runs, and show needs a view to find the loading logo.
        load(v);
        return v;
    }

    public void load(View view) {
        String shoppingRecListStr = sharedPreferences.getString("shoppingRecList", null);
        // With a cached list no request is made, so a fresh list is fetched only when the key is
        // absent.
        if (shoppingRecListStr != null) {
            // The TypeToken keeps the generic element type, so Gson builds Recommendation objects
            // rather than maps.
            recList = new Gson().fromJson(shoppingRecListStr, new TypeToken<ArrayList<Recommendation>>(){}.getType());
            show(view);
        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Globals.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
            Call<RecommendationCategory> call = jsonPlaceHolderAPI.getRecommendationCategory(shop, token);
            call.enqueue(new Callback<RecommendationCategory>() {
                @Override
                public void onResponse(Call<RecommendationCategory> call, Response<RecommendationCategory> response) {
                    if (!response.isSuccessful()) {
                        return;
                    }

                    RecommendationCategory recommendationCategory = response.body();
                    recList = recommendationCategory.getRecommendations();
                    // Without a list nothing is cached, so that the next visit asks again.
                    if (recList == null) {
                        return;
                    }

                    // add recommendation list to sharedPreferences
                    String recommendationListStr = new Gson().toJson(recList);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("shoppingRecList", recommendationListStr);
                    editor.apply();

                    // The reply may come after the user has left this screen.
                    if (getView() != null) {
                        // The captured view is the one inflated in onCreateView.
                        show(view);
                    }
                }

                @Override
                public void onFailure(Call<RecommendationCategory> call, Throwable t) {
                    return;
                }
            });
        }

    }

    public void show(View v) {
        // Example with three entries: taps show entries 0, 1 and 2, leaving idx at 3. The next tap
        // shows the logo and sets idx to 0, and the tap after shows entry 0 again. An empty list
        // shows the logo on every tap.
        if (idx == recList.size()) {
            // end of the list: show the loading logo and start over
            ImageView loadingSingle;
            // During the first call from onCreateView the fragment has no view yet, so the logo is
            // found in the passed view.
            if (getView() == null) {
                loadingSingle = v.findViewById(R.id.loading_single);
            } else {
                loadingSingle = getView().findViewById(R.id.loading_single);
            }
            loadingSingle.setVisibility(View.VISIBLE);
            idx = 0;
            return;
        }
        // hide the loading logo
        ImageView loadingSingle;
        if (getView() == null) {
            loadingSingle = v.findViewById(R.id.loading_single);
        } else {
            loadingSingle = getView().findViewById(R.id.loading_single);
        }
        loadingSingle.setVisibility(View.INVISIBLE);


        rec = recList.get(idx);
        Item item = rec.getItem();
        String name = item.getItem_name();
        String price = String.valueOf(item.getPrice());
        final String url = item.getItem_url();
        String imgURL = item.getS3_image_presigned_url();

        // Fit the whole image without cropping
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.pronti_loading)
                .error(R.drawable.pronti_icon);

        GlideApp.with(this)
                .load(imgURL)
                .apply(requestOptions)
                .into(itemImg);

        // pad a single decimal digit with a trailing zero
        if (price.indexOf(".") > price.length() - 3) {
            price = price + "0";
        }

        // Only CAD and USD prices get the "$" sign. Other currencies show the bare number.
        if (item.getCurrency_code().equals("CAD") || item.getCurrency_code().equals("USD")) {
            //add $ to price
            price = "$" + price;
        }
        String textPrice = name + "\n" + price;


        itemShop.setText(item.getRetailer());
        itemNamePrice.setText(textPrice);
        // The listener keeps this entry's url. It records the url in Globals.COUNTLY_SEGMENTATION
        // and opens it with a view intent.
        shopBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.COUNTLY_SEGMENTATION.put("url", url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        if (rec.isLoved()) {
            heart.setVisibility(View.INVISIBLE);
            heartFilled.setVisibility(View.VISIBLE);
        } else {
            heart.setVisibility(View.VISIBLE);
            heartFilled.setVisibility(View.INVISIBLE);
        }
        // Advancing after display keeps idx one past the entry on screen, which x depends on.
        idx += 1;
    }

    /** Keeps the cached list (read again by this screen and the grid) in step with changes made here. */
    private void cache() {
        sharedPreferences.edit().putString("shoppingRecList", new Gson().toJson(recList)).apply();
    }

    public void backShopping(View view) {
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                .navigate(R.id.shoppingMap);
    }

    public void toggle(View view) {
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                .navigate(R.id.locationToggleCard);
    }

    public void like(View view) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // The entry is kept in a local variable, because rec may point to another item when the
        // reply arrives after a later show. The heart changes only after a successful reply.
        Recommendation loved = rec;
        int itemId = rec.getItem().getItem_id();
        Call<Message> call = jsonPlaceHolderAPI.lovedRecommendation(new Loved(itemId, true), token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                loved.setLoved(true);
                cache();
                heartFilled.setVisibility(View.VISIBLE);
                heart.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                return;
            }
        });
    }

    public void unlike(View view) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // Same pattern as like, with the loved flag cleared instead of set.
        Recommendation unloved = rec;
        int itemId = rec.getItem().getItem_id();
        Call<Message> call = jsonPlaceHolderAPI.lovedRecommendation(new Loved(itemId, false), token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                unloved.setLoved(false);
                cache();
                heartFilled.setVisibility(View.INVISIBLE);
                heart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                return;
            }
        });
    }

    public void x(View view) {
        // The item on screen is at idx - 1 (none while the loading logo shows, idx 0): it is removed
        // and hidden, and the one after it shown.
        if (idx == 0) {
            return;
        }
        // The id is read before show replaces rec with the next entry.
        int itemId = rec.getItem().getItem_id();
        // For example, with [A, B, C] and B on screen (idx 2), index 1 is removed to give [A, C]
        // with idx 1. show then displays C and sets idx to 2. Removing the last entry leaves idx
        // equal to the size, so show displays the logo instead.
        recList.remove(--idx);
        cache();
        show(view);
        // Looked up here so the failure callback can hide the logo.
        ImageView loadingSingle = getView().findViewById(R.id.loading_single);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // The local removal and cache write already happened. The request result does not put the
        // entry back.
        Call<Message> call = jsonPlaceHolderAPI.hideRecommendation(new ItemID(itemId), token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    return;
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                loadingSingle.setVisibility(View.INVISIBLE);
            }
        });

    }

}
