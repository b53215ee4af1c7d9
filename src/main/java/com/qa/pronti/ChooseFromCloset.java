/*
 * Lets the user pick a replacement item from their closet for one category of an outfit, or remove
 * the outfit's current item, and then saves the changed outfit. onCreate reads the category, the
 * outfit id and the outfit's slot-to-item map from the Intent, then asks the presenter for the
 * closet using a bearer token. setItems receives the closet and builds a two-column grid of cards
 * by hand, placing the outfit's current item first with a remove overlay. Tapping a card runs
 * select, which records the chosen id and whether it was the current item. save turns that choice
 * into a ChangeOutfit for the presenter, and saveSuccess opens Recommend.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.fragments.ChooseFromClosetMVP.ChooseFromClosetContract;
import com.qa.pronti.fragments.ChooseFromClosetMVP.ChooseFromClosetModel;
import com.qa.pronti.fragments.ChooseFromClosetMVP.ChooseFromClosetPresenter;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.closet.Categories;
import com.qa.pronti.models.closet.GetCloset;
import com.qa.pronti.models.closet.Item;

import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the View side of the choose-from-closet contract: onCreate gives this activity to the
 * presenter, and setItems, saveSuccess, hideLoading and onResponseFailure are the contract
 * callbacks it overrides.
 */
public class ChooseFromCloset extends AppCompatActivity implements ChooseFromClosetContract.View {

    /**
     * Cursor into item_images and item_ids while setItems lays out rows; each row takes up to two
     * entries from it.
     */
    int item_index = 0;
    /**
     * Id of the item the outfit already holds in this category, looked up in item_ids_put; 0 when
     * the outfit has no item there.
     */
    int item_id_remove = 0;
    /**
     * Set when the closet contains the current item; the first card built with it set true gets
     * the remove overlay, and the flag is then cleared.
     */
    boolean remove = false;
    /**
     * Set by select when the tapped card is the current-item card; save reads it to drop this
     * category's slot from the outfit.
     */
    boolean removeSave = false;
    /**
     * View id of the current-item card, which equals item_id_remove; it stays 0 when no such card
     * is built.
     */
    int removeID;

    /**
     * desc is the category label from the Intent, matched against closet category descriptions and
     * mapped to a slot key; outfit_id is parsed to an int in save; token already carries the
     * "Bearer " prefix.
     */
    String desc, outfit_id, token;

    /**
     * Item id of the last card tapped, taken from the card's view id; it is 0 until select runs.
     */
    int selected;

    /**
     * item_images and item_ids are parallel lists: index n holds the image URL and the id of the
     * same closet item, with the current item left out.
     */
    ArrayList<String> item_images = new ArrayList<String>();
    ArrayList<Integer> item_ids = new ArrayList<Integer>();
    /**
     * Maps slot keys ("top", "bottom", "dress", "jacket", "shoe", "accessory") to item ids for the
     * outfit being edited; save writes the new choice back into it.
     */
    HashMap<String, Integer> item_ids_put = new HashMap<String, Integer>();

    ChooseFromClosetContract.Presenter presenter;

