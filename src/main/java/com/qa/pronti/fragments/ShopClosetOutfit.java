/*
 * Draws one outfit from the shop closet and marks the piece that matches the shop item being
 * viewed. onCreateView picks one of two layouts. When the outfit has a one-piece, the one-piece
 * group is shown, with jacket, accessory and shoes in its "_op" views. Otherwise the separate
 * group shows top, bottom, jacket, accessory and shoes. Each non-null piece is loaded with Glide
 * using one shared RequestOptions, and any piece whose item id equals the outfit's shopping item
 * id gets its background view shown, a tilt of -4 degrees and 20 dp margins. The
 * OutfitWithBackground is stored as JSON in the arguments so onCreate can restore it after the
 * system recreates the fragment.
 */
package com.qa.pronti.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qa.pronti.R;
import com.qa.pronti.models.shopCloset.Clothes;
import com.qa.pronti.models.shopCloset.Outfit;
import com.qa.pronti.models.shopCloset.OutfitWithBackground;

public class ShopClosetOutfit extends Fragment {

    /**
     * The outfit together with the shopping item id used for highlighting; set by the constructor
     * or restored in onCreate.
     */
    OutfitWithBackground outfitB;
    /**
     * Inner outfit, taken from outfitB each time the view is built.
     */
    Outfit outfit;

    /**
     * For the fragment manager, which recreates the page after a configuration change or process
     * restore; onCreate then reads the outfit back from the arguments.
     */
    public ShopClosetOutfit() {
    }

    /**
     * The outfit is also kept in the arguments bundle, as JSON under "outfit", so it outlives the
     * system recreating the fragment.
     */
    public ShopClosetOutfit(OutfitWithBackground outfitB) {
        this.outfitB = outfitB;
        Bundle args = new Bundle();
        args.putString("outfit", new Gson().toJson(outfitB));
        setArguments(args);
    }

    public static ShopClosetOutfit newInstance() {
        // Wraps a new Outfit in an OutfitWithBackground, for a page created without given data.
        return new ShopClosetOutfit(new OutfitWithBackground(new Outfit(), 0));
    }

