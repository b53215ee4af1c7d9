/*
 * Fills a RecyclerView with recommended shopping items, one row per Recommendation.
 * onCreateViewHolder inflates a row and gives it the shared click listener. onBindViewHolder
 * writes the item's image, name and formatted price into that row. getItemCount reads the same
 * list, so the rows stay in step with it.
 */
package com.qa.pronti.fragments.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.R;
import com.qa.pronti.fragments.GlideApp;
import com.qa.pronti.models.shopping.Item;
import com.qa.pronti.models.shopping.Recommendation;

import java.util.ArrayList;

public class LocationRecyclerViewAdapter extends RecyclerView.Adapter<LocationViewHolder> {

    private RecyclerViewClickListener mListener;
    /**
     * Held by reference and indexed directly by position, so it must not shrink without notifying
     * the adapter.
     */
    private ArrayList<Recommendation> recList;
    private Context context;

    public LocationRecyclerViewAdapter(Context context, ArrayList<Recommendation> recList, RecyclerViewClickListener mListener) {
        this.context = context;
        this.recList = recList;
        this.mListener = mListener;
    }


    @Override
    public LocationViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_adapter_view, null);
        return new LocationViewHolder(itemView, mListener);
    }



    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {

        Recommendation recommendation = recList.get(position);
        Item item = recommendation.getItem();

        String url = item.getS3_image_presigned_url();
        String name = item.getItem_name();
        String price = String.valueOf(item.getPrice());

        // pad a single decimal digit to two
        if(price.indexOf(".") > (price.length() - 3))
        {
            price += "0";
        }

        // Only these two codes get a dollar sign, and any other code leaves the number bare.
        if(item.getCurrency_code().equals("CAD") || item.getCurrency_code().equals("USD"))
        {
            price = "$" + price;
        }

        // Glide shows the loading drawable during the fetch and dummy_item if the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.pronti_loading)
                .error(R.drawable.dummy_item);

        GlideApp.with(context)
                .load(url)
                .apply(requestOptions)
                .into(holder.img);

        String itemText = name + "\n" + price;

        holder.tv.setText(itemText);

    }

    @Override
    public int getItemCount() {
        return recList.size();
    }
}
