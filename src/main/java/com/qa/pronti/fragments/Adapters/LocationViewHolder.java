/*
 * Holds one row's image and text views and turns a tap anywhere on the row into a
 * RecyclerViewClickListener call with the row's adapter position.
 */
package com.qa.pronti.fragments.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.R;

public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public ImageView img;
    public TextView tv;

    private RecyclerViewClickListener mListener;

    public LocationViewHolder(View itemView, RecyclerViewClickListener listener) {
        super(itemView);

        mListener = listener;

        itemView.setOnClickListener(this);

        img = itemView.findViewById(R.id.im_location_adapter);
        tv =  itemView.findViewById(R.id.tv_location_adapter);

    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION if the row is tapped while the list
        // is updating.
        mListener.onClick(v, getAdapterPosition());
    }
}
