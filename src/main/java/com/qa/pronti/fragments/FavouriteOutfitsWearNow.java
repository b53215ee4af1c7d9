/*
 * Shows the user's favourite outfits as a two-column grid of cards. Each card is a background
 * image with item photos (bottom, jacket, top, accessory, shoes, dress) layered at fixed dp
 * positions, plus a heart. onCreate reads the bearer token and makes the window untouchable.
 * getFavsSuccess later builds the grid from the outfits array, records each outfit id in
 * outfitIDs, and lifts the touch block. Cards, hearts and dialog views get ids equal to the outfit
 * id plus a fixed offset, which showWearNow and showUnFav use to open and close one confirmation
 * overlay per card; their yes buttons call wearNow or unFav through Retrofit. A plus button
 * expands into a camera option that checks permissions before starting the camera activity.
 */
package com.qa.pronti.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.CameraSetup;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.modals.WearNow;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.recommend.Outfit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The grid below the inflated layout is built entirely in code. Every card, image and dialog view
 * gets its id from the outfit id plus a fixed offset, so findViewById finds the right view only
 * while those offset ids stay distinct from each other.
 */
public class FavouriteOutfitsWearNow extends Fragment {

    /**
     * Outfits to display, read by getFavsSuccess, which iterates the array directly, so it must be
     * non-null before that method runs. Array order decides grid order: even positions land in the
     * left column and odd positions in the right.
     */
    Outfit[] outfits;

    /**
     * index into the outfits array and id array
     */
    int outfitIndex = 0;

    /**
     * Outfit ids in the same order as outfits, filled by getFavsSuccess. showWearNow and showUnFav
     * walk this list to find and remove open dialogs, so a dialog on a card whose id is absent
     * here is never swept. Entries are only appended, never cleared, within one fragment instance.
     */
    ArrayList<Integer> outfitIDs = new ArrayList<>();

    /**
     * Authorization header value sent with both API calls: "Bearer " followed by the stored token,
     * or just "Bearer " when no token is stored.
     */
    String token;

    ImageButton cameraBtn;

    /**
     * Occasion tag read from shared preferences
     */
    int occasionTagID;

    /**
     * Factory without arguments; it does nothing beyond calling the constructor.
     */
    public static FavouriteOutfitsWearNow newInstance() {
        return new FavouriteOutfitsWearNow();
    }


    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult matches it against the
     * literal 1, so the two must change together.
     */
    int PERMISSION_ALL = 1;

    /**
     * Permissions requested together in one batch. Their order matters: onRequestPermissionsResult
     * reads grantResults by position, index 0 for camera and index 1 for write storage.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    int id;


    /**
     * Blocks touches on the whole activity window until getFavsSuccess finishes building the
     * cards. If that method never runs, or fails before its end, the window stays untouchable
     * until the screen is left (onDestroyView).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the private preferences file "sharedPrefs". getActivity() is non-null here because
        // onCreate runs only after the fragment is attached.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        token = sharedPreferences.getString("token", "");

        // The prefix is applied even to the empty default, so an absent token still yields the
        // header text "Bearer ".
        token = "Bearer " + token;

        // 180 is used when no occasion tag has been stored.
        occasionTagID = sharedPreferences.getInt("occasionTagID", 180);

        //disable screen input
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    /**
     * Builds the grid into favourite_outfits_rel, then lifts the touch block set in onCreate. It
     * reads outfits and getView(), so it must run on the main thread after onCreateView has
     * produced the view and after outfits is assigned. outfitIndex is not reset here and drives
     * the loop, so each outfit is placed at most once per fragment instance.
     */
    public void getFavsSuccess() {
        //create layouts
        LinearLayout col = new LinearLayout(getContext());
        // Vertical column that receives one horizontal row per pair of outfits, filling its parent
        // in both directions.
        col.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        col.setLayoutParams(ll);

        //add outfits ids to id array
        for (Outfit outfit : outfits) {
            // Ids are collected before the loop so that outfitIDs.get(outfitIndex) lines up with
            // outfits[outfitIndex] throughout. With an empty array nothing is added, the loop
            // below never runs, and an empty column is attached.
            outfitIDs.add(outfit.getOutfit_id());
        }

        // Each pass builds one row: the left card at outfitIndex and, if another outfit remains,
        // the right card at the next index. outfitIndex advances by one per card. Example with
        // three outfits: pass one fills a row with indices 0 and 1; pass two places index 2 alone
        // and leaves through the break.
        while (outfitIndex < outfits.length) {

            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llLR1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both row margins are 0 dp, which converts to 0 px at any density, so every row sits
            // flush with the column. The conversion pattern used throughout multiplies dp by the
            // display density, truncates with the int cast, and stores the result back as a float.
            float marginDp1 = 0;
            float pixel1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp1, this.getResources().getDisplayMetrics());
            float marginDp = 0;
            float pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, this.getResources().getDisplayMetrics());
            llLR1.setMargins((int) pixel, (int) pixel1, 0, 0);
            row.setLayoutParams(llLR1);

