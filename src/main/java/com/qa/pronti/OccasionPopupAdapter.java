/*
 * Shows occasion bubbles in a RecyclerView, each with a label and a background that toggles
 * between selected and unselected drawables when tapped. Selection is kept on each OccasionBubble
 * model, so several bubbles can be selected at once. The list passed in carries the current
 * choices.
 */
package com.qa.pronti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.models.addOccasion.OccasionBubble;

import java.util.List;

public class OccasionPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Held by reference; taps change the selected flag on these same model objects.
     */
    private List<OccasionBubble> occasionBubbleList;

    private boolean isClicked = false;
    private int selectedPos = RecyclerView.NO_POSITION;

    public OccasionPopupAdapter(Context context, List<OccasionBubble> occasionBubbleList) {
        this.context = context;
        this.occasionBubbleList = occasionBubbleList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.occasion_bubble_item, parent, false);
        return new OccasionBubbleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adapterPos = holder.getAdapterPosition();
        // The click listener below captures this model, so a tap toggles the item bound here until
        // a later bind replaces the listener.
        OccasionBubble occasionBubble = occasionBubbleList.get(adapterPos);
        int occasionIcon = occasionBubble.getOccasionBubbleImg();
        String occasionName = occasionBubble.getOccasionName();
        OccasionBubbleViewHolder occasionBubbleViewHolder = (OccasionBubbleViewHolder) holder;
        occasionBubbleViewHolder.setViews(occasionIcon, occasionName);
        // The background follows the model's flag at bind, so a recycled view shows this item's own.
        occasionBubbleViewHolder.occasionBubbleImg.setBackgroundResource(occasionBubble.isSelected() ? R.drawable.onboarding_4_selected : R.drawable.elipse_1);

        occasionBubbleViewHolder.occasionBubbleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the model's flag and repaints only this holder's background; onBind sets
                // it from the flag again when the view is recycled.
                occasionBubble.setSelected(!occasionBubble.isSelected());
                if (occasionBubble.isSelected()) {
                    ((OccasionBubbleViewHolder) holder).occasionBubbleImg.setBackgroundResource(R.drawable.onboarding_4_selected);
                } else {
                    ((OccasionBubbleViewHolder) holder).occasionBubbleImg.setBackgroundResource(R.drawable.elipse_1);
                }
            }
        });
    }

    /**
     * Holds the bubble's image, whose background marks selection, and its label.
     */
    public class OccasionBubbleViewHolder extends RecyclerView.ViewHolder {
        ImageView occasionBubbleImg;
        TextView occasionBubbleText;

        public OccasionBubbleViewHolder(View view) {
            super(view);
            occasionBubbleImg = view.findViewById(R.id.img_occasion_bubble);
            occasionBubbleText = view.findViewById(R.id.tv_occasion_bubble);
        }

        /**
         * Writes only the label text; onBindViewHolder sets the background from the model's flag.
         */
        private void setViews(int occasionCardImg, String occasionName) {
            this.occasionBubbleText.setText(occasionName);
        }
    }

    @Override
    public int getItemCount() {
        return occasionBubbleList.size();
    }
}
