/*
 * Builds a zoomable shopping map whose nine category icons start hidden and are revealed only for
 * the categories a recommendation-categories request returns for the user. onCreateView reads the
 * saved token, clears the cached "shoppingRecList", wires every icon to shopSelected and then
 * starts getRecCats, so icons appear only after the reply arrives. Tapping an icon writes its
 * category name under "shop" in the "sharedPrefs" file and navigates to the locationSingle2
 * destination, where the next screen can read that key. The strings shopSelected stores match the
 * category names getRecCats checks one for one.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.shopping.Category;
import com.qa.pronti.models.shopping.RecommendationCategories;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Shopping extends Fragment {

    /**
     * Opened in onCreateView from the activity's private "sharedPrefs" file; shopSelected relies
     * on it being set there, which holds because the click listeners are attached after this
     * assignment.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds the stored token with "Bearer " prepended, the form passed to
     * getRecommendationCategories.
     */
    String token;
    /**
     * One icon per category; each becomes visible only when getRecCats receives its category name.
     */
    ImageView shirts, top, jeans, dresses, skirts, pants, bottom, shoe, boots;


    public static Shopping newInstance() {
        return new Shopping();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        token = "Bearer " + token;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing null for a key removes it, so any recommendation list cached earlier is dropped
        // each time the map is built.
        editor.putString("shoppingRecList", null);
        editor.apply();



        ZoomableRelativeLayout zoomlayout = view.findViewById(R.id.map);
        // The map opens already scaled to 2.0, before any touch.
        zoomlayout.setScaleInit(2.0F);

        // Returning false leaves each touch unconsumed, so the layout still handles its own
        // gestures; init is called again on every touch event.
        zoomlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                zoomlayout.init(getContext());
                return false;
            }
        });

        top = view.findViewById(R.id.tops_shopping_map);
        shirts = view.findViewById(R.id.shirts_shopping_map);
        jeans = view.findViewById(R.id.jeans_shopping_map);
        skirts = view.findViewById(R.id.skirts_shopping_map);
        dresses = view.findViewById(R.id.dresses_shopping_map);
        pants = view.findViewById(R.id.pants_shopping_map);
        boots = view.findViewById(R.id.boots_shopping_map);
        bottom = view.findViewById(R.id.bottoms_shopping_map);
        shoe = view.findViewById(R.id.shoes_shopping_map);

        // INVISIBLE rather than GONE keeps each icon's space in the layout, so revealing one later
        // does not shift the others on the map.
        top.setVisibility(View.INVISIBLE);
        shirts.setVisibility(View.INVISIBLE);
        jeans.setVisibility(View.INVISIBLE);
        skirts.setVisibility(View.INVISIBLE);
        dresses.setVisibility(View.INVISIBLE);
        pants.setVisibility(View.INVISIBLE);
        boots.setVisibility(View.INVISIBLE);
        bottom.setVisibility(View.INVISIBLE);
        shoe.setVisibility(View.INVISIBLE);

        // All nine icons share one handler, which tells them apart by view id.
        top.setOnClickListener(this::shopSelected);
        shirts.setOnClickListener(this::shopSelected);
        jeans.setOnClickListener(this::shopSelected);
        skirts.setOnClickListener(this::shopSelected);
        dresses.setOnClickListener(this::shopSelected);
        pants.setOnClickListener(this::shopSelected);
        boots.setOnClickListener(this::shopSelected);
        bottom.setOnClickListener(this::shopSelected);
        shoe.setOnClickListener(this::shopSelected);

        // The request runs asynchronously; the view is returned and shown with every icon hidden
        // until the reply arrives.
        getRecCats(token);

        return view;
    }

    /**
     * Maps the tapped icon's id to a category name and saves it under "shop" before navigating; an
     * id matching no branch leaves the previous "shop" value in place. apply writes to disk later
     * but updates the in-memory preferences at once, so the next screen reads the new value. For
     * example, tapping the jeans icon stores "jeans" and then opens locationSingle2.
     */
    public void shopSelected(View view) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int id = view.getId();
        if (id == R.id.tops_shopping_map) {
            editor.putString("shop", "top");
        } else if (id == R.id.shirts_shopping_map) {
            editor.putString("shop", "shirts");
        } else if (id == R.id.jeans_shopping_map) {
            editor.putString("shop", "jeans");
        } else if (id == R.id.skirts_shopping_map) {
            editor.putString("shop", "skirts");
        } else if (id == R.id.dresses_shopping_map) {
            editor.putString("shop", "dresses");
        } else if (id == R.id.pants_shopping_map) {
            editor.putString("shop", "pants");
        } else if (id == R.id.boots_shopping_map) {
            editor.putString("shop", "boots");
        } else if (id == R.id.bottoms_shopping_map) {
            editor.putString("shop", "bottom");
        } else if (id == R.id.shoes_shopping_map) {
            editor.putString("shop", "shoe");
        }
        editor.apply();

        // Navigation goes through the NavHostFragment found at R.id.fragment2 in the activity, not
        // through this fragment's own controller.
        Fragment curFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2);
        NavHostFragment.findNavController(curFragment).navigate(R.id.locationSingle2);
    }

    /**
     * Builds a new Retrofit client on each call and enqueues the request so it runs off the main
     * thread; Retrofit on Android delivers the callbacks on the main thread, which lets them
     * change view visibility directly.
     */
    public void getRecCats(String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<RecommendationCategories> call = jsonPlaceHolderAPI.getRecommendationCategories(token);

        call.enqueue(new Callback<RecommendationCategories>() {
            @Override
            public void onResponse(Call<RecommendationCategories> call, Response<RecommendationCategories> response) {

                // A non-2xx reply is only logged, leaving every icon hidden.
                if (!response.isSuccessful()) {
                    Log.e("get recoms error1", response.toString());
                } else {

                    RecommendationCategories res = response.body();

                    Log.e("res", res.toString());

                    ArrayList<Category> recommendationsArraylist = res.getCategories();

                    // A body without a categories list leaves the map with no icons shown.
                    if (recommendationsArraylist == null) {
                        Log.e("No recs shopping", res.toString());
                        return;
                    }

                    // Each listed category reveals its icon; unknown names are ignored and a
                    // repeated name just sets VISIBLE again. For example, a reply listing "jeans"
                    // and "shoe" shows exactly those two icons.
                    for (Category cat : recommendationsArraylist) {
                        if (cat.getCategory().equals("shirts")) {
                            shirts.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("jeans")) {
                            jeans.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("skirts")) {
                            skirts.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("dresses")) {
                            dresses.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("pants")) {
                            pants.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("boots")) {
                            boots.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("bottom")) {
                            bottom.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("top")) {
                            top.setVisibility(View.VISIBLE);
                        } else if (cat.getCategory().equals("shoe")) {
                            shoe.setVisibility(View.VISIBLE);
                        }
                    }



                }
            }

            @Override
            public void onFailure(Call<RecommendationCategories> call, Throwable t) {
                // A network or parsing failure is only logged; the icons stay hidden.
                Log.e("get recoms error2", String.valueOf(t.getMessage()));
            }
        });

    }

}
