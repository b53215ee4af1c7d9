/*
 * Feeds a RecyclerView grid with one card per pair of favourite item and category. It shows the
 * item's image through Glide and the category's description as text. The list is held by reference
 * as given, and row taps are forwarded with their adapter position to a listener the owner sets.
 * The owner then uses getCategory to read that position's category.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.util.Pair;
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
import com.qa.pronti.models.favourites.Category;

import java.util.ArrayList;

public class FavsAdapter
        extends RecyclerView.Adapter<FavsAdapter.ViewHolder> {

    /**
     * Each pair holds the item whose image is shown and the category whose description labels it.
     */
    private ArrayList<Pair<Item, Category>> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    // data is passed into the constructor
    FavsAdapter(Context context, ArrayList<Pair<Item, Category>> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fav_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the image and the category text in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = mData.get(position).first;
        String category = mData.get(position).second.getDescription();

        // The loading drawable shows while the image downloads, and the icon drawable replaces it
        // if the load fails.
        RequestOptions reqOptions = new RequestOptions().fitCenter()
                .placeholder(R.drawable.pronti_loading)
                .error(R.drawable.pronti_icon);
        String url = item.getImage_url();

        // Glide is bound to the context passed at construction, and into() cancels any earlier
        // load on a recycled holder's image view.
        Glide.with(mContext)
                .load(url)
                .apply(reqOptions)
                .into(holder.item_img);
        holder.item_category.setText(category);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

            /**
             * Only item_img and item_category are used when binding; the other views are looked up
             * here but not set.
             */
            ImageView item_img;
            ImageView camera_img;
            ImageView select;
            ImageView unselect;
            ImageView fav_item_background;
            ImageView fav_item_background_heart;
            TextView item_category;

        ViewHolder(View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
            camera_img = itemView.findViewById(R.id.camera_img);
            select = itemView.findViewById(R.id.select_button);
            unselect = itemView.findViewById(R.id.unselect_button);
            item_category = itemView.findViewById(R.id.item_category);
            // The whole card is the click target, so a tap anywhere on it reports the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored. The position can be RecyclerView.NO_POSITION
            // while a layout update is still pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    Item getItem(int id) {
        return mData.get(id).first;
    }

    /**
     * Favs reads the tag id and description from this to build the navigation arguments.
     */
    Category getCategory(int id) {
        return mData.get(id).second;
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the owner of the adapter implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