            //convert to correct layout size
            float heightDP = 243;
            // At a density of 2.625, the card height of 243 dp gives 637.875, truncated to 637 px;
            // the 210 dp width gives 551.25, truncated to 551 px.
            float pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP, this.getResources().getDisplayMetrics());

            float widthDP = 210;
            float pixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDP, this.getResources().getDisplayMetrics());


            //relative layout for background and image overlay - make sure it is of right size
            RelativeLayout rl = new RelativeLayout(getContext());
            // One params object sized to the card. It is also used for this card's background, the
            // right card and the right card's background, so editing it resizes all of them.
            LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams((int) pixelWidth, (int) pixelHeight);
            // Card id is the outfit id plus 674, so outfit 42 gives card id 716. showWearNow
            // receives this card as its view and derives every dialog id from it.
            rl.setId(outfitIDs.get(outfitIndex) + 674);
            rl.setLayoutParams(rlParam);
            // A tap anywhere on the card that no clickable child consumes opens the wear-now
            // confirmation for this card.
            rl.setOnClickListener(this::showWearNow);

            //set background image and size
            ImageView bg = new ImageView(getContext());
            // The background fills the card and is added first, so it draws beneath every later
            // child.
            bg.setImageDrawable(getActivity().getDrawable(R.drawable.outfits_background_favourites));
            bg.setLayoutParams(rlParam);
            rl.addView(bg);

            // Outfit for the left card; outfitIndex has not yet been advanced.
            Outfit o = outfits[outfitIndex];

            // outfit images layout setup
            float heightDP2 = 243;
            float pixelHeight2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP2, this.getResources().getDisplayMetrics());

            float widthDP2 = 210;
            float pixelWidth2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDP2, this.getResources().getDisplayMetrics());

            // Inner layer that holds the item photos. It is the same size as the card but shifted
            // 16 dp right by its left margin, and each item image inside it is placed by its own
            // top and left margins in dp.
            RelativeLayout rel = new RelativeLayout(getContext());

            LinearLayout.LayoutParams rlParami = new LinearLayout.LayoutParams((int) pixelWidth2, (int) pixelHeight2);

            // The inner layer takes the bare outfit id, the same id the heart receives below.
            rel.setId(outfitIDs.get(outfitIndex));
            float topMarginDP2 = 0;
            float topMargin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDP2, this.getResources().getDisplayMetrics());
            float leftMarginDP2 = 16;
            float leftMargin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDP2, this.getResources().getDisplayMetrics());
            rlParami.setMargins((int) leftMargin2, (int) topMargin2, 0, 0);
            rel.setLayoutParams(rlParami);


            // BOTTOM
            if (o.getBottom() != null) {
                // Bottom: 88 by 144 dp, placed 84 dp down and 44 dp in from the inner layer's
                // edge.
                float heightDPb = 144;
                float pixelHeightb = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPb, this.getResources().getDisplayMetrics());

                float widthDPb = 88;
                float pixelWidthb = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPb, this.getResources().getDisplayMetrics());

                String url = o.getBottom().getImage_url();

                ImageView imageViewh = new ImageView(getContext());

                // fitCenter scales the photo to fit inside the fixed box while keeping its aspect
                // ratio, so a tall image leaves empty space at the sides.
                RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                // The view is added to the layer below before the photo has arrived; Glide fills
                // it in once decoding finishes.
                Glide.with(getContext()).load(url).apply(options).into(imageViewh);

                // The MATCH_PARENT sizes given to the constructor are replaced on the next two
                // lines by the fixed pixel height and width.
                LinearLayout.LayoutParams llLRh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRh.height = (int) pixelHeightb;
                llLRh.width = (int) pixelWidthb;
                float topMarginDPh = 84;
                float topMarginh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPh, this.getResources().getDisplayMetrics());
                float leftMarginDPh = 44;
                float leftMarginh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPh, this.getResources().getDisplayMetrics());
                llLRh.setMargins((int) leftMarginh, (int) topMarginh, 0, 0);
                imageViewh.setLayoutParams(llLRh);

                rel.addView(imageViewh);
            }


            // JACKET
            if (o.getJacket() != null) {

                // Jacket: 83 by 110 dp, 16 dp from both the top and the left, in the upper left of
                // the layer.
                float heightDPj = 110;
                float pixelHeightj = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPj, this.getResources().getDisplayMetrics());

                float widthDPj = 83;
                float pixelWidthj = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPj, this.getResources().getDisplayMetrics());


                String urlJack = o.getJacket().getImage_url();

                ImageView imageViewj = new ImageView(getContext());

                RequestOptions optionsi2 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlJack).apply(optionsi2).into(imageViewj);

                LinearLayout.LayoutParams llLRj = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRj.height = (int) pixelHeightj;
                llLRj.width = (int) pixelWidthj;
                float topMarginDPj = 16;
                float topMarginj = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPj, this.getResources().getDisplayMetrics());
                float leftMarginDPj = 16;
                float leftMarginj = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPj, this.getResources().getDisplayMetrics());
                llLRj.setMargins((int) leftMarginj, (int) topMarginj, 0, 0);
                imageViewj.setLayoutParams(llLRj);

                rel.addView(imageViewj);


            }

            // TOP
            if (o.getTop() != null) {

                // Top: 81 by 90 dp, 28 dp down and 68 dp in. It is added after the jacket, so
                // where the two overlap the top draws above it.
                float heightDPt = 90;
                float pixelHeightt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPt, this.getResources().getDisplayMetrics());

                float widthDPt = 81;
                float pixelWidtht = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPt, this.getResources().getDisplayMetrics());


                String urlTop = o.getTop().getImage_url();

                ImageView imageViewt = new ImageView(getContext());

                RequestOptions optionsi3 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlTop).apply(optionsi3).into(imageViewt);

                LinearLayout.LayoutParams llLRt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRt.height = (int) pixelHeightt;
                llLRt.width = (int) pixelWidtht;
                float topMarginDPt = 28;
                float topMargint = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPt, this.getResources().getDisplayMetrics());
                float leftMarginDPt = 68;
                float leftMargint = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPt, this.getResources().getDisplayMetrics());
                llLRt.setMargins((int) leftMargint, (int) topMargint, 0, 0);
                imageViewt.setLayoutParams(llLRt);

                rel.addView(imageViewt);
            }

            //ACCESSORIES
            if (o.getAccessory() != null) {
                // Accessory: 50 by 57 dp, 120 dp down and 104 dp in, to the right of the bottom's
                // area.
                float heightDPa = 57;
                float pixelHeighta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPa, this.getResources().getDisplayMetrics());

                float widthDPa = 50;
                float pixelWidtha = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPa, this.getResources().getDisplayMetrics());

                String urlacc = o.getAccessory().getImage_url();

                ImageView imageViewacc = new ImageView(getContext());

                RequestOptions optionsi1 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlacc).apply(optionsi1).into(imageViewacc);

                LinearLayout.LayoutParams llLRa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRa.height = (int) pixelHeighta;
                llLRa.width = (int) pixelWidtha;
                float topMarginDPa = 120;
                float topMargina = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPa, this.getResources().getDisplayMetrics());
                float leftMarginDPa = 104;
                float leftMargina = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPa, this.getResources().getDisplayMetrics());
                llLRa.setMargins((int) leftMargina, (int) topMargina, 0, 0);
                imageViewacc.setLayoutParams(llLRa);

                rel.addView(imageViewacc);
            }

            //SHOES
            if (o.getShoe() != null) {
                // Shoes: 55 by 65 dp, 170 dp down and 105 dp in, the lowest item on the card.
                float heightDPs = 65;
                float pixelHeights = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPs, this.getResources().getDisplayMetrics());

                float widthDPs = 55;
                float pixelWidths = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPs, this.getResources().getDisplayMetrics());

                String urlSh = o.getShoe().getImage_url();

                ImageView imageViewsh = new ImageView(getContext());

                RequestOptions optionsi5 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlSh).apply(optionsi5).into(imageViewsh);

                LinearLayout.LayoutParams llLRsh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRsh.height = (int) pixelHeights;
                llLRsh.width = (int) pixelWidths;
                float topMarginDPsh = 170;
                float topMarginsh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPsh, this.getResources().getDisplayMetrics());
                float leftMarginDPsh = 105;
                float leftMarginsh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPsh, this.getResources().getDisplayMetrics());
                llLRsh.setMargins((int) leftMarginsh, (int) topMarginsh, 0, 0);
                imageViewsh.setLayoutParams(llLRsh);

                rel.addView(imageViewsh);

            }

            //DRESS
            if (o.getDress() != null) {
                // Dress: 104 by 190 dp at the same 84 dp and 44 dp margins as the bottom, so it
                // occupies the bottom's place at a larger size. When an outfit has both, the dress
                // is added later and draws on top.
                float heightDPd = 190;
                float pixelHeightd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPd, this.getResources().getDisplayMetrics());

                float widthDPd = 104;
                float pixelWidthd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPd, this.getResources().getDisplayMetrics());

                String urlDr = o.getDress().getImage_url();

                ImageView imageViewdr = new ImageView(getContext());

                RequestOptions optionsi6 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlDr).apply(optionsi6).into(imageViewdr);

                LinearLayout.LayoutParams llLRdr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRdr.height = (int) pixelHeightd;
                llLRdr.width = (int) pixelWidthd;
                float topMarginDPdr = 84;
                float topMargindr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPdr, this.getResources().getDisplayMetrics());
                float leftMarginDPdr = 44;
                float leftMargindr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPdr, this.getResources().getDisplayMetrics());
                llLRdr.setMargins((int) leftMargindr, (int) topMargindr, 0, 0);
                imageViewdr.setLayoutParams(llLRdr);

                rel.addView(imageViewdr);

            }

            //heart

            ImageView imgv = new ImageView(getContext());
            // Heart: 50 by 50 dp, 15 dp down and 130 dp in from the card's left edge. It is added
            // to the card after the inner layer, so it draws above the items.
            imgv.setImageDrawable(getActivity().getDrawable(R.drawable.fav_heart));
            float heartHeightDP = 50;
            float heartPixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heartHeightDP, this.getResources().getDisplayMetrics());

            float heartWidthDP = 50;
            float heartPixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heartWidthDP, this.getResources().getDisplayMetrics());

            // These heart params are reused for the right card's heart, so both hearts share one
            // params object.
            LinearLayout.LayoutParams llLR = new LinearLayout.LayoutParams((int) heartPixelWidth, (int) heartPixelHeight);

            float topMarginDP = 15;
            float topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDP, this.getResources().getDisplayMetrics());
            float leftMarginDP = 130;
            float leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDP, this.getResources().getDisplayMetrics());
            llLR.setMargins((int) leftMargin, (int) topMargin, 0, 0);
            imgv.setLayoutParams(llLR);

            // The heart's id is the bare outfit id. showUnFav uses it to find the card at id plus
            // 674, and the id travels on to unFav unchanged.
            imgv.setId(outfitIDs.get(outfitIndex));

            // The heart is clickable, so a tap on it opens the remove-from-favourites dialog and
            // does not reach the card's wear-now listener.
            imgv.setOnClickListener(this::showUnFav);

            // The index advances past the left card before the check below decides whether a right
            // card exists.
            outfitIndex++;

            //left card
            rl.addView(rel);
            rl.addView(imgv);
            row.addView(rl);

            // With an odd count, the last row holds only a left card. That row must be added to
            // the column here because the break skips the addView at the end of the loop.
            if (outfitIndex >= outfits.length) {
                col.addView(row);
                break;
            }


            // right card
            //relative layout for background and image overlay - make sure it is of right size
            RelativeLayout rl1 = new RelativeLayout(getContext());
            // The right card repeats the left card's construction for the next outfit with the
            // same offsets, so every card follows one id scheme: outfit 43 gives card id 717.
            rl1.setId(outfitIDs.get(outfitIndex) + 674);
            // Shares rlParam with the left card, so both cards have the same size.
            rl1.setLayoutParams(rlParam);
            rl1.setOnClickListener(this::showWearNow);

            //set background image and size
            ImageView bg1 = new ImageView(getContext());
            bg1.setImageDrawable(getActivity().getDrawable(R.drawable.outfits_background_favourites));
            bg1.setLayoutParams(rlParam);
            rl1.addView(bg1);

            // Outfit for the right card, at the index just advanced to.
            Outfit o1 = outfits[outfitIndex];

            RelativeLayout rel1 = new RelativeLayout(getContext());

            rel.setId(outfitIDs.get(outfitIndex));
            // The inner layer shares the left card's params, including the 16 dp left margin.
            rel1.setLayoutParams(rlParami);


            // BOTTOM

            if (o1.getBottom() != null) {
                // The item blocks below mirror the left card's, with identical sizes, margins and
                // drawing order.
                float heightDPb1 = 144;
                float pixelHeightb1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPb1, this.getResources().getDisplayMetrics());

                float widthDPb1 = 88;
                float pixelWidthb1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPb1, this.getResources().getDisplayMetrics());

                String url1 = o1.getBottom().getImage_url();

                ImageView imageViewhh = new ImageView(getContext());

                RequestOptions options1 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(url1).apply(options1).into(imageViewhh);

                LinearLayout.LayoutParams llLRhh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRhh.height = (int) pixelHeightb1;
                llLRhh.width = (int) pixelWidthb1;
                float topMarginDPhh = 84;
                float topMarginhh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPhh, this.getResources().getDisplayMetrics());
                float leftMarginDPhh = 44;
                float leftMarginhh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPhh, this.getResources().getDisplayMetrics());
                llLRhh.setMargins((int) leftMarginhh, (int) topMarginhh, 0, 0);
                imageViewhh.setLayoutParams(llLRhh);

                rel1.addView(imageViewhh);

            }
            // JACKET
            if (o1.getJacket() != null) {
                float heightDPj1 = 110;
                float pixelHeightj1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPj1, this.getResources().getDisplayMetrics());

                float widthDPj1 = 83;
                float pixelWidthj1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPj1, this.getResources().getDisplayMetrics());


                String urlJack1 = o1.getJacket().getImage_url();

                ImageView imageViewji = new ImageView(getContext());

                RequestOptions optionsi7 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlJack1).apply(optionsi7).into(imageViewji);

                LinearLayout.LayoutParams llLRji = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRji.height = (int) pixelHeightj1;
                llLRji.width = (int) pixelWidthj1;
                float topMarginDPji = 16;
                float topMarginji = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPji, this.getResources().getDisplayMetrics());
                float leftMarginDPji = 16;
                float leftMarginji = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPji, this.getResources().getDisplayMetrics());
                llLRji.setMargins((int) leftMarginji, (int) topMarginji, 0, 0);
                imageViewji.setLayoutParams(llLRji);

                rel1.addView(imageViewji);

            }

            // TOP
            if (o1.getTop() != null) {
                float heightDPt1 = 90;
                float pixelHeightt1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPt1, this.getResources().getDisplayMetrics());

                float widthDPt1 = 81;
                float pixelWidtht1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPt1, this.getResources().getDisplayMetrics());


                String urlTop1 = o1.getTop().getImage_url();

                ImageView imageViewti = new ImageView(getContext());

                RequestOptions optionsi8 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlTop1).apply(optionsi8).into(imageViewti);

                LinearLayout.LayoutParams llLRti = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRti.height = (int) pixelHeightt1;
                llLRti.width = (int) pixelWidtht1;
                float topMarginDPti = 28;
                float topMarginti = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPti, this.getResources().getDisplayMetrics());
                float leftMarginDPti = 68;
                float leftMarginti = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPti, this.getResources().getDisplayMetrics());
                llLRti.setMargins((int) leftMarginti, (int) topMarginti, 0, 0);
                imageViewti.setLayoutParams(llLRti);

                rel1.addView(imageViewti);
            }

            //ACCESSORIES
            if (o1.getAccessory() != null) {
                float heightDPa1 = 57;
                float pixelHeighta1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPa1, this.getResources().getDisplayMetrics());

                float widthDPa1 = 50;
                float pixelWidtha1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPa1, this.getResources().getDisplayMetrics());

                String urlacc1 = o1.getAccessory().getImage_url();

                ImageView imageViewacci = new ImageView(getContext());

                RequestOptions optionsi9 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlacc1).apply(optionsi9).into(imageViewacci);

                LinearLayout.LayoutParams llLRai = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRai.height = (int) pixelHeighta1;
                llLRai.width = (int) pixelWidtha1;
                float topMarginDPai = 120;
                float topMarginai = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPai, this.getResources().getDisplayMetrics());
                float leftMarginDPai = 104;
                float leftMarginai = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPai, this.getResources().getDisplayMetrics());
                llLRai.setMargins((int) leftMarginai, (int) topMarginai, 0, 0);
                imageViewacci.setLayoutParams(llLRai);

                rel1.addView(imageViewacci);
            }

            //SHOES
            if (o1.getShoe() != null) {
                float heightDPs1 = 65;
                float pixelHeights1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPs1, this.getResources().getDisplayMetrics());

                float widthDPs1 = 55;
                float pixelWidths1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPs1, this.getResources().getDisplayMetrics());

                String urlSh1 = o1.getShoe().getImage_url();

                ImageView imageViewshi = new ImageView(getContext());

                RequestOptions optionsi10 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlSh1).apply(optionsi10).into(imageViewshi);

                LinearLayout.LayoutParams llLRshi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRshi.height = (int) pixelHeights1;
                llLRshi.width = (int) pixelWidths1;
                float topMarginDPshi = 170;
                float topMarginshi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPshi, this.getResources().getDisplayMetrics());
                float leftMarginDPshi = 105;
                float leftMarginshi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPshi, this.getResources().getDisplayMetrics());
                llLRshi.setMargins((int) leftMarginshi, (int) topMarginshi, 0, 0);
                imageViewshi.setLayoutParams(llLRshi);

                rel1.addView(imageViewshi);

            }

            //DRESS
            if (o1.getDress() != null) {
                float heightDPd1 = 190;
                float pixelHeightd1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDPd1, this.getResources().getDisplayMetrics());

                float widthDPd1 = 104;
                float pixelWidthd1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDPd1, this.getResources().getDisplayMetrics());

                String urlDr1 = o1.getDress().getImage_url();

                ImageView imageViewdi = new ImageView(getContext());

                RequestOptions optionsi11 = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.transparent);

                Glide.with(getContext()).load(urlDr1).apply(optionsi11).into(imageViewdi);

                LinearLayout.LayoutParams llLRdi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llLRdi.height = (int) pixelHeightd1;
                llLRdi.width = (int) pixelWidthd1;
                float topMarginDPdi = 84;
                float topMargindi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDPdi, this.getResources().getDisplayMetrics());
                float leftMarginDPdi = 44;
                float leftMargindi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDPdi, this.getResources().getDisplayMetrics());
                llLRdi.setMargins((int) leftMargindi, (int) topMargindi, 0, 0);
                imageViewdi.setLayoutParams(llLRdi);

                rel1.addView(imageViewdi);

            }

            // The right heart reuses the left heart's params object, so it lands at the same 130
            // dp and 15 dp offsets within its own card.
            ImageView imgv2 = new ImageView(getContext());
            imgv2.setImageDrawable(getActivity().getDrawable(R.drawable.fav_heart));
            imgv2.setLayoutParams(llLR);

            // Like the left heart, it carries the bare outfit id read by showUnFav.
            imgv2.setId(outfitIDs.get(outfitIndex));

            imgv2.setOnClickListener(this::showUnFav);

            // Second advance. After a full pass outfitIndex has moved by two, and the while
            // condition decides whether another row follows.
            outfitIndex++;
            //right card
            rl1.addView(rel1);
            rl1.addView(imgv2);
            row.addView(rl1);

            // Full rows of two are added here; a single-card row was already added before the
            // break.
            col.addView(row);

        }

        // getView() must be non-null at this point, meaning the view from onCreateView still
        // exists when the grid is attached.
        RelativeLayout relLayout = getView().findViewById(R.id.favourite_outfits_rel);
        relLayout.addView(col);

        //enable screen input
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }


    /**
     * On clicking a card (left or right) the option to wear this outfit appears
     */
    public void showWearNow(View v) {

        //check to see if confirm dialog already exists on another outfit and delete from that dialog + view
        for (int id : outfitIDs) {
            // First sweep closes any open wear-now dialog on any card. A text view at outfit id
            // plus 1192 marks one, and its text, button row (plus 1887) and overlay (plus 1374)
            // are removed from the card at plus 674. This also clears a dialog already open on the
            // tapped card before it is rebuilt below.
            if (getView().findViewById(id + 1192) != null) {
                RelativeLayout card = getView().findViewById(id + 674);
                TextView text = getView().findViewById(id + 1192);
                card.removeView(text);
                LinearLayout buttonRow = getView().findViewById(id + 1887);
                card.removeView(buttonRow);
                ImageView overlay = getView().findViewById(id + 1374);
                card.removeView(overlay);
            }
        }
        // Second sweep does the same for remove-from-favourites dialogs, whose text, row and
        // overlay sit at plus 191, 886 and 373. After both sweeps, only the dialog created below
        // remains open.
        for (int id : outfitIDs) {
            if (getView().findViewById(id + 191) != null) {
                RelativeLayout card = getView().findViewById(id + 674);
                TextView text = getView().findViewById(id + 191);
                card.removeView(text);
                LinearLayout buttonRow = getView().findViewById(id + 886);
                card.removeView(buttonRow);
                ImageView overlay = getView().findViewById(id + 373);
                card.removeView(overlay);
            }
        }
        //add a dialog for wear now + darkened background
        RelativeLayout rel = (RelativeLayout) v;

        ImageView overlay = new ImageView(getContext());
        // Example: outfit 42 has card 716, so the overlay gets 716 + 1374 - 674 = 1416, which
        // equals 42 + 1374, the id the first sweep looks for.
        overlay.setId(v.getId() + 1374 - 674);
        overlay.setImageDrawable(getActivity().getDrawable(R.drawable.overlay_favourites));
        // The overlay is added after the card's existing children, so it draws over the items and
        // the heart, beneath the dialog views added next.
        rel.addView(overlay);

        TextView textView = new TextView(getContext());
        textView.setText("Wear this outfit now?");
        Typeface type = ResourcesCompat.getFont(getContext(), R.font.nunito_bold);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTypeface(type);
        // Text id is the outfit id plus 1192 (1234 for outfit 42). The sweeps use this id to
        // detect an open wear-now dialog, so it must be set before any later sweep can close this
        // dialog.
        textView.setId(v.getId() + 1192 - 674);

        // The text box is 150 dp wide and wraps its height. It is placed 80 dp down and 30 dp in,
        // and its text is centred inside it.
        float widthDP1 = 150;
        float pixelWidth1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDP1, this.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams rel1 = new RelativeLayout.LayoutParams((int) pixelWidth1, RelativeLayout.LayoutParams.WRAP_CONTENT);

        float topMarginDP = 80;
        float topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDP, this.getResources().getDisplayMetrics());

        float leftMarginDP = 30;
        float leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDP, this.getResources().getDisplayMetrics());

        textView.setGravity(Gravity.CENTER);

        rel1.setMargins((int) leftMargin, (int) topMargin, 0, 0);

        // White text, drawn on top of the overlay.
        textView.setTextColor(Color.parseColor("#FFFFFF"));

        textView.setLayoutParams(rel1);
        rel.addView(textView);


        ImageView buttonYes = new ImageView(getContext());
        buttonYes.setImageDrawable(getActivity().getDrawable(R.drawable.unfav_yes));

        float widthDP2 = 65;
        float pixelWidth2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDP2, this.getResources().getDisplayMetrics());
        float heightDP2 = 35;
        float pixelHeight2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP2, this.getResources().getDisplayMetrics());

        float leftMarginDP2 = 10;
        float leftMargin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDP2, this.getResources().getDisplayMetrics());

        // One params object, 65 by 35 dp with a 10 dp left margin, is shared by both buttons, so
        // they always match in size.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) pixelWidth2, (int) pixelHeight2);
        l.setMargins((int) leftMargin2, 0, 0, 0);


        buttonYes.setLayoutParams(l);
        // Example: for outfit 42 the yes button gets id 716, and wearNow sends 716 - 674 = 42.
        buttonYes.setId(v.getId());
        buttonYes.setOnClickListener(this::wearNow);

        ImageView buttonNo = new ImageView(getContext());
        buttonNo.setImageDrawable(getActivity().getDrawable(R.drawable.unfav_no));
        buttonNo.setLayoutParams(l);


        LinearLayout buttonRow = new LinearLayout(getContext());
        // Row id is the outfit id plus 1887 (1929 for outfit 42), which the first sweep matches.
        buttonRow.setId(v.getId() + 1887 - 674);

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams llLR1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button row sits 130 dp down and 20 dp in, below the text placed at 80 dp.
        float marginDp1 = 130;
        float pixel1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp1, this.getResources().getDisplayMetrics());
        float marginDp = 20;
        float pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, this.getResources().getDisplayMetrics());

        llLR1.setMargins((int) pixel, (int) pixel1, 0, 0);
        buttonRow.setLayoutParams(llLR1);
        // No closes only this dialog by removing the three views captured here; it sends no
        // request and leaves outfitIDs untouched.
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel.removeView(overlay);
                rel.removeView(textView);
                rel.removeView(buttonRow);
            }
        });
        // Yes is added first, so it sits on the left of the row.
        buttonRow.addView(buttonYes);
        buttonRow.addView(buttonNo);
        rel.addView(buttonRow);
    }


    /**
     * Wear now endpoint call
     */
    public void wearNow(View v) {

        // the yes button carries the card id, which is the outfit id offset by 674
        int id = v.getId() - 674;

        // A new Retrofit client is built on every tap, using Gson to parse the response into a
        // Message; each tap sends exactly one request.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // Sends the outfit id with the bearer header. enqueue runs the request off the main
        // thread, and on Android Retrofit delivers the callbacks on the main thread.
        Call<Message> call = jsonPlaceHolderAPI.wearOutfit(id, token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {

                // Only a 2xx response shows the WearNow dialog. Any other status is logged, and
                // the confirmation overlay stays on the card.
                if (response.isSuccessful()) {
                    // Runs on the callback: a fragment detached by then shows nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    WearNow dialogFragment = new WearNow();
                    // The dialog is shown on the activity's fragment manager with an empty tag.
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "");

                } else {
                    Log.e("myTag", response.toString());
                }

            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null to the log.
                Log.e("myTag", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Back button
     */
    public void back(View v) {
        // Finds the fragment with id fragment2 in the activity's manager, takes its nav
        // controller, and navigates to the favs destination. getActivity() must be non-null, which
        // holds while this view is attached and clickable.
        NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2)).navigate(R.id.favs);

    }

    /**
     * On clicking unfav, similar to the wear now method
     */
    public void showUnFav(View v) {

        // Runs the same two sweeps as showWearNow, so opening this dialog closes any dialog of
        // either kind on any card.
        for (int id : outfitIDs) {
            if (getView().findViewById(id + 1192) != null) {
                RelativeLayout card = getView().findViewById(id + 674);
                TextView text = getView().findViewById(id + 1192);
                card.removeView(text);
                LinearLayout buttonRow = getView().findViewById(id + 1887);
                card.removeView(buttonRow);
                ImageView overlay = getView().findViewById(id + 1374);
                card.removeView(overlay);
            }
        }
        for (int id : outfitIDs) {
            if (getView().findViewById(id + 191) != null) {
                RelativeLayout card = getView().findViewById(id + 674);
                TextView text = getView().findViewById(id + 191);
                card.removeView(text);
                LinearLayout buttonRow = getView().findViewById(id + 886);
                card.removeView(buttonRow);
                ImageView overlay = getView().findViewById(id + 373);
                card.removeView(overlay);
            }
        }


        // v is the heart, whose id is the bare outfit id, so the card is found at id plus 674.
        // This differs from showWearNow, which receives the card itself.
        RelativeLayout rel = getView().findViewById(v.getId() + 674);
        ImageView overlay = new ImageView(getContext());
        // This dialog's ids are the outfit id plus 373, 191 and 886, which give 415, 233 and 928
        // for outfit 42; these are the offsets the second sweep searches.
        overlay.setId(v.getId() + 373);
        overlay.setImageDrawable(getActivity().getDrawable(R.drawable.overlay_favourites));
        rel.addView(overlay);

        TextView textView = new TextView(getContext());
        textView.setText("Remove from favourites?");
        Typeface type = ResourcesCompat.getFont(getContext(), R.font.nunito_bold);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTypeface(type);
        textView.setId(v.getId() + 191);

        // Layout values match the wear-now dialog: a 150 dp text box at 80 dp down and 30 dp in,
        // and a row of two 65 by 35 dp buttons at 130 dp down and 20 dp in.
        float widthDP1 = 150;
        float pixelWidth1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDP1, this.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams rel1 = new RelativeLayout.LayoutParams((int) pixelWidth1, RelativeLayout.LayoutParams.WRAP_CONTENT);

        float topMarginDP = 80;
        float topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDP, this.getResources().getDisplayMetrics());

        float leftMarginDP = 30;
        float leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDP, this.getResources().getDisplayMetrics());

        textView.setGravity(Gravity.CENTER);

        rel1.setMargins((int) leftMargin, (int) topMargin, 0, 0);

        textView.setTextColor(Color.parseColor("#FFFFFF"));

        textView.setLayoutParams(rel1);
        rel.addView(textView);


        ImageView buttonYes = new ImageView(getContext());
        buttonYes.setImageDrawable(getActivity().getDrawable(R.drawable.unfav_yes));

        float widthDP2 = 65;
        float pixelWidth2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDP2, this.getResources().getDisplayMetrics());
        float heightDP2 = 35;
        float pixelHeight2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP2, this.getResources().getDisplayMetrics());

        float leftMarginDP2 = 10;
        float leftMargin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDP2, this.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) pixelWidth2, (int) pixelHeight2);
        l.setMargins((int) leftMargin2, 0, 0, 0);


        buttonYes.setLayoutParams(l);
        // Unlike the wear-now yes button, no offset is added here, so unFav uses the id without
        // any subtraction.
        buttonYes.setId(v.getId());
        buttonYes.setOnClickListener(this::unFav);

        ImageView buttonNo = new ImageView(getContext());
        buttonNo.setImageDrawable(getActivity().getDrawable(R.drawable.unfav_no));
        buttonNo.setLayoutParams(l);


        LinearLayout buttonRow = new LinearLayout(getContext());
        buttonRow.setId(v.getId() + 886);

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams llLR1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float marginDp1 = 130;
        float pixel1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp1, this.getResources().getDisplayMetrics());
        float marginDp = 20;
        float pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, this.getResources().getDisplayMetrics());

        llLR1.setMargins((int) pixel, (int) pixel1, 0, 0);
        buttonRow.setLayoutParams(llLR1);
        // No removes only this dialog's three views and leaves the favourite in place.
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel.removeView(overlay);
                rel.removeView(textView);
                rel.removeView(buttonRow);
            }
        });
        buttonRow.addView(buttonYes);
        buttonRow.addView(buttonNo);
        rel.addView(buttonRow);
    }


    /**
     * Unfav endpoint
     *
     * @param v confirm button, its id is the outfit id
     */
    public void unFav(View v) {

        int id = v.getId();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // Requests deletion of this outfit as a favourite, with the bearer header; the callbacks
        // below run after the response arrives.
        Call<Message> call = jsonPlaceHolderAPI.deleteFavourite(id, token);


        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {

                // A non-2xx status is logged and the grid stays as it was, open dialog included.
                // On success the code below rebuilds the screen by navigating to this fragment's
                // own destination; the new instance starts with an empty outfitIDs and outfitIndex
                // at 0, and blocks touches again in onCreate.
                if (!response.isSuccessful()) {
                    Log.e("UnFavourite Failed", response.toString());
                    return;
                }
                // a fragment detached by then has no screen to refresh
                if (getActivity() == null) {
                    return;
                }

                //refresh fragment
                NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2)).navigate(R.id.favouriteOutfitsWearNow);

            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {

                // Network failures are only logged, and the open dialog stays on the card.
                Log.e("UnFavourite Failed", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Expands the plus button to display camera pop up options
     *
     * @param v plus layout view
     */
    public void expandPlus(View v) {
        // Swaps the plus icon for the expanded panel. INVISIBLE rather than GONE keeps the icon's
        // space in the layout, so nothing shifts.
        ImageView plusIcon = getView().findViewById(R.id.closet_plus);
        RelativeLayout expandedIcon = getView().findViewById(R.id.closet_expand_plus);
        plusIcon.setVisibility(View.INVISIBLE);
        expandedIcon.setVisibility(View.VISIBLE);
        ImageView closet = getView().findViewById(R.id.imageView25);
        // The listener is set on every expand, but setOnClickListener replaces the previous one,
        // so each tap still triggers a single permission check.
        closet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askCameraPermissions();
            }
        });
    }

    /**
     * Opens the camera at once if all three permissions are granted. Otherwise it requests all
     * three together, including any already granted, and leaves opening the camera to
     * onRequestPermissionsResult.
     */
    public void askCameraPermissions() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns right after the request, so openCamera is not reached before the user
                // answers.
                requestPermissions(PERMISSIONS, PERMISSION_ALL);
                return;
            }
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] perms, int[] grantResults) {

        // For request code 1, the camera opens only when results 0 and 1 (camera and write
        // storage, in PERMISSIONS order) are granted; the read-storage result is not consulted. An
        // empty result array, as after a cancelled request, is stopped by the length check before
        // any index is read.
        switch (permsRequestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
        }
    }


    /**
     * Starts CameraSetup as a new activity on top of the current one, which remains underneath
     * together with this fragment.
     */
    public void openCamera() {
        Intent intent = new Intent(getActivity(), CameraSetup.class);
        startActivity(intent);


    }

    /**
     * Collapses the plus button options
     *
     * @param view minimize button
     */
    public void minimizePlus(View view) {
        // Reverses expandPlus by showing the plus icon and hiding the panel. The camera option
        // keeps its click listener while hidden.
        ImageView plusIcon = getView().findViewById(R.id.closet_plus);
        RelativeLayout expandedIcon = getView().findViewById(R.id.closet_expand_plus);
        plusIcon.setVisibility(View.VISIBLE);
        expandedIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates the layout and wires only the static buttons. The card grid is added later by
     * getFavsSuccess into favourite_outfits_rel of the view returned here.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_favourite_outfits_wear_now, container, false);

        // The back arrow runs back, which navigates to the favs destination.
        ImageView ivBack = rootView.findViewById(R.id.back_fav);
        ivBack.setOnClickListener(this::back);

        ImageView plusIcon = rootView.findViewById(R.id.closet_plus);
        ImageView minimizeIcon = rootView.findViewById(R.id.closet_minimize_plus);

        // Plus and minimize toggle the same two views in opposite directions.
        plusIcon.setOnClickListener(this::expandPlus);
        minimizeIcon.setOnClickListener(this::minimizePlus);

        //loading gif transition
        ImageView loading = rootView.findViewById(R.id.loading);
        // The loading image is made visible as soon as the view is created, before any cards
        // exist.
        loading.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // super runs first. getActivity() is still non-null here because a fragment's view is
        // destroyed before the fragment detaches.
        super.onDestroyView();
        // The screen is left: the window must not stay untouchable.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


}
