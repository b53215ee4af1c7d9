/*
 * Shows the user's favourite outfits and items, fetched in one authorised request, and offers a
 * camera shortcut. onCreate reads the token from shared preferences. onCreateView shows a loading
 * overlay, blocks touches on the whole window and calls getFavourites. Its reply is flattened into
 * outfit and item lists, or into an empty-state card, and every finishing path hides the overlay
 * and gives touch back. Clicks on the grids navigate to per-category screens, and the plus button
 * leads through a permission check to CameraSetup.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.CameraSetup;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.favourites.Category;
import com.qa.pronti.models.favourites.GetFavourites;
import com.qa.pronti.models.favourites.Items;
import com.qa.pronti.models.favourites.Outfits;
import com.qa.pronti.models.recommend.Outfit;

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

public class Favs extends Fragment {

    RecyclerView favouriteOutfitsRV;
    ImageButton cameraBtn;
    /**
     * Both adapters are kept as fields so that their click listeners can look up the category at
     * the clicked position.
     */
    FavOutfitsAdapter favouriteOutfitAdapter;
    FavsAdapter favouriteItemAdapter;
    RecyclerView favouriteItemsRV;
    FavouriteOutfit favouriteOutfit;
    String token;
    String occasionTag;
    int occasionTagID;
    SharedPreferences sharedPreferences;
    /**
     * Request code for the permission request; onRequestPermissionsResult matches it with the
     * literal case 1, so the two must stay equal.
     */
    int PERMISSION_ALL = 1;
    /**
     * The order matters, because grantResults in onRequestPermissionsResult is indexed in this
     * same order: 0 is camera and 1 is write storage.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static Favs newInstance(String param1, String param2) {
        return new Favs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys not yet stored fall back to the given defaults, so the token is always non-null
        // when the prefix is added.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        //Get token from shared preferences
        token = sharedPreferences.getString("token", "");
        // The token is kept with its "Bearer " prefix and is passed as-is to the getFavourites API
        // call.
        token = "Bearer " + token;
        occasionTag = sharedPreferences.getString("occasionTag", "casual");
        occasionTagID = sharedPreferences.getInt("occasionTagID", 180);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_favs, container, false);

        ImageView goToTutorial = view.findViewById(R.id.see_tutorial_button);
        // Set here and replaced with an identical handler if the reply turns out to be empty.
        goToTutorial.setOnClickListener(this::goToTutorial);
        view.findViewById(R.id.closet_plus).setOnClickListener(this::expandPlus);

        View loading_background = view.findViewById(R.id.loading_background);
        ImageView loading_spinner = view.findViewById(R.id.loading_circle);
        TextView loading_text = view.findViewById(R.id.loading_text_fav);

        // The overlay stays up until onSuccess, onError or createItemLayout hides it again.
        loading_background.setVisibility(View.VISIBLE);
        loading_spinner.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);

        // Blocks touches on the whole window while the request runs. They come back through
        // createItemLayout, the empty-favourites branch, onError or onDestroyView.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Returns at once; the reply arrives later on the main thread, after the view has been
        // returned and attached.
        getFavourites();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Left before the reply came: the window must not stay untouchable.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Builds its own client and Retrofit instance on each call. It then subscribes to the
     * favourites request, and the observer either fills the grids or shows the empty state.
     */
    public void getFavourites() {
        // Every phase gets five minutes, so a stalled server keeps the overlay and the touch block
        // up that long unless the user leaves the screen.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES) // write timeout
                .build();
        // The RxJava3 call adapter makes the API method return a Single, and Gson turns the JSON
        // body into GetFavourites.
        Retrofit favouriteRetrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        JsonPlaceHolderAPI favouriteJsonPlaceHolderApi = favouriteRetrofit.create(JsonPlaceHolderAPI.class);
        // With Response as the type, HTTP error codes reach onSuccess rather than onError, which
        // is why onSuccess checks isSuccessful.
        Single<Response<GetFavourites>> call = favouriteJsonPlaceHolderApi.getFavourites(token);
        // The request runs on the io scheduler, and the callbacks are moved to the main thread
        // because they change views and window flags.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetFavourites>>() {
                    // The Disposable is not stored, so the request is not cancelled with the view;
                    // the getView checks in both callbacks cover replies that come late.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<GetFavourites> getFavouritesResponse) {
                        Log.e("GetFavouritesSuccess", getFavouritesResponse.message());
                        // A non-2xx reply has no body: it ends the load as a failure does.
                        if (!getFavouritesResponse.isSuccessful()) {
                            onError(new HttpException(getFavouritesResponse));
                            return;
                        }
                        // Flattens the groups so that each outfit is paired with its group's
                        // category. For example, groups holding 2 and 3 outfits give 5 pairs.
                        ArrayList<Pair<Outfit, Category>> outfitData = new ArrayList<>();
                        for (Outfits outfit_group : getFavouritesResponse.body().getOutfit_groups()) {
                            for (Outfit outfit : outfit_group.getOutfits()) {
                                outfitData.add(new Pair<>(outfit, outfit_group.getCategory()));
                            }
                        }
                        // Only the first item of each group is taken, so the grid gets one card
                        // per category. A group with an empty items array would throw here.
                        ArrayList<Pair<Item, Category>> itemData = new ArrayList<>();
                        for (Items item_group : getFavouritesResponse.body().getItem_groups()) {
                            itemData.add(new Pair<>(item_group.getItems()[0], item_group.getCategory()));
                        }

                        // A reply that arrives after the view is gone is dropped; onDestroyView
                        // has already given touch back.
                        if (getView() == null) {
                            return;
                        }
                        View loading_background = getView().findViewById(R.id.loading_background);
                        ImageView loading_spinner = getView().findViewById(R.id.loading_circle);
                        TextView loading_text = getView().findViewById(R.id.loading_text_fav);
                        loading_background.setVisibility(View.INVISIBLE);
                        loading_spinner.setVisibility(View.INVISIBLE);
                        loading_text.setVisibility(View.INVISIBLE);


                        // Both lists empty means nothing is shown in the grids. Touch has to be
                        // restored in this branch because createItemLayout is not reached.
                        if (itemData.isEmpty() && outfitData.isEmpty()) {
                            TextView noFavouritesText = getView().findViewById(R.id.no_favourites_text);
                            TextView noFavouritesBody = getView().findViewById(R.id.no_favourites_body);
                            ImageView noFavouritesCard = getView().findViewById(R.id.no_favourites_card);
                            ImageView seeTutorialButton = getView().findViewById(R.id.see_tutorial_button);

                            noFavouritesText.setVisibility(View.VISIBLE);
                            noFavouritesBody.setVisibility(View.VISIBLE);
                            noFavouritesCard.setVisibility(View.VISIBLE);
                            seeTutorialButton.setVisibility(View.VISIBLE);
                            // Replaces the listener set in onCreateView with one that opens the
                            // same tutorial page.
                            seeTutorialButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent goToPronti = new Intent(
                                            Intent.ACTION_VIEW, Uri.parse("https://www.fashion-app.example/tutorial/favourites/"));
                                    startActivity(goToPronti);
                                }
                            });
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else {
                            ScrollView contentsScrollView = getView().findViewById(R.id.scroll_view);
                            contentsScrollView.setVisibility(View.VISIBLE);
                            // Outfits are laid out first; createItemLayout then hides the overlay
                            // and restores touch, so it must still run on this path.
                            createOutfitLayout(outfitData);
                            createItemLayout(itemData);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // If the view is already gone, onDestroyView has already cleared the touch
                        // block and there is nothing to hide.
                        if (getView() == null) {
                            return;
                        }
                        View loading_background = getView().findViewById(R.id.loading_background);
                        ImageView loading_spinner = getView().findViewById(R.id.loading_circle);
                        TextView loading_text = getView().findViewById(R.id.loading_text_fav);
                        loading_background.setVisibility(View.INVISIBLE);
                        loading_spinner.setVisibility(View.INVISIBLE);
                        loading_text.setVisibility(View.INVISIBLE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // String.valueOf turns a null message into the text "null" before it is
                        // logged.
                        Log.e("GetFavouriteOutfits Failed", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Fills the two-column item grid and wires clicks to the favItems destination. It then hides
     * the overlay and clears the touch block, which makes it the step that ends loading when
     * favourites exist.
     */
    public void createItemLayout(ArrayList<Pair<Item, Category>> itemData) {
        favouriteItemsRV = getView().findViewById(R.id.rv_your_items);
        favouriteItemsRV.setVisibility(View.VISIBLE);
        favouriteItemsRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        favouriteItemAdapter = new FavsAdapter(getContext(), itemData);
        favouriteItemsRV.setAdapter(favouriteItemAdapter);

        favouriteItemAdapter.setClickListener(new FavsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the holder's getAdapterPosition, and getCategory indexes
                // the same list that is shown.
                Category category = favouriteItemAdapter.getCategory(position);
                Bundle favItems = new Bundle();
                // The destination receives the category's tag id and description, not the clicked
                // item.
                favItems.putInt("category_id", category.getTag_id());
                favItems.putString("item_category", category.getDescription());
                // Navigation goes through the controller of the activity's fragment2 host, not
                // through this fragment's own NavController.
                NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                        .navigate(R.id.favItems, favItems);
            }
        });

        View loading_background = getView().findViewById(R.id.loading_background);
        ImageView loading_spinner = getView().findViewById(R.id.loading_circle);
        TextView loading_text = getView().findViewById(R.id.loading_text_fav);
        loading_background.setVisibility(View.INVISIBLE);
        loading_spinner.setVisibility(View.INVISIBLE);
        loading_text.setVisibility(View.INVISIBLE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Fills the two-column outfit grid; a click passes the outfit's category name and id to the
     * favOutfits destination. It does not end loading, and relies on createItemLayout being called
     * after it.
     */
    public void createOutfitLayout(ArrayList<Pair<Outfit, Category>> outfitData) {
        favouriteOutfitsRV = getView().findViewById(R.id.rv_your_outfits);
        favouriteOutfitsRV.setVisibility(View.VISIBLE);
        favouriteOutfitsRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        favouriteOutfitAdapter = new FavOutfitsAdapter(getContext(), outfitData, true);
        favouriteOutfitsRV.setAdapter(favouriteOutfitAdapter);
        favouriteOutfitAdapter.setClickListener(new FavOutfitsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String category = favouriteOutfitAdapter.getCategory(position);
                Bundle favOutfits = new Bundle();
                favOutfits.putInt("category_id", favouriteOutfitAdapter.getCategory_id(position));
                favOutfits.putString("outfit_category", category);
                NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                        .navigate(R.id.favOutfits, favOutfits);
            }
        });
    }


    /**
     * Swaps the plus icon for the expanded panel and makes both panel images start the permission
     * check. Nothing shown here collapses the panel again.
     */
    public void expandPlus(View view) {
        ImageView plusIcon = getView().findViewById(R.id.closet_plus);
        RelativeLayout expandedIcon = getView().findViewById(R.id.closet_expand_plus);

        plusIcon.setVisibility(View.INVISIBLE);
        expandedIcon.setVisibility(View.VISIBLE);

        ImageView takePhotos = getView().findViewById(R.id.imageView25);
        takePhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askCameraPermissions();
            }
        });

        ImageView addPhotos = getView().findViewById(R.id.imageView24);
        addPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askCameraPermissions();
            }
        });

    }

    /**
     * If any of the three permissions is missing, all three are requested together; only when all
     * are already granted does the camera open straight away.
     */
    public void askCameraPermissions() {
        for (String PERMISSION : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(getActivity(), PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                // Returning right after the first missing permission makes sure only one request
                // is issued.
                requestPermissions(PERMISSIONS, PERMISSION_ALL);
                return;
            }
        }
        openCamera();
    }

    /**
     * Opens the camera only when the first two results, camera and write storage, are granted. On
     * denial nothing happens, and the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
            }
        }
    }

    /**
     * Starts CameraSetup as a separate activity on top of the current one.
     */
    public void openCamera() {
        startActivity(new Intent(getActivity(), CameraSetup.class));
    }

    /**
     * Bound to the tutorial button in onCreateView; it opens the page in whatever app handles
     * ACTION_VIEW for the link.
     */
    public void goToTutorial(View view) {
        Intent goToPronti = new Intent(
                Intent.ACTION_VIEW, Uri.parse("https://www.fashion-app.example/tutorial/favourites/"));
        startActivity(goToPronti);
    }
}
