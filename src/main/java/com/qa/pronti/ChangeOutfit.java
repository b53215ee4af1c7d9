/*
 * Shows a recommended outfit item by item and lets the user pick one category to swap out.
 * onCreate reads the outfit id and two maps from the launching intent, loads each category image
 * with Glide and shows either a dress or a top-and-bottom pair. Tapping an item runs select, which
 * uses the label text color as its only selection state and toggles the highlight and the enabled
 * change button through clearSelection and changeButtonVisible. change then starts
 * ChooseFromCloset with the chosen category label, the outfit id and the item id map.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

public class ChangeOutfit extends AppCompatActivity {

    /**
     * View ids captured in onCreate from the six item ImageViews so that select can tell which one
     * was tapped by comparing v.getId().
     */
    int dress_id, jacket_id, top_id, bottom_id, shoe_id, accessory_id;
    /**
     * Category key ("dress", "jacket", "top", "bottom", "accessory", "shoe") to image URL,
     * replaced by the map from the intent extras.
     */
    HashMap<String, String> item_imageurls = new HashMap<>();
    /**
     * Received from the intent and forwarded unchanged to ChooseFromCloset in change.
     */
    HashMap<String, Integer> item_ids = new HashMap<>();
    /**
     * Category label of the last highlighted item, such as "TOPS"; clearSelection does not reset
     * it.
     */
    String selected;
    String outfit_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.hide();

        setContentView(R.layout.activity_change_outfit);

        Intent in =getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry these extras,
        // and the two maps must be the declared HashMap types for the casts.
        outfit_id = in.getExtras().getString("outfit_id");
        item_imageurls = (HashMap<String, String>) in.getExtras().get("item_imageurls");
        item_ids = (HashMap<String, Integer>) in.getExtras().get("item_ids");

        // getString returns null when "occasionNameRecommend" has never been stored, and that null
        // is passed to setText.
        SharedPreferences sp = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        TextView otw = findViewById(R.id.occasion_card);
        String occasionTag = sp.getString("occasionNameRecommend", null);
        otw.setText(occasionTag);

        // A missing "dress" key yields the "None" default. The first branch hides top and bottom,
        // shows the dress image and raises it with elevation 5.
        String dress_url = item_imageurls.getOrDefault("dress", "None");
        if (dress_url != "None") {
            ImageView top_image = findViewById(R.id.top);
            ImageView bottom_image = findViewById(R.id.bottom);
            top_image.setVisibility(View.INVISIBLE);
            bottom_image.setVisibility(View.INVISIBLE);

            ImageView dress_image = findViewById(R.id.dress);
            // dress_id is assigned in both branches, so select can still match the dress view
            // while it is hidden.
            dress_id = dress_image.getId();
            dress_image.setVisibility(View.VISIBLE);
            RequestOptions ro_feed_dress = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(getApplicationContext()).load(dress_url).apply(ro_feed_dress).into(dress_image);
            dress_image.setElevation(5);
        }
        else {
            // The reverse layout: dress hidden with elevation reset to 0, top and bottom shown.
            ImageView dress_image = findViewById(R.id.dress);
            dress_id = dress_image.getId();
            ImageView top_image = findViewById(R.id.top);
            ImageView bottom_image = findViewById(R.id.bottom);
            dress_image.setVisibility(View.INVISIBLE);
            dress_image.setElevation(0);
            top_image.setVisibility(View.VISIBLE);
            bottom_image.setVisibility(View.VISIBLE);
        }

        // Shared by the remaining five loads: the loading drawable shows while a request runs, and
        // a transparent drawable replaces an image that fails to load.
        RequestOptions ro_feed = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.pronti_loading)
                .error(R.drawable.transparent);

        // Each category id is stored even when no URL is loaded, so its view stays selectable.
        String jacket_url = item_imageurls.getOrDefault("jacket", "None");
        ImageView jacket_image = findViewById(R.id.jacket);
        jacket_id = jacket_image.getId();
        if (jacket_url != "None") {
            Glide.with(getApplicationContext()).load(jacket_url).apply(ro_feed).into(jacket_image);
        }

        String top_url = item_imageurls.getOrDefault("top", "None");
        ImageView top_image = findViewById(R.id.top);
        top_id = top_image.getId();
        if (top_url != "None") {
            Glide.with(getApplicationContext()).load(top_url).apply(ro_feed).into(top_image);
        }

        String bottom_url = item_imageurls.getOrDefault("bottom", "None");
        ImageView bottom_image = findViewById(R.id.bottom);
        bottom_id = bottom_image.getId();
        if (bottom_url != "None") {
            Glide.with(getApplicationContext()).load(bottom_url).apply(ro_feed).into(bottom_image);
        }

        String accessory_url = item_imageurls.getOrDefault("accessory", "None");
        ImageView accessory_image = findViewById(R.id.accessory);
        accessory_id = accessory_image.getId();
        if (accessory_url != "None") {
            Glide.with(getApplicationContext()).load(accessory_url).apply(ro_feed).into(accessory_image);
        }

        String shoe_url = item_imageurls.getOrDefault("shoe", "None");
        ImageView shoe_image = findViewById(R.id.shoe);
        shoe_id = shoe_image.getId();
        if (shoe_url != "None") {
            Glide.with(getApplicationContext()).load(shoe_url).apply(ro_feed).into(shoe_image);
        }
    }

    // A black label means the item is not selected yet; tapping it again clears the selection.
    public void select(View v) {
        // The six checks are independent ifs; a tapped view matches at most one stored id, and a
        // view with none of them is ignored.
        int v_id=v.getId();
        if (v_id==jacket_id) {
            TextView tv =findViewById(R.id.jacketText);
            int cur_color = tv.getCurrentTextColor();
            // Black means this item is not highlighted. Example: tapping the jacket with a black
            // label clears everything, applies jacket_selected, colors the label #1B565C, sets
            // selected to "JACKETS" and enables the change button.
            if (cur_color == Color.parseColor("#000000")) {
                // Clearing first keeps at most one item highlighted, since it resets every other
                // label to black and every background to its outline.
                clearSelection();
                v.setBackground(AppCompatResources.getDrawable(this, R.drawable.jacket_selected));
                tv.setTextColor(Color.parseColor("#1B565C"));
                selected = "JACKETS";
                changeButtonVisible();
            }
            else {
                clearSelection();
            }
        }
        if (v_id==top_id) {
            TextView tv =findViewById(R.id.topText);
            int cur_color = tv.getCurrentTextColor();
            if (cur_color == Color.parseColor("#000000")) {
                clearSelection();
                v.setBackground(AppCompatResources.getDrawable(this, R.drawable.top_selected));
                tv.setTextColor(Color.parseColor("#1B565C"));
                selected = "TOPS";
                changeButtonVisible();
            }
            else {
                clearSelection();
            }
        }
        if (v_id==bottom_id) {
            TextView tv =findViewById(R.id.bottomText);
            int cur_color = tv.getCurrentTextColor();
            if (cur_color == Color.parseColor("#000000")) {
                clearSelection();
                v.setBackground(AppCompatResources.getDrawable(this, R.drawable.bottom_selected));
                tv.setTextColor(Color.parseColor("#1B565C"));
                selected = "BOTTOMS";
                changeButtonVisible();
            }
            else {
                clearSelection();
            }
        }
        if (v_id==dress_id) {
            TextView tv =findViewById(R.id.dressText);
            int cur_color = tv.getCurrentTextColor();
            if (cur_color == Color.parseColor("#000000")) {
                clearSelection();
                v.setBackground(AppCompatResources.getDrawable(this, R.drawable.dress_selected));
                tv.setTextColor(Color.parseColor("#1B565C"));
                selected = "ONE PIECES";
                changeButtonVisible();
            }
            else {
                clearSelection();
            }
        }
        if (v_id==accessory_id) {
            TextView tv =findViewById(R.id.accessoryText);
            int cur_color = tv.getCurrentTextColor();
            if (cur_color == Color.parseColor("#000000")) {
                clearSelection();
                v.setBackground(AppCompatResources.getDrawable(this, R.drawable.accessory_selected));
                tv.setTextColor(Color.parseColor("#1B565C"));
                selected = "ACCESSORIES";
                changeButtonVisible();
            }
            else {
                clearSelection();
            }
        }
        if (v_id==shoe_id) {
            TextView tv =findViewById(R.id.shoeText);
            int cur_color = tv.getCurrentTextColor();
            if (cur_color == Color.parseColor("#000000")) {
                clearSelection();
                v.setBackground(AppCompatResources.getDrawable(this, R.drawable.shoe_selected));
                tv.setTextColor(Color.parseColor("#1B565C"));
                selected = "SHOES";
                changeButtonVisible();
            }
            else {
                clearSelection();
            }
        }
    }
    /**
     * Swaps the disabled change image for the active one; called after a highlight is set.
     */
    public void changeButtonVisible() {
        ImageView change_button = findViewById(R.id.change);
        change_button.setVisibility(View.VISIBLE);
        ImageView change_button_disabled = findViewById(R.id.changeDisabled);
        change_button_disabled.setVisibility(View.GONE);
    }
    /**
     * Restores the unselected state for all six items and swaps back to the disabled change image;
     * select depends on the black label color set here to detect the next tap.
     */
    public void clearSelection() {
        ImageView change_button = findViewById(R.id.change);
        change_button.setVisibility(View.GONE);
        ImageView change_button_disabled = findViewById(R.id.changeDisabled);
        change_button_disabled.setVisibility(View.VISIBLE);

        TextView tv1 =findViewById(R.id.jacketText);
        TextView tv2 =findViewById(R.id.topText);
        TextView tv3 =findViewById(R.id.bottomText);
        TextView tv4 =findViewById(R.id.dressText);
        TextView tv5 =findViewById(R.id.accessoryText);
        TextView tv6 =findViewById(R.id.shoeText);

        // These colors must stay exactly #000000, because select compares against that value to
        // decide between selecting and deselecting.
        tv1.setTextColor(Color.parseColor("#000000"));
        tv2.setTextColor(Color.parseColor("#000000"));
        tv3.setTextColor(Color.parseColor("#000000"));
        tv4.setTextColor(Color.parseColor("#000000"));
        tv5.setTextColor(Color.parseColor("#000000"));
        tv6.setTextColor(Color.parseColor("#000000"));

        View v1 =findViewById(R.id.jacket);
        View v2 =findViewById(R.id.top);
        View v3 =findViewById(R.id.bottom);
        View v4 =findViewById(R.id.dress);
        View v5 =findViewById(R.id.accessory);
        View v6 =findViewById(R.id.shoe);

        // Each item gets its category outline drawable, undoing any selected background applied in
        // select.
        v1.setBackground(AppCompatResources.getDrawable(this, R.drawable.jacket_outline));
        v2.setBackground(AppCompatResources.getDrawable(this, R.drawable.top_outline));
        v3.setBackground(AppCompatResources.getDrawable(this, R.drawable.bottom_outline));
        v4.setBackground(AppCompatResources.getDrawable(this, R.drawable.dress_outline));
        v5.setBackground(AppCompatResources.getDrawable(this, R.drawable.accessory_outline));
        v6.setBackground(AppCompatResources.getDrawable(this, R.drawable.shoe_outline));
    }
    public void exit(View view) {
        // Runs the superclass back handling directly instead of any override in this class.
        super.onBackPressed();
    }
    /**
     * Passes the current selected label as "desc" together with outfit_id and item_ids; this
     * activity stays on the back stack.
     */
    public void change(View view) {
        Intent i = new Intent(ChangeOutfit.this, ChooseFromCloset.class);
        i.putExtra("desc", selected);
        i.putExtra("outfit_id", outfit_id);
        i.putExtra("item_ids", item_ids);
        startActivity(i);
    }
}