    /**
     * Every card added to the grid, so select can reset all their backgrounds before highlighting
     * the tapped one.
     */
    ArrayList<View> views = new ArrayList<View>();
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_choose_from_closet);

        Intent i = getIntent();
        desc = i.getExtras().getString("desc");
        outfit_id = i.getExtras().getString("outfit_id");
        // The extra is read back as a HashMap through an unchecked cast; setItems and save rely on
        // this map being present.
        item_ids_put = (HashMap<String, Integer>) i.getExtras().get("item_ids");

        TextView type = findViewById(R.id.type);
        type.setText(desc);

        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The stored token gets the "Bearer " prefix once here, and the same string is passed to
        // both getItems and save.
        token = "Bearer " + token;

        GifImageView loading = findViewById(R.id.loading_wheel);
        // The loading wheel stays visible until hideLoading runs.
        loading.setVisibility(View.VISIBLE);

        presenter = new ChooseFromClosetPresenter(this, new ChooseFromClosetModel());
        presenter.getItems(token);
    }

    @Override
    public void setItems(GetCloset closet) {
        Categories[] categories = closet.getCategories();
        Item[] items = new Item[0];
        for (Categories c : categories) {
            String c_desc = c.getCategory().getDescription();
            if (desc.equals(c_desc)) {
                items = c.getItems();
                break;
            }
        }
        // Maps the category label to its slot key and reads the outfit's current item id for that
        // slot, using 0 when the key is absent; a label outside these six leaves item_id_remove at
        // 0.
        if (desc.equals("TOPS")) {
            item_id_remove = item_ids_put.containsKey("top") ? item_ids_put.get("top") : 0;
        } else if (desc.equals("BOTTOMS")) {
            item_id_remove = item_ids_put.containsKey("bottom") ? item_ids_put.get("bottom") : 0;
        } else if (desc.equals("ONE PIECES")) {
            item_id_remove = item_ids_put.containsKey("dress") ? item_ids_put.get("dress") : 0;
        } else if (desc.equals("JACKETS")) {
            item_id_remove = item_ids_put.containsKey("jacket") ? item_ids_put.get("jacket") : 0;
        } else if (desc.equals("SHOES")) {
            item_id_remove = item_ids_put.containsKey("shoe") ? item_ids_put.get("shoe") : 0;
        } else if (desc.equals("ACCESSORIES")) {
            item_id_remove = item_ids_put.containsKey("accessory") ? item_ids_put.get("accessory") : 0;
        }

        String image_remove = "";

        // Splits the category's items: the one whose id equals item_id_remove is held back as
        // image_remove and flags remove, and every other item goes, in order, into the parallel
        // lists that feed the grid.
        for (Item item : items) {
            String url = item.getImage_url();

            if (item_id_remove == item.getItem_id()) {
                remove = true;
                image_remove = url;

            } else {
                item_images.add(url);
                item_ids.add(item.getItem_id());
            }
        }
        LinearLayout vertical_layout = new LinearLayout(getApplicationContext());
        vertical_layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams vertical_layout_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        vertical_layout.setLayoutParams(vertical_layout_params);

        // When the current item is the only item in the category, the while loop below has nothing
        // to iterate, so its remove card is built here on its own row.
        if (remove && item_images.size() == 0) {
            LinearLayout inner_layout = new LinearLayout(getApplicationContext());
            inner_layout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams inner_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // applyDimension converts dp to pixels for the screen density; at density 2.0, for
            // example, 20 dp gives 40 px.
            int margintop = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20,
                    getResources().getDisplayMetrics()
            );
            inner_params.setMargins(0, margintop, 0, 0);
            inner_layout.setLayoutParams(inner_params);

            // Each card is 185 x 240 dp and its picture is 105 x 135 dp, inset 40 dp from the left
            // and 50 dp from the top; both branches below use the same sizes.
            float item_height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    240,
                    getResources().getDisplayMetrics()
            );
            float  item_width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    185,
                    getResources().getDisplayMetrics()
            );
            RelativeLayout item = new RelativeLayout(getApplicationContext());
            LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams((int) item_width, (int) item_height);

            float image_height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    135,
                    getResources().getDisplayMetrics()
            );
            float image_width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    105,
                    getResources().getDisplayMetrics()
            );

            // The card and its child views all take the item id, because select reads the id of
            // the clicked card as the chosen item.
            item.setId(item_id_remove);

            ImageView iv = new ImageView(getApplicationContext());

            // fitCenter scales the image to fit inside the view; the placeholder shows while the
            // image loads and the transparent drawable replaces it on error.
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading) //image placeholder
                    .error(R.drawable.transparent); //image errors

            Glide.with(getApplicationContext())
                    .load(image_remove)
                    .apply(requestOptions)
                    .into(iv);

            iv.setId(item_id_remove);

            LinearLayout.LayoutParams item_image_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            item_image_params.height = (int) image_height;
            item_image_params.width =  (int) image_width;

            int margintop_closet = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50,
                    getResources().getDisplayMetrics()
            );
            int margin_closet = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40,
                    getResources().getDisplayMetrics()
            );
            item_image_params.setMargins(margin_closet, margintop_closet, 0, 0);
            iv.setLayoutParams(item_image_params);
            item.setBackground(getDrawable(R.drawable.closet_item_background));

            item.addView(iv);

            // The foreground image fills the whole card and sits over the picture, and the three
            // text views added after it are drawn above both.
            Drawable foreground = getDrawable(R.drawable.remove_foreground_change);

            ImageView remove_foreground = new ImageView(getApplicationContext());
            remove_foreground.setImageDrawable(foreground);

            LinearLayout.LayoutParams foreground_image_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );

            item_image_params.setMargins(margin_closet, margintop_closet, 0, 0);

            remove_foreground.setLayoutParams(foreground_image_params);

            item.addView(remove_foreground);

            TextView remove = new TextView(getApplicationContext());
            remove.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.nunito_bold));
            remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            remove.setId(item_id_remove);
            remove.setText("REMOVE");

            LinearLayout.LayoutParams remove_container_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            float margin_top_closet = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    60,
                    getResources().getDisplayMetrics()
            );
            int margin_text = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    60,
                    getResources().getDisplayMetrics()
            );
            // The overlay text uses fixed offsets inside the RelativeLayout: "REMOVE" at 60 dp
            // left and 60 dp down, "FROM OUTFIT" at 50 and 80, and the note at 40 dp on each side,
            // 130 dp down.
            remove_container_params.setMargins(margin_text, (int) margin_top_closet, 0, 0);
            remove.setLayoutParams(remove_container_params);

            remove.setTextColor(Color.parseColor("#FFFFFF"));

            TextView from_outfit_remove = new TextView(getApplicationContext());
            from_outfit_remove.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.nunito_bold));
            from_outfit_remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            from_outfit_remove.setId(item_id_remove);
            from_outfit_remove.setText("FROM OUTFIT");

            LinearLayout.LayoutParams from_outfit_container_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            float margin_top_closet_2 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80,
                    getResources().getDisplayMetrics()
            );
            int margin_text_2 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50,
                    getResources().getDisplayMetrics()
            );
            from_outfit_container_params.setMargins(margin_text_2, (int) margin_top_closet_2, 0, 0);
            from_outfit_remove.setLayoutParams(from_outfit_container_params);

            from_outfit_remove.setTextColor(Color.parseColor("#FFFFFF"));

            TextView info_remove = new TextView(getApplicationContext());
            info_remove.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.nunito_regular));
            info_remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            info_remove.setId(item_id_remove);
            info_remove.setText("(Don't worry this won't remove it from your Closet)");

            LinearLayout.LayoutParams info_container_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            float margin_top_closet_3 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    130,
                    getResources().getDisplayMetrics()
            );
            int margin_text_3 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40,
                    getResources().getDisplayMetrics()
            );
            info_container_params.setMargins(margin_text_3, (int) margin_top_closet_3, margin_text_3, 0);
            info_remove.setLayoutParams(info_container_params);

            info_remove.setTextColor(Color.parseColor("#FFFFFF"));

            item.addView(remove);
            item.addView(from_outfit_remove);
            item.addView(info_remove);

            // Records the remove card's id so select can tell when the user taps it.
            removeID = item.getId();
            Log.e("SHJE", String.valueOf(removeID));

            // Every card shares the same listener; select works out the choice only from the
            // view's id.
            item.setOnClickListener(this::select);

            item.setLayoutParams(item_params);

            views.add(item);

            inner_layout.addView(item);

            vertical_layout.addView(inner_layout);
        }

        // Builds one horizontal row per pass with up to two cards. With ids [5, 7, 9] and current
        // item 7, the lists hold [5, 9], and the rows come out as [7 (remove), 5] and [9]; with no
        // current item they come out as [5, 7] and [9].
        while (item_index < item_images.size()) {
            LinearLayout inner_layout = new LinearLayout(getApplicationContext());
            inner_layout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams inner_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margintop = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20,
                    getResources().getDisplayMetrics()
            );
            inner_params.setMargins(0, margintop, 0, 0);
            inner_layout.setLayoutParams(inner_params);

            float item_height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    240,
                    getResources().getDisplayMetrics()
            );
            float  item_width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    185,
                    getResources().getDisplayMetrics()
            );
            RelativeLayout item = new RelativeLayout(getApplicationContext());
            LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams((int) item_width, (int) item_height);

            float image_height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    135,
                    getResources().getDisplayMetrics()
            );
            float image_width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    105,
                    getResources().getDisplayMetrics()
            );

            // The first card of the row normally shows the entry at item_index and takes its id.
            String url_1 = item_images.get(item_index);

            item.setId(item_ids.get(item_index));

            ImageView iv_1 = new ImageView(getApplicationContext());

            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading) //image placeholder
                    .error(R.drawable.transparent); //image errors

            Glide.with(getApplicationContext())
                    .load(url_1)
                    .apply(requestOptions)
                    .into(iv_1);

            iv_1.setId(item_ids.get(item_index));

            // Advances past the entry just used, unless the remove branch below steps it back.
            item_index++;

            // On the first pass, when the current item exists, the first slot is given to it
            // instead: the index is stepped back so the closet entry just read still appears next,
            // the card takes item_id_remove, and a fresh ImageView loads image_remove in place of
            // the one built above.
            if (item_id_remove != 0 && remove) {
                item_index--;

                item.setId(item_id_remove);
                iv_1 = new ImageView(getApplicationContext());

                requestOptions = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.pronti_loading) //image placeholder
                        .error(R.drawable.transparent); //image errors

                Glide.with(getApplicationContext())
                        .load(image_remove)
                        .apply(requestOptions)
                        .into(iv_1);

                iv_1.setId(item_id_remove);
            }

            LinearLayout.LayoutParams item_image_params_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            item_image_params_1.height = (int) image_height;
            item_image_params_1.width =  (int) image_width;

            int margintop_closet = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50,
                    getResources().getDisplayMetrics()
            );
            int margin_closet = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40,
                    getResources().getDisplayMetrics()
            );
            item_image_params_1.setMargins(margin_closet, margintop_closet, 0, 0);
            iv_1.setLayoutParams(item_image_params_1);
            item.setBackground(getDrawable(R.drawable.closet_item_background));

            item.addView(iv_1);

            // Clearing remove here limits the overlay to the first card built; later passes fall
            // through to a plain card.
            if (remove) {
                remove = false;

                Drawable foreground = getDrawable(R.drawable.remove_foreground_change);

                ImageView remove_foreground = new ImageView(getApplicationContext());
                remove_foreground.setImageDrawable(foreground);

                LinearLayout.LayoutParams foreground_image_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // Sets the picture's margins to the same values it already received above; the
                // foreground's own params keep no margins.
                item_image_params_1.setMargins(margin_closet, margintop_closet, 0, 0);

                remove_foreground.setLayoutParams(foreground_image_params);

                item.addView(remove_foreground);

                TextView remove = new TextView(getApplicationContext());
                remove.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.nunito_bold));
                remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                remove.setId(item_id_remove);
                remove.setText("REMOVE");

                LinearLayout.LayoutParams remove_container_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                float margin_top_closet = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        60,
                        getResources().getDisplayMetrics()
                );
                int margin_text = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        60,
                        getResources().getDisplayMetrics()
                );
                remove_container_params.setMargins(margin_text, (int) margin_top_closet, 0, 0);
                remove.setLayoutParams(remove_container_params);

                remove.setTextColor(Color.parseColor("#FFFFFF"));

                TextView from_outfit_remove = new TextView(getApplicationContext());
                from_outfit_remove.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.nunito_bold));
                from_outfit_remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                from_outfit_remove.setId(item_id_remove);
                from_outfit_remove.setText("FROM OUTFIT");

                LinearLayout.LayoutParams from_outfit_container_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                float margin_top_closet_2 = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        80,
                        getResources().getDisplayMetrics()
                );
                int margin_text_2 = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50,
                        getResources().getDisplayMetrics()
                );
                from_outfit_container_params.setMargins(margin_text_2, (int) margin_top_closet_2, 0, 0);
                from_outfit_remove.setLayoutParams(from_outfit_container_params);

                from_outfit_remove.setTextColor(Color.parseColor("#FFFFFF"));

                TextView info_remove = new TextView(getApplicationContext());
                info_remove.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.nunito_regular));
                info_remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                info_remove.setId(item_id_remove);
                info_remove.setText("(Don't worry this won't remove it from your Closet)");

                LinearLayout.LayoutParams info_container_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                float margin_top_closet_3 = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        130,
                        getResources().getDisplayMetrics()
                );
                int margin_text_3 = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        40,
                        getResources().getDisplayMetrics()
                );
                info_container_params.setMargins(margin_text_3, (int) margin_top_closet_3, margin_text_3, 0);
                info_remove.setLayoutParams(info_container_params);

                info_remove.setTextColor(Color.parseColor("#FFFFFF"));

                item.addView(remove);
                item.addView(from_outfit_remove);
                item.addView(info_remove);

                // card id was set to item_id_remove above, so removeID ends up equal to
                // item_id_remove.
                removeID = item.getId();

            }

            item.setOnClickListener(this::select);

            item.setLayoutParams(item_params);

            views.add(item);

            inner_layout.addView(item);

            // With an odd number of entries left, the row holds one card; it is added to the grid
            // here and the loop ends before a second card is read.
            if (item_index >= item_images.size()) {
                vertical_layout.addView(inner_layout);
                break;
            }

            // The second card of the row takes the next entry; it is never the current item, so it
            // has no overlay.
            RelativeLayout item2 = new RelativeLayout(getApplicationContext());
            LinearLayout.LayoutParams item_params2 = new LinearLayout.LayoutParams((int) item_width, (int) item_height);

            String url_2 = item_images.get(item_index);

            ImageView iv_2 = new ImageView(getApplicationContext());

            requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.pronti_loading) //image placeholder
                    .error(R.drawable.transparent); //image errors

            Glide.with(getApplicationContext())
                    .load(url_2)
                    .apply(requestOptions)
                    .into(iv_2);

            iv_2.setId(item_ids.get(item_index));

            item_image_params_1.height = (int) image_height;
            item_image_params_1.width =  (int) image_width;
            item_image_params_1.setMargins(margin_closet, margintop_closet, 0, 0);
            // iv_2 reuses item_image_params_1, the same LayoutParams object as the first card's
            // picture, with the same size and margins set again.
            iv_2.setLayoutParams(item_image_params_1);
            item2.setBackground(getDrawable(R.drawable.closet_item_background));

            item2.addView(iv_2);
            item2.setId(item_ids.get(item_index));

            item2.setOnClickListener(this::select);

            item2.setLayoutParams(item_params2);

            views.add(item2);

            inner_layout.addView(item2);

            // Moving past the second entry means the next pass starts two entries later, or one
            // later if this row began with the remove card.
            item_index++;

            vertical_layout.addView(inner_layout);
        }

        // The finished grid is attached once, after every row is built, to the chooseRel container
        // in the layout.
        RelativeLayout relative_layout = findViewById(R.id.chooseRel);
        relative_layout.addView(vertical_layout);

    }

    /**
     * Takes a View, the signature used by android:onClick handlers. It writes the chosen id into
     * this category's slot and marks the slot for removal if the remove card was chosen. For
     * example, with {top: 7, shoe: 3} and desc TOPS, tapping card 7 sends only shoe 3, while
     * tapping card 5 sends top 5 and shoe 3.
     */
    public void save(View v) {
        // Only the flag for desc's category can become true; every other slot that the map holds
        // is copied into the outfit unchanged.
        boolean remove_top = false, remove_bottom = false, remove_dress = false, remove_jacket = false, remove_shoe = false, remove_accessory = false;
        if (desc.equals("TOPS")) {
            remove_top = removeSave;
            item_ids_put.put("top", selected);
        } else if (desc.equals("BOTTOMS")) {
            remove_bottom = removeSave;
            item_ids_put.put("bottom", selected);
        } else if (desc.equals("ONE PIECES")) {
            remove_dress = removeSave;
            item_ids_put.put("dress", selected);
        } else if (desc.equals("JACKETS")) {
            remove_jacket = removeSave;
            item_ids_put.put("jacket", selected);
        } else if (desc.equals("SHOES")) {
            remove_shoe = removeSave;
            item_ids_put.put("shoe", selected);
        } else if (desc.equals("ACCESSORIES")) {
            remove_accessory = removeSave;
            item_ids_put.put("accessory", selected);
        }

        // A slot is filled in the ChangeOutfit only when the map has its key and it is not
        // flagged, so removing a slot means leaving it unset rather than sending it with a value.
        com.qa.pronti.models.outfit.ChangeOutfit outfit = new com.qa.pronti.models.outfit.ChangeOutfit();
        if (item_ids_put.containsKey("top") && !remove_top) {
            Log.e("top", String.valueOf(item_ids_put.get("top")));
            outfit.setTop(item_ids_put.get("top"));
        }
        if (item_ids_put.containsKey("bottom") && !remove_bottom) {
            Log.e("bottom", String.valueOf(item_ids_put.get("bottom")));
            outfit.setBottom(item_ids_put.get("bottom"));
        }
        if (item_ids_put.containsKey("dress") && !remove_dress) {
            Log.e("dress", String.valueOf(item_ids_put.get("dress")));
            outfit.setOne_piece(item_ids_put.get("dress"));
        }
        if (item_ids_put.containsKey("jacket") && !remove_jacket) {
            Log.e("jacket", String.valueOf(item_ids_put.get("jacket")));
            outfit.setJacket(item_ids_put.get("jacket"));
        }
        if (item_ids_put.containsKey("shoe") && !remove_shoe) {
            Log.e("shoe", String.valueOf(item_ids_put.get("shoe")));
            outfit.setShoe(item_ids_put.get("shoe"));
        }
        if (item_ids_put.containsKey("accessory") && !remove_accessory) {
            Log.e("accessory", String.valueOf(item_ids_put.get("accessory")));
            outfit.setAccessory(item_ids_put.get("accessory"));
        }
        Log.e("done", outfit_id);


        // Integer.valueOf throws NumberFormatException if outfit_id is not a decimal integer
        // string.
        presenter.save(Integer.valueOf(outfit_id), outfit, token);
    }

    @Override
    public void saveSuccess(Message message) {
        Log.e("success", message.getMessage());
        Intent i = new Intent(ChooseFromCloset.this, Recommend.class);
        i.putExtra("occasionTagID", sharedPreferences.getInt("occasionTagIDRecommend", 184));
        i.putExtra("occasionName", sharedPreferences.getString("occasionNameRecommend", ""));
        startActivity(i);
    }

    @Override
    public void hideLoading() {
        GifImageView loading = findViewById(R.id.loading_wheel);
        loading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        Log.e("ChangeOutfit Failed", String.valueOf(throwable.getLocalizedMessage()));
    }

    /**
     * Clears removeSave before checking the new choice, so picking another card after the remove
     * card stops the slot from being removed. The save button swaps from its disabled image to its
     * enabled one on the first tap.
     */
    public void select(View v) {
        removeSave = false;

        ImageView d = findViewById(R.id.save_to_outfit_disabled);
        ImageView e = findViewById(R.id.save_to_outfit_enabled);

        d.setVisibility(View.GONE);
        e.setVisibility(View.VISIBLE);

        // Resets every card to the normal background, so only the tapped card shows as selected
        // afterwards.
        for (View item : views) {
            item.setBackground(getDrawable(R.drawable.closet_item_background));
        }

        // Compares the tapped card's id with the remove card's id; since removeID stays 0 without
        // a remove card, only a card whose id is 0 could match then.
        if (v.getId() == removeID) {
            removeSave = true;
        }

        v.setBackground(getDrawable(R.drawable.choose_background_selected));
        selected = v.getId();

    }

    /**
     * Behaves like the system back action, returning to the previous screen without saving.
     */
    public void back(View v) {
        super.onBackPressed();
    }
}
