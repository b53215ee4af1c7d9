/*
 * Binds a list of occasion cards into a RecyclerView, choosing one of two card layouts from each
 * card's view type. Default cards show an outfit count and either a local add-new drawable or an
 * image fetched from the card's URL with Glide; custom cards also show the occasion name. Taps and
 * long presses are forwarded by position to listener objects that the host registers through
 * setOnClick and setOnLongClick. A default card in the last position reports an add-new tap
 * instead of a normal selection.
 */
package com.qa.pronti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.models.OccasionCard;

import java.util.List;

public class OccasionCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Glide.with(context) ties image loads to this context's lifecycle when it is an activity.
     */
    private Context context;
    /**
     * Stored by reference, so items the caller adds or removes show here after the adapter is
     * notified.
     */
    private List<OccasionCard> occasionCardList;
    /**
     * Both listeners are called on each tap without a null check, so they must be set before the
     * user can tap or long-press a card.
     */
    private OnItemClicked onClick;
    private OnItemLongClicked onLongClicked;

    /**
     * onAddNewClick comes only from a default-layout card in the last position; onItemClick comes
     * from every other card.
     */
    public interface OnItemClicked {
        void onItemClick(int position);
        void onAddNewClick(int position);
    }

    /**
     * The returned boolean is ignored; the adapter always reports the long press as consumed.
     */
    public interface OnItemLongClicked {
        boolean onItemLongClick(int position);
    }

    public OccasionCardAdapter(Context context, List<OccasionCard> occasionCardList) {
        this.context = context;
        this.occasionCardList = occasionCardList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case OccasionCard.LAYOUT_DEFAULT:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.occasion_card_item, parent, false);
                return new OccasionCardViewHolder(view1);
            case OccasionCard.LAYOUT_CUSTOM:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.occasion_card_custom_item, parent, false);
                return new OccasionCardCustomViewHolder(view2);
        }
        // Any other view type falls through to null; getItemViewType produces -1 for such cards.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Card data is looked up by the holder's adapter position, while the click listeners below
        // capture the position argument; the two match during a normal bind.
        int adapterPos = holder.getAdapterPosition();
        int viewType = occasionCardList.get(adapterPos).getViewType();
        switch (viewType){
            case OccasionCard.LAYOUT_DEFAULT:
                int occasionCardImg1 = occasionCardList.get(adapterPos).getOccasionCardImg();
                String numOutfitsText1 = occasionCardList.get(adapterPos).getNumOutfits();
                String occURL = occasionCardList.get(adapterPos).getURL();
                OccasionCardViewHolder occasionCardViewHolder = (OccasionCardViewHolder) holder;
                occasionCardViewHolder.setNumOutfitsText(numOutfitsText1);
                // The add-new card is recognised by its drawable id: it shows the local image and
                // blanks the count set just above, instead of loading a URL.
                if (occasionCardImg1 == R.drawable.add_new_occasion_card2) {
                    occasionCardViewHolder.setViews(occasionCardImg1, "");
                } else {
                    // Glide shows the loading drawable until the URL image arrives, and the app
                    // icon if the load fails.
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .placeholder(R.drawable.pronti_loading)
                            .error(R.drawable.pronti_icon);
                    Glide.with(context).load(occURL).apply(options).into(occasionCardViewHolder.occasionCardImg);
                }
                // The last card adds a new occasion
                if (adapterPos == getItemCount() - 1) {
                    // Matched against getItemCount() - 1, so with three cards only index 2 gets
                    // the add-new tap, and no long-press listener is attached to it.
                    occasionCardViewHolder.occasionCardImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClick.onAddNewClick(position);
                        }
                    });
                }
                // If an occasion card is selected
                else {
                    occasionCardViewHolder.occasionCardImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClick.onItemClick(position);
                        }
                    });
                    occasionCardViewHolder.occasionCardImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The listener's return value is discarded and true is returned, so a
                            // long press does not also fire the normal click.
                            onLongClicked.onItemLongClick(position);
                            return true;
                        }
                    });
                }
                break;
            case OccasionCard.LAYOUT_CUSTOM:
                int occasionCardImg2 = occasionCardList.get(adapterPos).getOccasionCardImg();
                String numOutfitsText2= occasionCardList.get(adapterPos).getNumOutfits();
                String occasionName2 = occasionCardList.get(adapterPos).getName();
                OccasionCardCustomViewHolder occasionCardCustomViewHolder = (OccasionCardCustomViewHolder) holder;
                // The card's local image is set first and then replaced by Glide's placeholder and
                // the loaded URL image.
                occasionCardCustomViewHolder.setViews(occasionCardImg2, numOutfitsText2, occasionName2);
                String occURL2 = occasionCardList.get(adapterPos).getURL();
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.pronti_loading)
                        .error(R.drawable.pronti_icon);
                Glide.with(context).load(occURL2).apply(options).into(occasionCardCustomViewHolder.occasionCardImg);

                // If an occasion card is selected
                occasionCardCustomViewHolder.occasionCardImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClick.onItemClick(position);
                    }
                });
                // Custom cards get both listeners whatever their position, so they never act as
                // the add-new card, even when last in the list.
                occasionCardCustomViewHolder.occasionCardImg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        onLongClicked.onItemLongClick(position);
                        return true;
                    }
                });
        }
    }

    /**
     * Holder for the default layout; onBindViewHolder reads its fields directly to attach Glide
     * loads and listeners.
     */
    public class OccasionCardViewHolder extends RecyclerView.ViewHolder {
        ImageView occasionCardImg;
        TextView numOutfitsText;

        public OccasionCardViewHolder(View view) {
            super(view);
            occasionCardImg = view.findViewById(R.id.img_occasion_card);
            numOutfitsText = view.findViewById(R.id.tv_number_outfits);
        }

        private void setViews(int occasionCardImg, String numOutfitsText) {
            this.occasionCardImg.setImageResource(occasionCardImg);
            this.numOutfitsText.setText(numOutfitsText);
        }

        private void setNumOutfitsText(String numOutfitsText) {
            this.numOutfitsText.setText(numOutfitsText);
        }
    }

    public class OccasionCardCustomViewHolder extends RecyclerView.ViewHolder {
        ImageView occasionCardImg;
        TextView numOutfitsText;
        TextView occasionNameText;

        public OccasionCardCustomViewHolder(View view) {
            super(view);
            occasionCardImg = view.findViewById(R.id.img_new_card);
            numOutfitsText = view.findViewById(R.id.tv_number_outfits);
            occasionNameText = view.findViewById(R.id.tv_occasion_name);
        }

        private void setViews(int occasionCardImg, String numOutfitsText, String occasionNameText) {
            this.occasionCardImg.setImageResource(occasionCardImg);
            this.numOutfitsText.setText(numOutfitsText);
            // A period is appended, so a name "Work" shows as "Work.".
            this.occasionNameText.setText(occasionNameText + ".");
        }

    }

    /**
     * Maps each card's type to itself for the two known layouts and to -1 for anything else.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = occasionCardList.get(position).getViewType();
        switch (viewType){
            case OccasionCard.LAYOUT_DEFAULT:
                return OccasionCard.LAYOUT_DEFAULT;
            case OccasionCard.LAYOUT_CUSTOM:
                return OccasionCard.LAYOUT_CUSTOM;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return occasionCardList.size();
    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    public void setOnLongClick(OnItemLongClicked onLongClicked) {
        this.onLongClicked = onLongClicked;
    }

}
