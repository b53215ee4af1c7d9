/*
 * Draws one recommended outfit as layered images and keeps the activity's favourite controls in
 * step with it. When the outfit has a dress, the dress image is shown raised and the jacket, top
 * and bottom slots are hidden; otherwise those three are shown and the dress slot is hidden.
 * Accessory and shoe images are loaded in both cases, and each slot is loaded only when its item
 * is not null. The outfit is set by the constructor and also stored as JSON in the arguments, so
 * onCreate can rebuild it when the system recreates the fragment through the empty constructor.
 */
package com.qa.pronti.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qa.pronti.R;
import com.qa.pronti.models.recommend.Item;
import com.qa.pronti.models.recommend.Outfit;

public class RecommendOutfit extends Fragment {

    /**
     * Set by the constructor or restored in onCreate; it must be non-null before
     * setMenuVisibility(true) or onCreateView runs.
     */
    private Outfit outfit;

    /**
     * Needed by the fragment manager for recreation; the outfit then comes from the arguments.
     */
    public RecommendOutfit() {
    }

    /**
     * The outfit is also kept in the arguments, so that a fragment recreated by the system (with
     * the constructor above) reads it back in onCreate.
     */
    public RecommendOutfit(Outfit outfit) {
        this.outfit = outfit;
        Bundle args = new Bundle();
        args.putString("outfit", new Gson().toJson(outfit));
        setArguments(args);
    }

    /**
     * Builds a page around a new, empty Outfit.
     */
    public static RecommendOutfit newInstance() {
        return new RecommendOutfit(new Outfit());
    }

    public Outfit getOutfit() {
        return this.outfit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only when the empty constructor was used; a constructor-made fragment keeps the
        // object it was given, so changes made through fav or unfav are not replaced by a reparsed
        // copy.
        if (outfit == null) {
            outfit = new Gson().fromJson(getArguments().getString("outfit"), Outfit.class);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Runs when this fragment's menu becomes visible, and updates views that belong to the
        // activity rather than to this fragment's own layout.
        if (visible) {
            ImageView bottomBar = getActivity().findViewById(R.id.bottom_bar);
            ImageView favourited = getActivity().findViewById(R.id.favourited);
            ImageView favourite = getActivity().findViewById(R.id.favourite);
            ImageView delfavourite = getActivity().findViewById(R.id.delfavourite);
            // A favourite outfit shows the remove control and the favourited marker; any other
            // outfit shows the add control and the bottom bar.
            if (this.outfit.isFavourite()) {
                // INVISIBLE rather than GONE keeps the bar's space in the activity layout.
                bottomBar.setVisibility(View.INVISIBLE);
                favourite.setVisibility(View.GONE);
                delfavourite.setVisibility(View.VISIBLE);
                favourited.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                favourite.setVisibility(View.VISIBLE);
                delfavourite.setVisibility(View.GONE);
                favourited.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_outfit, container, false);

        // A dress decides the layout: it takes the place of the jacket, top and bottom.
        Item dress = outfit.getDress();
        if (dress != null) {
            ImageView jacket = view.findViewById(R.id.jacket);
            ImageView top = view.findViewById(R.id.top);
            ImageView bottom = view.findViewById(R.id.bottom);
            jacket.setVisibility(View.INVISIBLE);
            top.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.INVISIBLE);

            ImageView imageView = view.findViewById(R.id.dress);
            imageView.setVisibility(View.VISIBLE);
            String image_url = dress.getImage_url();
            // The placeholder shows while loading; the transparent error drawable leaves a failed
            // slot looking empty.
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide
                    .with(this)
                    .load(image_url)
                    .apply(requestOptions)
                    .into(imageView);
            // Raised so the dress draws above other images that overlap it.
            imageView.setElevation((float) 5.0);
        } else {
            ImageView imageView = view.findViewById(R.id.dress);
            ImageView jacket = view.findViewById(R.id.jacket);
            ImageView top = view.findViewById(R.id.top);
            ImageView bottom = view.findViewById(R.id.bottom);
            imageView.setVisibility(View.INVISIBLE);
            // Reset to zero because this branch hides the dress slot.
            imageView.setElevation(0);
            jacket.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        }

        // Loaded even when the dress branch hid this slot, so the image is present but not
        // visible.
        Item jacket = outfit.getJacket();
        if (jacket != null) {
            String image_url = jacket.getImage_url();
            ImageView imageView = view.findViewById(R.id.jacket);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide
                    .with(this)
                    .load(image_url)
                    .apply(requestOptions)
                    .into(imageView);
        }

        Item top = outfit.getTop();
        if (top != null) {
            String image_url = top.getImage_url();
            ImageView imageView = view.findViewById(R.id.top);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide
                    .with(this)
                    .load(image_url)
                    .apply(requestOptions)
                    .into(imageView);
        }

        Item bottom = outfit.getBottom();
        if (bottom != null) {
            String image_url = bottom.getImage_url();
            ImageView imageView = view.findViewById(R.id.bottom);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide
                    .with(this)
                    .load(image_url)
                    .apply(requestOptions)
                    .into(imageView);
        }

        // Accessory and shoe sit outside the dress-or-separates choice and are shown in both
        // layouts.
        Item accessory = outfit.getAccessory();
        if (accessory != null) {
            String image_url = accessory.getImage_url();
            ImageView imageView = view.findViewById(R.id.accessory);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide
                    .with(this)
                    .load(image_url)
                    .apply(requestOptions)
                    .into(imageView);
        }

        Item shoes = outfit.getShoe();
        if (shoes != null) {
            String image_url = shoes.getImage_url();
            ImageView imageView = view.findViewById(R.id.shoe);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide
                    .with(this)
                    .load(image_url)
                    .apply(requestOptions)
                    .into(imageView);
        }

        return view;

    }

    /**
     * Changes only the model; in this class the activity's controls are refreshed by the next
     * setMenuVisibility(true).
     */
    public void fav() {
        this.outfit.setFavourite(true);
    }

    public void unfav() {
        this.outfit.setFavourite(false);
    }

}
