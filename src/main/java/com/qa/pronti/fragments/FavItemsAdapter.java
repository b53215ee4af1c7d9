/*
 * Binds a list of items to grid cells that show each item's image and report taps to a listener.
 * Each cell is inflated from fav_item. Its ViewHolder hides the category label and the plain
 * background, shows the heart background, and forwards clicks with the adapter position. FavItems
 * creates the adapter with its item list, then sets the listener and uses getItem to look up the
 * tapped item.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.R;
import com.qa.pronti.models.closet.Item;

import java.util.ArrayList;

public class FavItemsAdapter extends RecyclerView.Adapter<FavItemsAdapter.ViewHolder>{

    /**
     * The caller's list is used directly rather than copied; getItemCount and getItem both read
     * it.
     */
    private ArrayList<Item> mData;
    private LayoutInflater mInflater;
    private FavItemsAdapter.ItemClickListener mClickListener;
    private Context mContext;

    FavItemsAdapter(Context context, ArrayList<Item> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }
    @Override
    public FavItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fav_item, parent, false);
        return new FavItemsAdapter.ViewHolder(view);
    }

    // binds the data to each view in each row
    @Override
    public void onBindViewHolder(FavItemsAdapter.ViewHolder holder, int position) {
        Item item = mData.get(position);

        //Set up glide library for setting images from an url
        RequestOptions requestOptions = new RequestOptions();
        // The loading drawable shows while the image loads, and the app icon replaces it if the
        // load fails.
        requestOptions = requestOptions.fitCenter();
        requestOptions = requestOptions.placeholder(R.drawable.pronti_loading);
        requestOptions = requestOptions.error(R.drawable.pronti_icon);

        Glide.with(mContext)
                .load(item.getImage_url())
                .apply(requestOptions)
                .into(holder.item_img);
    }

    // total number of items
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView item_img, camera_img, select, unselect,favourite_heart,fav_item_background,fav_item_background_heart;
        TextView item_category;

        /**
         * The camera, select and unselect views are looked up but left as the layout sets them.
         */
        ViewHolder(View itemView) {
            super(itemView);

            //Initialise
            item_img = itemView.findViewById(R.id.item_img);
            camera_img = itemView.findViewById(R.id.camera_img);
            select = itemView.findViewById(R.id.select_button);
            unselect = itemView.findViewById(R.id.unselect_button);
            item_category = itemView.findViewById(R.id.item_category);

            //Set items to invisible and visible
            item_category.setVisibility(View.INVISIBLE);
            fav_item_background = itemView.findViewById(R.id.fav_item_background);
            fav_item_background.setVisibility(View.INVISIBLE);
            fav_item_background_heart = itemView.findViewById(R.id.fav_item_background_heart);
            fav_item_background_heart.setVisibility(View.VISIBLE);


            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Taps are ignored until setClickListener has been called.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    Item getItem(int id) {
        // id is a list index, as passed from onItemClick.
        return mData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(FavItemsAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the caller implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