    public OutfitWithBackground getOutfit() {
        return this.outfitB;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the arguments only when the constructor did not set the field, so a live
        // object is not replaced by its JSON copy.
        if (outfitB == null) {
            outfitB = new Gson().fromJson(getArguments().getString("outfit"), OutfitWithBackground.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_closet_outfit, container, false);


        // One set of options serves every piece: scale to fit, a loading placeholder, and a
        // transparent image on error so a failed piece leaves its slot blank.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.pronti_loading)
                .error(R.drawable.transparent);


        // Requires outfitB to be set; its outfit decides which layout is used.
        outfit = outfitB.getOutfit();

        Clothes one_piece = outfit.getOne_piece();

        // A one-piece replaces top and bottom, so only the one-piece group is visible; INVISIBLE
        // keeps the other group's space in the layout.
        if (one_piece != null) {

            LinearLayout linearLayoutTop = view.findViewById(R.id.linearLayout);
            linearLayoutTop.setVisibility(View.INVISIBLE);
            LinearLayout linearLayoutBottom = view.findViewById(R.id.linearLayoutOnePiece);
            linearLayoutBottom.setVisibility(View.VISIBLE);

            String one_piece_url = one_piece.getImage_url();
            ImageView one_piece_imageView = view.findViewById(R.id.one_piece);
            Glide
                    .with(this)
                    .load(one_piece_url)
                    .apply(requestOptions)
                    .into(one_piece_imageView);

            // Highlights the piece that matches the viewed item; the same check repeats for every
            // slot, so if several pieces share that id, each one is marked.
            if (one_piece.getItem_id() == outfitB.getShopping_item_id()) {
                ImageView imageView = view.findViewById(R.id.one_piece_background);
                imageView.setVisibility(View.VISIBLE);
                // Tilted 4 degrees anticlockwise against its background.
                one_piece_imageView.setRotation(-4);
                // Converts 20 dp to pixels using the screen density and truncates the result: at
                // density 2.0 this gives 40 px; at 2.625 it gives 52.5, cut to 52.
                int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                // The cast requires the image's parent to be a ConstraintLayout; any other parent
                // would throw ClassCastException here.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) one_piece_imageView.getLayoutParams();
                // Equal margins on all sides shrink the image inside its slot so the background
                // shows around it.
                params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                // Set again so the view lays out with the changed margins.
                one_piece_imageView.setLayoutParams(params);
            }

            // In the one-piece layout the jacket uses the "_op" view ids, not the ids of the
            // separate layout.
            Clothes jacket = outfit.getJacket();
            if (jacket != null) {
                String jacket_url = jacket.getImage_url();
                ImageView jacket_imageView = view.findViewById(R.id.jacket_op);
                Glide
                        .with(this)
                        .load(jacket_url)
                        .apply(requestOptions)
                        .into(jacket_imageView);
                if (jacket.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.jacket_background_op);
                    imageView.setVisibility(View.VISIBLE);
                    jacket_imageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) jacket_imageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    jacket_imageView.setLayoutParams(params);
                }
            }

            // Accessory and shoes follow the same load-then-highlight steps as the jacket.
            Clothes accessory = outfit.getAccessory();
            if (accessory != null) {
                String accessoryUrl = accessory.getImage_url();
                ImageView accessoryImageView = view.findViewById(R.id.accessory_op);
                Glide
                        .with(this)
                        .load(accessoryUrl)
                        .apply(requestOptions)
                        .into(accessoryImageView);
                if (accessory.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.accessory_background_op);
                    imageView.setVisibility(View.VISIBLE);
                    accessoryImageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) accessoryImageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    accessoryImageView.setLayoutParams(params);
                }
            }

            // Shoes go to shoes_op; a null piece makes no image request for its view.
            Clothes shoes = outfit.getShoes();
            if (shoes != null) {
                String shoesUrl = shoes.getImage_url();
                ImageView shoesImageView = view.findViewById(R.id.shoes_op);
                Glide
                        .with(this)
                        .load(shoesUrl)
                        .apply(requestOptions)
                        .into(shoesImageView);
                if (shoes.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.shoes_background_op);
                    imageView.setVisibility(View.VISIBLE);
                    shoesImageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shoesImageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    shoesImageView.setLayoutParams(params);
                }
            }

        } else {

            // Separate pieces: the top group is shown and the one-piece group hidden, the reverse
            // of the branch above.
            LinearLayout linearLayoutTop = view.findViewById(R.id.linearLayout);
            linearLayoutTop.setVisibility(View.VISIBLE);
            LinearLayout linearLayoutBottom = view.findViewById(R.id.linearLayoutOnePiece);
            linearLayoutBottom.setVisibility(View.INVISIBLE);

            // Top and bottom appear only here, since the one-piece branch never reads them.
            Clothes top = outfit.getTop();
            if (top != null) {
                String topUrl = top.getImage_url();
                ImageView topImageView = view.findViewById(R.id.top);
                Glide
                        .with(this)
                        .load(topUrl)
                        .apply(requestOptions)
                        .into(topImageView);
                // Same highlight as for the one-piece: background shown, -4 degree tilt and 20 dp
                // margins.
                if (top.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.topBackground);
                    imageView.setVisibility(View.VISIBLE);
                    topImageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topImageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    topImageView.setLayoutParams(params);
                }
            }

            // The bottom goes to the bottom view, with bottomBackground as its highlight.
            Clothes bottom = outfit.getBottom();
            if (bottom != null) {
                String bottomUrl = bottom.getImage_url();
                ImageView bottomImageView = view.findViewById(R.id.bottom);
                Glide
                        .with(this)
                        .load(bottomUrl)
                        .apply(requestOptions)
                        .into(bottomImageView);
                if (bottom.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.bottomBackground);
                    imageView.setVisibility(View.VISIBLE);
                    bottomImageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomImageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    bottomImageView.setLayoutParams(params);
                }
            }

            // Jacket, accessory and shoes use the plain view ids in this layout.
            Clothes jacket = outfit.getJacket();
            if (jacket != null) {
                String jacketUrl = jacket.getImage_url();
                ImageView jacketImageView = view.findViewById(R.id.jacket);
                Glide
                        .with(this)
                        .load(jacketUrl)
                        .apply(requestOptions)
                        .into(jacketImageView);
                if (jacket.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.jacketBackground);
                    imageView.setVisibility(View.VISIBLE);
                    jacketImageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) jacketImageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    jacketImageView.setLayoutParams(params);
                }
            }

            Clothes accessory = outfit.getAccessory();
            if (accessory != null) {
                String accessoryUrl = accessory.getImage_url();
                ImageView accessoryImageView = view.findViewById(R.id.accessory);
                Glide
                        .with(this)
                        .load(accessoryUrl)
                        .apply(requestOptions)
                        .into(accessoryImageView);
                if (accessory.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.accessoryBackground);
                    imageView.setVisibility(View.VISIBLE);
                    accessoryImageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) accessoryImageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    accessoryImageView.setLayoutParams(params);
                }
            }

            // Last slot; like the others, it is skipped when null.
            Clothes shoes = outfit.getShoes();
            if (shoes != null) {
                String shoesUrl = shoes.getImage_url();
                ImageView shoesImageView = view.findViewById(R.id.shoes);
                Glide
                        .with(this)
                        .load(shoesUrl)
                        .apply(requestOptions)
                        .into(shoesImageView);
                if (shoes.getItem_id() == outfitB.getShopping_item_id()) {
                    ImageView imageView = view.findViewById(R.id.shoesBackground);
                    imageView.setVisibility(View.VISIBLE);
                    shoesImageView.setRotation(-4);
                    int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shoesImageView.getLayoutParams();
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    shoesImageView.setLayoutParams(params);
                }
            }
        }


        // Highlights and image requests are set before the view is returned; Glide fills in the
        // images later, tied to this fragment's lifecycle.
        return view;


    }


}
