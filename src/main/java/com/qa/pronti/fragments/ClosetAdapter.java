/*
 * Shows closet entries in a RecyclerView. An entry is either a real item, whose image Glide loads,
 * or the single "camera" entry, which shows a fixed add-picture image. In edit mode each real item
 * shows a select or unselect mark, and every entry shows a heart when it is a favourite. Taps
 * reach the registered ItemClickListener with the adapter position. setEditMode changes both the
 * flags and the list itself without notifying the RecyclerView, so a refresh must follow it.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.qa.pronti.R;
import com.qa.pronti.models.filteredCloset.ItemEditMode;

import java.util.ArrayList;

public class ClosetAdapter extends RecyclerView.Adapter<ClosetAdapter.ViewHolder> {

    /**
     * The constructor keeps the caller's list by reference, so the entries that setEditMode adds
     * and removes also appear in the caller's list.
     */
    private ArrayList<ItemEditMode> mData;

    private LayoutInflater mInflater;

    ClosetAdapter(Context context, ArrayList<ItemEditMode> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    private ItemClickListener mClickListener;
    private Context mContext;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.closet_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemEditMode current_item = mData.get(position);
        // Any category other than "camera" counts as a real item; getCategory_name must not return
        // null here, or equals throws.
        if (!current_item.getCategory_name().equals("camera")) {
            // The signature uses the current time, so each bind gets a new cache key and Glide
            // fetches the image again instead of reusing its cached copy.
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .placeholder(R.drawable.pronti_loading)
                    .error(R.drawable.pronti_icon);

            holder.item_img.setVisibility(View.VISIBLE);
            holder.camera_img.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(current_item.getImage_url()).apply(requestOptions).into(holder.item_img);
            // Both marks are set on each bind, so a recycled holder keeps none of another item's.
            if (current_item.isEditMode()) {
                // A selected item shows the unselect mark and an unselected one the select mark,
                // so exactly one mark is visible in edit mode.
                if (current_item.isSelected()) {
                    holder.unselect.setVisibility(View.VISIBLE);
                    holder.select.setVisibility(View.INVISIBLE);
                } else {
                    holder.select.setVisibility(View.VISIBLE);
                    holder.unselect.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.select.setVisibility(View.INVISIBLE);
                holder.unselect.setVisibility(View.INVISIBLE);
            }
        } else {
            // The camera entry hides the item image and both marks, leaving only the add-picture
            // image.
            holder.item_img.setVisibility(View.INVISIBLE);
            holder.camera_img.setVisibility(View.VISIBLE);
            holder.select.setVisibility(View.INVISIBLE);
            holder.unselect.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(R.drawable.camera_add_closet_list).into(holder.camera_img);

        }

        // The heart is set in both branches, so a recycled holder never keeps a previous item's
        // heart.
        if (current_item.isFavourite()) {
            holder.favourite_heart.setVisibility(View.VISIBLE);
        } else {
            holder.favourite_heart.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the camera entry whenever it is in the list, so it is one less while
        // edit mode is on.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView camera_img;
        ImageView item_img;
        ImageView select;
        ImageView unselect;
        ImageView favourite_heart;

        ViewHolder(@NonNull View item_view) {
            super(item_view);
            item_img = item_view.findViewById(R.id.item_img);
            camera_img = item_view.findViewById(R.id.camera_img);
            select = item_view.findViewById(R.id.select_button);
            unselect = item_view.findViewById(R.id.unselect_button);
            favourite_heart = item_view.findViewById(R.id.favourite_heart);
            item_view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the tap lands
                // during a data change, and the listener receives it unchanged.
                mClickListener.onItemClick(view, getAdapterPosition());
            }

        }
    }

    /**
     * id is a position in the list as it is now; an id outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    ItemEditMode getItem(int id) {
        return mData.get(id);
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // In edit mode the trailing "camera" entry is removed; leaving edit mode adds it back.
    public void setEditMode(boolean mode) {

        // Every item's selection is cleared on each switch, so entering or leaving edit mode
        // starts with nothing selected.
        for (ItemEditMode item : mData) {
            item.setEditMode(mode);
            item.setSelected(false);
        }
        if (mode) {
            // The list must end with the camera entry here: [shirt, shoes, camera] becomes [shirt,
            // shoes]. Calling this twice with true would remove shoes, and on an empty list the
            // index -1 throws.
            mData.remove(mData.size() - 1);
        } else {
            // The new camera entry has only its category set, and it is added after the loop, so
            // its edit and selected flags are never set by this call.
            ItemEditMode camera_item = new ItemEditMode();
            camera_item.setCategory_name("camera");
            mData.add(camera_item);
        }


    }
}
