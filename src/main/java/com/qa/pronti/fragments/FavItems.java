/*
 * Lists the user's favourite items in one category as a two-column grid and opens the details
 * screen for a tapped item. onCreate builds the bearer token from shared preferences. onCreateView
 * shows a loading overlay, reads the category title and id from the arguments, then calls
 * getFavouriteItems. That request runs on an IO thread and delivers its result on the main thread.
 * There createItemLayout binds the adapter, sets the click handler and hides the overlay. On an
 * error the failure is only logged and the overlay stays.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.favourites.GetFavouriteItems;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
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

public class FavItems extends Fragment  {

    private String token;
    /**
     * Category whose favourites are fetched; set in onCreateView before getFavouriteItems reads
     * it.
     */
    private int category_id;
    private int itemID;

    private RecyclerView favouriteItemsRV;
    private FavItemsAdapter favouriteItemAdapter;
    private SharedPreferences sharedPreferences;
    private TextView category_title;

    public static FavItems newInstance(String param1, String param2) {
        return new FavItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //retrieve token from shared preferences
        sharedPreferences = this.getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        token = "Bearer " + token; // Add Bearer

    }

    //display items
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav_clothing, container, false);

        //Display loading circle
        View loadingBackground = view.findViewById(R.id.loading_background);
        ImageView loadingCircle = view.findViewById(R.id.loading_circle);
        TextView loadingText = view.findViewById(R.id.loading_text_fav);
        // The overlay stays up until createItemLayout hides it after a successful reply.
        loadingBackground.setVisibility(View.VISIBLE);
        loadingCircle.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        ImageView ivBack = view.findViewById(R.id.back_fav);
        ivBack.setOnClickListener(this::back);

        category_title = view.findViewById(R.id.category_title);

        String category_title_string = getArguments().getString("item_category");
        // "category_id" has to be read before the request below, which sends it.
        category_id = getArguments().getInt("category_id");
        category_title.setText(category_title_string);

        //Get all the favourite items
        getFavouriteItems();

        return view;
    }

    /**
     * Goes to the favs destination of the host fragment with id fragment2.
     */
    public void back(View view) {
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                .navigate(R.id.favs);
    }

    public void getFavouriteItems() {

        //Create an http client for rxjava, extending timeout period to 5 mins
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES).build();

        // The RxJava adapter lets the API method return a Single of the whole Response, so the
        // status can be checked before the body is used.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        JsonPlaceHolderAPI api = retrofit.create(JsonPlaceHolderAPI.class);

        Single<Response<GetFavouriteItems>> call = api.getFavouriteItems(category_id,token);

        // The request runs on an IO thread and the observer runs on the main thread, which
        // createItemLayout needs in order to touch views.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetFavouriteItems>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        // Only logs the subscription; the Disposable is not kept.
                        Log.e("get favourite items successful",d.toString());
                    }
                    @Override
                    public void onSuccess(Response<GetFavouriteItems> response) {
                        // A non-2xx reply has no body: it ends the load as a failure does.
                        if (!response.isSuccessful()) {
                            onError(new HttpException(response));
                            return;
                        }
                        Log.e("get favourite items successful",response.body().toString());

                        // Copies the array into a list for the adapter; the array order becomes
                        // the grid order.
                        Item item_group[] = response.body().getItem_group();
                        ArrayList<Item> items = new ArrayList<Item>();

                        for (Item item : item_group){
                            items.add(item);
                        }

                        createItemLayout( items);
                    }
                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        // Handles both network errors and non-2xx replies passed on from
                        // onSuccess. It only logs, so the loading overlay stays visible.
                        Log.e("get favourite items unsuccessful",String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Calls getView(); a result that arrives after the view is destroyed is dropped.
     */
    public void createItemLayout(ArrayList<Item> items){
        if (getView() == null) {
            return;
        }

        //Create RecyclerView
        favouriteItemsRV = getView().findViewById(R.id.rv_items);
        favouriteItemsRV.setVisibility(View.VISIBLE);

        //Create RecyclerView to display favourite items in categories
        favouriteItemsRV.setLayoutManager(new GridLayoutManager(getContext(),2));

        //set up favourite items adapter
        favouriteItemAdapter = new FavItemsAdapter(getContext(), items);
        favouriteItemsRV.setAdapter(favouriteItemAdapter);

        // Each tap sends the item id, image URL and favourite flag. FavItemDetails reads "item_id"
        // in onCreate and "item_img_url" in onCreateView.
        favouriteItemAdapter.setClickListener(new FavItemsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes the same list that was handed to the adapter.
                Item selectedItem = favouriteItemAdapter.getItem(position);

                //Sending item_details to FavItemDetails via bundle
                Bundle bundle= new Bundle();
                bundle.putInt("item_id",selectedItem.getItem_id());
                Log.e("item_id",String.valueOf(selectedItem.getItem_id()));
                bundle.putString("item_img_url",selectedItem.getImage_url());
                bundle.putBoolean("is_favourite",selectedItem.isFavourite());
                NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                        .navigate(R.id.favItemDetails,bundle);
            }
        });

        //Remove loading circle
        View loadingBackground = getView().findViewById(R.id.loading_background);
        ImageView loadingCircle = getView().findViewById(R.id.loading_circle);
        TextView loadingText = getView().findViewById(R.id.loading_text_fav);
        // The overlay is hidden only once the grid has been bound.
        loadingBackground.setVisibility(View.INVISIBLE);
        loadingCircle.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
    }

}
