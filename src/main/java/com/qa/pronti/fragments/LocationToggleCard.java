/*
 * Shows the recommendations for the shop name held in shared preferences as a two-column staggered
 * grid, and opens a detail screen when a card is tapped. load first looks for a JSON list cached
 * in preferences. If there is none, it asks the API through Retrofit, caches the reply and then
 * builds the grid. setUpRecyclerView runs only once recList is filled, because the adapter is
 * handed that list. A tap stores the chosen Recommendation as JSON under "shoppingRec" before
 * navigating, so the detail destination can read it back. Navigation goes through the
 * NavController of the host activity's fragment with id fragment2.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.fragments.Adapters.LocationRecyclerViewAdapter;
import com.qa.pronti.fragments.Adapters.RecyclerViewClickListener;
import com.qa.pronti.models.shopping.Recommendation;
import com.qa.pronti.models.shopping.RecommendationCategory;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationToggleCard extends Fragment {
    /**
     * Click handler passed to the adapter; it is set in onCreateView before load runs, so it
     * exists when the adapter is built.
     */
    RecyclerViewClickListener listener;
    SharedPreferences sharedPreferences;
    String token, shop;
    /**
     * Filled either from the cached JSON or from the API reply; card positions index into it.
     */
    ArrayList<Recommendation> recList;
    /**
     * Loading indicator, hidden once the grid has its adapter.
     */
    ImageView loading;
    Fragment frag;

    public static LocationToggleCard newInstance(String param1, String param2) {
        return new LocationToggleCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_toggle_card, container, false);
        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Prefixed with the Bearer scheme so it can be passed straight to the API call as the
        // authorization value.
        token = "Bearer " + sharedPreferences.getString("token", null);
        shop = sharedPreferences.getString("shop", null);
        ImageView back = view.findViewById(R.id.back_fav);
        ImageView toggle = view.findViewById(R.id.toggle_single);
        TextView tv = view.findViewById(R.id.tv_locationtogglecards);
        toggle.setOnClickListener(this::toggleView);
        back.setOnClickListener(this::back);
        tv.setText(shop);
        loading = view.findViewById(R.id.loading_toggle_shopping);
        // Serialises the tapped item to preferences before navigating; the position comes from the
        // adapter and must be a valid index into recList.
        this.listener = (v, position) -> {
            Recommendation rec = recList.get(position);
            Gson gson = new Gson();
            String json = gson.toJson(rec);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("shoppingRec", json);
            editor.apply();
            NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2)).navigate(R.id.shoppingItemDetails);
        };
        frag = this;
        // Runs after the views and listener are ready, because both paths of load end in
        // setUpRecyclerView.
        load(view);
        return view;
    }

    /**
     * Does the same save-then-navigate steps as the click listener, for callers that hold a
     * position.
     */
    public void goToDetails(int position) {
        Recommendation rec = recList.get(position);
        Gson gson = new Gson();
        String json = gson.toJson(rec);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("shoppingRec", json);
        editor.apply();
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2)).navigate(R.id.shoppingItemDetails);
    }

    /**
     * Switches to the single-card view of the same list.
     */
    public void toggleView(View v) {
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2)).navigate(R.id.locationSingle2);
    }

    public void back(View v) {
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2)).navigate(R.id.shoppingMap);
    }

    public void setUpRecyclerView(View v) {
        final RecyclerView recyclerView = v.findViewById(R.id.rv_locationtogglecards);
        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LocationRecyclerViewAdapter adapter = new LocationRecyclerViewAdapter(this.getContext(), this.recList, this.listener);
        recyclerView.setAdapter(adapter);
        // onInterceptTouchEvent returns false, so touches pass on to the items and their click
        // handling.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        loading.setVisibility(View.GONE);
    }

    public void load(View v) {
        // A list cached under "shoppingRecList" skips the network call entirely.
        String json = sharedPreferences.getString("shoppingRecList", null);
        if (json != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Recommendation objects rather than maps.
            Type type = new TypeToken<ArrayList<Recommendation>>() {
            }.getType();
            this.recList = gson.fromJson(json, type);
            setUpRecyclerView(v);
        } else {
            // Builds a client for Globals.API_URL with Gson conversion, so the reply body arrives
            // as a RecommendationCategory.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Globals.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
            // Asynchronous; the callback below runs later on the main thread, after onCreateView
            // has returned.
            Call<RecommendationCategory> call = jsonPlaceHolderAPI.getRecommendationCategory(shop, token);
            call.enqueue(new Callback<RecommendationCategory>() {
                @Override
                public void onResponse(Call<RecommendationCategory> call, Response<RecommendationCategory> response) {

                    if (response.isSuccessful()) {
                        RecommendationCategory recommendations = response.body();
                        recList = recommendations.getRecommendations();
                        // The reply can arrive after the fragment's view is gone; returning here
                        // avoids caching and touching views that no longer exist, though recList
                        // has already been set.
                        if (getView() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Caches the list so the next load takes the fast path above.
                        String json = gson.toJson(recList);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("shoppingRecList", json);
                        editor.apply();
                        setUpRecyclerView(v);
                    }
                }

                @Override
                public void onFailure(Call<RecommendationCategory> call, Throwable t) {
                }
            });
        }
    }
}
