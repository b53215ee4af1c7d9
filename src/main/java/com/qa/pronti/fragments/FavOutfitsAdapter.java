/*
 * Draws each favourite outfit as a grid cell of clothing images loaded with Glide, with the
 * category description set underneath. Each bind first hides the wear-now prompt. It then shows
 * either the dress image alone or the jacket, top and bottom slots, and fills each slot from the
 * outfit or falls back to that slot's outline drawable. A tap on a cell goes to the
 * ItemClickListener set by the host. The prompt's no button hides the prompt, and its yes button
 * sends a wear request for the cell's outfit and opens WearOutfitNow on success. The context must
 * be a FragmentActivity, since the yes handler casts it to one to show the dialog.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.modals.WearOutfitNow;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.favourites.Category;
import com.qa.pronti.models.recommend.Item;
import com.qa.pronti.models.recommend.Outfit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FavOutfitsAdapter extends RecyclerView.Adapter<FavOutfitsAdapter.ViewHolder>{

    /**
     * The caller's list itself is kept, not a copy. Each entry pairs an outfit with the Category
     * whose description and tag id belong to it.
     */
    private ArrayList<Pair<Outfit, Category>> mOutfits;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Used for Glide loads and for reading the token from shared preferences, and cast to
     * FragmentActivity when the wear dialog is shown.
     */
    private Context mContext;
    /**
     * Read in each ViewHolder constructor. When false, the cell swaps its plain background for the
     * heart background; when true, the layout's defaults stay.
     */
    private Boolean isFirst;

    // data is passed into the constructor
    FavOutfitsAdapter(Context context, ArrayList<Pair<Outfit, Category>> outfits, Boolean isFirst) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOutfits = outfits;
        this.isFirst = isFirst;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fav_outfit, parent, false);
        return new ViewHolder(view);
    }

    // binds the outfit images and the category text to each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Outfit outfit = mOutfits.get(position).first;
        Item item;
        // A recycled holder may still show the wear-now prompt opened on another outfit.
        holder.overlay_favourites.setVisibility(View.INVISIBLE);
        holder.wear_now.setVisibility(View.INVISIBLE);
        holder.yes_button.setVisibility(View.INVISIBLE);
        holder.no_button.setVisibility(View.INVISIBLE);
        // A dress outfit shows the dress raised to elevation 5 and hides the jacket, top and
        // bottom slots. The later slot steps still load into those hidden views. The else branch
        // resets the elevation to 0 because a holder bound to a dress before may be reused. For
        // example, a holder that last showed a dress and is now bound to a jacket-and-top outfit
        // gets the dress hidden and the three slots shown again.
        if ((item = outfit.getDress()) != null) {
            holder.jacket.setVisibility(View.INVISIBLE);
            holder.top.setVisibility(View.INVISIBLE);
            holder.bottom.setVisibility(View.INVISIBLE);
            holder.dress.setVisibility(View.VISIBLE);
            String image_url = item.getImage_url();
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(mContext).load(image_url).apply(requestOptions).into(holder.dress);
            holder.dress.setElevation(5);
        }
        else {
            holder.dress.setVisibility(View.INVISIBLE);
            holder.dress.setElevation(0);
            holder.jacket.setVisibility(View.VISIBLE);
            holder.top.setVisibility(View.VISIBLE);
            holder.bottom.setVisibility(View.VISIBLE);
        }
        // For the jacket, top, bottom, accessory and shoe slots, a null item shows the slot's outline,
        // as a new cell does, not a recycled holder's picture.
        if ((item = outfit.getJacket()) != null) {
            String image_url = item.getImage_url();
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(mContext).load(image_url).apply(requestOptions).into(holder.jacket);
        } else {
            Glide.with(mContext).clear(holder.jacket);
            holder.jacket.setImageResource(R.drawable.jacket_outline);
        }
        if ((item = outfit.getTop()) != null) {
            String image_url = item.getImage_url();
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(mContext).load(image_url).apply(requestOptions).into(holder.top);
        } else {
            Glide.with(mContext).clear(holder.top);
            holder.top.setImageResource(R.drawable.top_outline);
        }
        if ((item = outfit.getBottom()) != null) {
            String image_url = item.getImage_url();
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(mContext).load(image_url).apply(requestOptions).into(holder.bottom);
        } else {
            Glide.with(mContext).clear(holder.bottom);
            holder.bottom.setImageResource(R.drawable.bottom_outline);
        }
        if ((item = outfit.getAccessory()) != null) {
            String image_url = item.getImage_url();
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(mContext).load(image_url).apply(requestOptions).into(holder.accessory);
        } else {
            Glide.with(mContext).clear(holder.accessory);
            holder.accessory.setImageResource(R.drawable.accessory_outline);
        }
        if ((item = outfit.getShoe()) != null) {
            String image_url = item.getImage_url();
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.transparent);
            Glide.with(mContext).load(image_url).apply(requestOptions).into(holder.shoe);
        } else {
            Glide.with(mContext).clear(holder.shoe);
            holder.shoe.setImageResource(R.drawable.shoe_outline);
        }
        // FavOutfits passes an empty description, so there this text is blank.
        holder.item_category.setText(mOutfits.get(position).second.getDescription());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so changes to it by the caller show
        // only once the RecyclerView is told to redraw.
        return mOutfits.size();
    }



    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView jacket;
        ImageView dress;
        ImageView accessory2;
        ImageView shoe;
        ImageView bottom;
        ImageView accessory;
        ImageView top;
        ImageView overlay_favourites;
        TextView item_category;
        ImageView fav_item_background;
        ImageView fav_item_background_heart;
        Button yes_button;
        Button no_button;
        TextView wear_now;


        ViewHolder(View itemView) {
            super(itemView);
            jacket = itemView.findViewById(R.id.jacket);
            dress = itemView.findViewById(R.id.dress);
            // Looked up here but not drawn by onBindViewHolder.
            accessory2 = itemView.findViewById(R.id.accessory2);
            shoe = itemView.findViewById(R.id.shoe);
            bottom = itemView.findViewById(R.id.bottom);
            accessory = itemView.findViewById(R.id.accessory);
            top = itemView.findViewById(R.id.top);
            overlay_favourites =  itemView.findViewById(R.id.overlay_favourites);
            item_category = itemView.findViewById(R.id.outfit_occasion);
            no_button = itemView.findViewById(R.id.wear_now_no);
            wear_now = itemView.findViewById(R.id.wear_now);

            // This listener uses yes_button, which is assigned only further down. That works
            // because the listener runs on a later tap, after the constructor has finished.
            no_button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    overlay_favourites.setVisibility(View.INVISIBLE);

                    no_button.setVisibility(View.INVISIBLE);

                    yes_button.setVisibility(View.INVISIBLE);

                    wear_now.setVisibility(View.INVISIBLE);
                }
            });

            yes_button = itemView.findViewById(R.id.wear_now_yes);

            yes_button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    FragmentActivity activity = (FragmentActivity) mContext;
                    // Records the wear of this cell's outfit, then shows the dialog (as
                    // FavouriteOutfitsWearNow.wearNow does); a failure is only logged.
                    String token = "Bearer " + mContext.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("token", "");
                    // A Retrofit instance is built on each tap, with the default OkHttp client and
                    // no RxJava adapter. It uses enqueue, so the callbacks come back on the main
                    // thread, where the dialog can be shown.
                    JsonPlaceHolderAPI api = new Retrofit.Builder().baseUrl(Globals.API_URL)
                            .addConverterFactory(GsonConverterFactory.create()).build().create(JsonPlaceHolderAPI.class);
                    // The position is read when the button is tapped, so it names the outfit the
                    // recycled cell shows at that moment, not the one it showed when the holder
                    // was created.
                    api.wearOutfit(mOutfits.get(getAdapterPosition()).first.getOutfit_id(), token).enqueue(new Callback<Message>() {
                        @Override
                        public void onResponse(Call<Message> call, Response<Message> response) {
                            if (!response.isSuccessful()) {
                                Log.e("myTag", response.toString());
                                return;
                            }
                            // The dialog opens only after a 2xx reply. A non-2xx reply or a
                            // network failure is just logged, and the prompt stays visible.
                            WearOutfitNow cwn = new WearOutfitNow();
                            cwn.show(activity.getSupportFragmentManager(), "wearOutfitNowTag");
                        }

                        @Override
                        public void onFailure(Call<Message> call, Throwable t) {
                            Log.e("myTag", String.valueOf(t.getMessage()));
                        }
                    });
                }
            });
            // isFirst is an adapter field, so every holder created by one adapter gets the same
            // background choice.
            if(!isFirst) {
                fav_item_background = itemView.findViewById(R.id.fav_item_background);
                fav_item_background.setVisibility(View.INVISIBLE);
                fav_item_background_heart = itemView.findViewById(R.id.fav_item_background_heart);
                fav_item_background_heart.setVisibility(View.VISIBLE);
            }

            // Taps on the cell itself go to onClick below. The yes and no buttons have their own
            // listeners.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // With no listener set, a tap does nothing. The position passed on is the holder's
            // current adapter position.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * The argument is a position in the list, not a tag id. The method returns the description of
     * the Category paired at that position.
     */
    String getCategory(int id) {
        return mOutfits.get(id).second.getDescription();
    }
    /**
     * Returns the tag id of the Category paired with the outfit at the given list position.
     */
    int getCategory_id(int id) {
        return mOutfits.get(id).second.getTag_id();
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the hosting fragment implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
