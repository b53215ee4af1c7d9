/*
 * Shows a list of occasion names in a RecyclerView, one string per row in a single TextView. A tap
 * on a row goes to the registered ItemClickListener with that row's adapter position, and getItem
 * turns the position back into its string. The adapter keeps the caller's list by reference, so
 * any change made to it later appears only after the RecyclerView is notified.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.R;

import java.util.ArrayList;

public class ClosetOccasionsAdapter extends RecyclerView.Adapter<ClosetOccasionsAdapter.ViewHolder> {

    private ArrayList<String> mData;

    private LayoutInflater mInflater;

    public ClosetOccasionsAdapter(Context context, ArrayList<String> data){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    private ItemClickListener mClickListener;
    private Context mContext;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.occasion_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String current_item = mData.get(position);
        // Rows are bound only by position, so a duplicate name shows twice and cannot be told
        // apart by text alone.
        holder.occasionText.setText(current_item);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView occasionText;

        ViewHolder(@NonNull View item_view) {
            super(item_view);
            occasionText = item_view.findViewById(R.id.occasion_list_item_text);
            item_view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) during a data change;
                // getItem(-1) would then throw.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * id must be a current position from 0 to size-1, normally the one handed to onItemClick.
     */
    String getItem(int id) {
        return mData.get(id);
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
