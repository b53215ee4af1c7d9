/*
 * Shows one outfit's clothing pieces in a fixed layout, loading their images with Glide. onCreate
 * restores the outfit from the JSON argument only when the field is still empty. onCreateView then
 * shows either the dress alone or the jacket, top and bottom slots, and loads each non-null piece
 * into its view.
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

/**
 * Shows a single outfit. The outfit is passed through the constructor and kept in the arguments
 * as JSON, so a fragment that the system recreates with the no-argument constructor reads it back.
 */
public class FavouriteOutfit extends Fragment {

    private Outfit outfit;
    /**
     * Used when the system recreates the fragment. It works only if the arguments already hold the
     * "outfit" JSON, because onCreate reads that key when the field is null.
     */
    public FavouriteOutfit() {
    }

    public FavouriteOutfit(Outfit o)
    {
        outfit = o;
        Bundle args = new Bundle();
        // The whole outfit is stored as one Gson string under "outfit", and onCreate parses it
        // back with the same Gson type.
        args.putString("outfit", new Gson().toJson(o));
        setArguments(args);
    }

    /**
     * Wraps a new, empty Outfit, so the arguments always hold JSON that onCreate can parse.
     */
    public static FavouriteOutfit newInstance() {
        return new FavouriteOutfit(new Outfit());
    }

    public Outfit getOutfit() {
        return outfit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set when the constructor with an outfit was used. It is null after
        // recreation through the no-argument constructor, when the JSON is the only copy left.
        if (outfit == null) {
            outfit = new Gson().fromJson(getArguments().getString("outfit"), Outfit.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_favourite_outfit, container, false);

        Item item;
        // Each view comes from a fresh inflate, so a slot with no item keeps whatever the layout
        // defines for it and needs no reset here. The dress is raised to elevation 5 when shown
        // and reset to 0 otherwise.
        if ((item = outfit.getDress()) != null) {
            ImageView jacket = view.findViewById(R.id.jacket);
            ImageView top = view.findViewById(R.id.top);
            ImageView bottom = view.findViewById(R.id.bottom);
            jacket.setVisibility(View.INVISIBLE);
            top.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.INVISIBLE);

            ImageView dress = view.findViewById(R.id.dress);
            dress.setVisibility(View.VISIBLE);
            String image_url = item.getImage_url();
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            // Glide.with(this) ties the request to this fragment's lifecycle, so loads are paused
            // and cleared along with the fragment.
            Glide.with(this).load(image_url).apply(requestOptions).into(dress);
            dress.setElevation(5);
        }
        else {
            ImageView dress = view.findViewById(R.id.dress);
            ImageView jacket = view.findViewById(R.id.jacket);
            ImageView top = view.findViewById(R.id.top);
            ImageView bottom = view.findViewById(R.id.bottom);

            dress.setVisibility(View.INVISIBLE);
            dress.setElevation(0);
            jacket.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        }
        // The jacket, top and bottom are loaded even in the dress case, into views that stay
        // hidden.
        if ((item = outfit.getJacket()) != null) {
            String image_url = item.getImage_url();
            ImageView jacket = view.findViewById(R.id.jacket);
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(this).load(image_url).apply(requestOptions).into(jacket);
        }
        if ((item = outfit.getTop()) != null) {
            String image_url = item.getImage_url();
            ImageView top = view.findViewById(R.id.top);
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(this).load(image_url).apply(requestOptions).into(top);
        }
        if ((item = outfit.getBottom()) != null) {
            String image_url = item.getImage_url();
            ImageView bottom = view.findViewById(R.id.bottom);
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(this).load(image_url).apply(requestOptions).into(bottom);
        }
        if ((item = outfit.getAccessory()) != null) {
            String image_url = item.getImage_url();
            ImageView accessory = view.findViewById(R.id.accessory);
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(this).load(image_url).apply(requestOptions).into(accessory);
        }
        // Shoe and accessory slots are shown in both cases; only the dress decides the jacket, top
        // and bottom visibility.
        if ((item = outfit.getShoe()) != null) {
            String image_url = item.getImage_url();
            ImageView shoe = view.findViewById(R.id.shoe);
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(this).load(image_url).apply(requestOptions).into(shoe);
        }
        return view;
    }
}
