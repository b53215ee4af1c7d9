/*
 * Lists the saved outfits of one favourites category in a two-column grid. onCreate builds the
 * bearer token from shared preferences, and onCreateView reads the category name and id from the
 * fragment arguments, shows a loading overlay and starts getFavouriteOutfits. That request runs on
 * an IO thread through Retrofit and RxJava and delivers its reply on the main thread. Each outfit
 * is paired with one shared Category carrying the requested id, and createOutfitLayout hands the
 * pairs to FavOutfitsAdapter and hides the overlay. The token is set in onCreate, so any fetch
 * must run after it.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.favourites.Category;
import com.qa.pronti.models.favourites.GetFavouriteItems;
import com.qa.pronti.models.favourites.GetFavouriteOutfits;
import com.qa.pronti.models.recommend.Outfit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FavOutfits extends Fragment {

    /**
     * Grid that holds the outfit cells; it is looked up again on each createOutfitLayout call.
     */
    private RecyclerView favouriteOutfitsRV;
    private FavOutfitsAdapter favouriteOutfitAdapter;
    private TextView category_title;
    private String category;
    /**
     * Full Authorization value, the stored token with the "Bearer " prefix, sent with every
     * request this fragment makes.
     */
    private String token;
    private int itemID;
    /**
     * Tag id of the category being shown, read from the arguments; it is sent to the server and
     * stamped on the Category paired with every outfit.
     */
    private int category_id;
    private SharedPreferences sharedPreferences;
    /**
     * Returns a fragment with no arguments. The caller must set a Bundle holding outfit_category
     * and category_id before the view is created, because onCreateView reads both from
     * getArguments().
     */
    public static FavOutfits newInstance(String param1, String param2) {
        return new FavOutfits();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing token falls back to the empty string, so the header then carries only the
        // Bearer prefix.
        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs",Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        token = "Bearer " + token;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fav_outfits, container, false);

        View loading_bg = v.findViewById(R.id.loading_background);
        ImageView loading_circle = v.findViewById(R.id.loading_circle);
        TextView loading_text = v.findViewById(R.id.loading_text_fav);

        // The loading overlay stays up until createOutfitLayout hides it. onError only logs, so
        // after a failed request the overlay remains shown.
        loading_bg.setVisibility(View.VISIBLE);
        loading_circle.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        ImageView backBtn = v.findViewById(R.id.back_fav);
        backBtn.setOnClickListener(this::back);
        // A missing category_id key reads as 0, because Bundle.getInt falls back to zero.
        category = getArguments().getString("outfit_category");
        category_id = getArguments().getInt("category_id");
        category_title = v.findViewById(R.id.category_title);
        category_title.setText(category);

        // The view has not been returned yet when the request starts. Since the reply arrives
        // asynchronously on the main thread, createOutfitLayout runs only after the view is
        // attached.
        getFavouriteOutfits();

        return v;
    }
    /**
     * Moves to the favourites destination through the NavController of the host fragment with id
     * fragment2, rather than popping this fragment off the back stack.
     */
    public void back(View view) {
        Fragment navHostFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2);
        NavController navController = NavHostFragment.findNavController(navHostFragment);
        navController.navigate(R.id.favs);
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call. Each has five-minute
     * connect, read and write timeouts, Gson conversion, and the RxJava3 adapter so the API can
     * return a Single of the full Response.
     */
    public void getFavouriteOutfits() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                .readTimeout(5, TimeUnit.MINUTES)    // socket timeout
                .writeTimeout(5, TimeUnit.MINUTES);
        OkHttpClient client = httpClient.build();
        Retrofit retrofitFavouriteOutfits = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofitFavouriteOutfits.create(JsonPlaceHolderAPI.class);
        // get favourites function
        Single<Response<GetFavouriteOutfits>> getFavouriteOutfitsCall = jsonPlaceHolderAPI.getFavouriteOutfits(category_id, token);
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so onSuccess can change views.
        getFavouriteOutfitsCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetFavouriteOutfits>>() {
                    // The Disposable is not kept, so the request keeps running after the fragment
                    // leaves. That is why createOutfitLayout checks for a null view.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<GetFavouriteOutfits> response) {

                        Log.e("get favourite outfits successful", response.toString());
                        // A non-2xx reply has no body: it ends the load as a failure does. A null
                        // outfit group throws in the loop below.
                        if (!response.isSuccessful()) {
                            onError(new HttpException(response));
                            return;
                        }
                        Outfit[] outfit_favourites = response.body().getOutfit_group();

                        // One Category object is shared by every pair. Its empty description makes
                        // each cell's category text blank, and its tag id is the requested
                        // category_id. For example, three outfits give three pairs that all point
                        // to this same Category.
                        Category category = new Category();
                        category.setDescription("");
                        category.setTag_id(category_id);

                        ArrayList<Pair<Outfit, Category>> list = new ArrayList<>();
                        for (Outfit o : outfit_favourites) {
                            list.add(new Pair<>(o, category));
                        }
                        // Called asynchronously: createOutfitLayout drops the list if the view
                        // was destroyed before the reply arrived.
                        createOutfitLayout(list);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // String.valueOf turns a null message into the text "null" before it
                        // reaches Log.e.
                        Log.e("get favourite outfits unsucsessful", String.valueOf(e.getMessage()));
                    }
                });

    }
    public void getFavouriteItems() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                .readTimeout(5, TimeUnit.MINUTES)    // socket timeout
                .writeTimeout(5, TimeUnit.MINUTES);
        OkHttpClient client = httpClient.build();
        Retrofit retrofitFavouriteItems = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofitFavouriteItems.create(JsonPlaceHolderAPI.class);

        Single<Response<GetFavouriteItems>> getFavouriteItemsCall = jsonPlaceHolderAPI.getFavouriteItems(category_id, token);
        getFavouriteItemsCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetFavouriteItems>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Log.e("get favourite items successful", d.toString());
                    }

                    @Override
                    public void onSuccess(@NonNull Response<GetFavouriteItems> response) {
                        if (!response.isSuccessful()) {
                            onError(new HttpException(response));
                            return;
                        }
                        Log.e("get favourite items successful", response.body().toString());
                        Item[] favourite_items= response.body().getItem_group();
                        ArrayList<Item> list = new ArrayList<>();
                        for (Item o : favourite_items) {
                            list.add(o);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("get favourite items unsuccessful", String.valueOf(e.getMessage()));
                    }
                });
    }
    /**
     * Runs on the main thread after a successful fetch. Each call sets a fresh two-column
     * GridLayoutManager and a new adapter over the given list. Passing false for isFirst makes
     * every cell hide its plain background and show the heart background.
     */
    public  void createOutfitLayout( ArrayList<Pair<Outfit, Category>> outfits) {
        if (getView() == null) {
            return;
        }
        favouriteOutfitsRV = getView().findViewById(R.id.rv_outfits);
        favouriteOutfitsRV.setVisibility(View.VISIBLE);
        favouriteOutfitsRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        favouriteOutfitAdapter = new FavOutfitsAdapter(getContext(), outfits, false);
        favouriteOutfitsRV.setAdapter(favouriteOutfitAdapter);

        // The view passed in is the tapped cell's root view, taken from ViewHolder.onClick, so the
        // lookups below find that cell's own overlay and buttons.
        favouriteOutfitAdapter.setClickListener(new FavOutfitsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // shows the wear-now overlay with its yes / no buttons on the clicked outfit
                ImageView overlay = view.findViewById(R.id.overlay_favourites);
                overlay.setVisibility(View.VISIBLE);

                Button no_button = view.findViewById(R.id.wear_now_no);
                no_button.setVisibility(View.VISIBLE);

                Button yes_button = view.findViewById(R.id.wear_now_yes);
                yes_button.setVisibility(View.VISIBLE);

                TextView wear_now = view.findViewById(R.id.wear_now);
                wear_now.setVisibility(View.VISIBLE);


            }
        });
        // The overlay is hidden only after the grid and its adapter are in place. It is reached
        // only while the view still exists.
        View loading_bg = getView().findViewById(R.id.loading_background);
        ImageView loading_circle = getView().findViewById(R.id.loading_circle);
        TextView loading_text = getView().findViewById(R.id.loading_text_fav);

        loading_bg.setVisibility(View.INVISIBLE);
        loading_circle.setVisibility(View.INVISIBLE);
        loading_text.setVisibility(View.INVISIBLE);

    }

}
