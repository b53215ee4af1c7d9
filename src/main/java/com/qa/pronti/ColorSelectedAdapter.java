package com.qa.pronti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.modals.EditColor;
import com.qa.pronti.models.closet.SelectedColor;

import java.util.List;

/**
 * EditColor's chips of the colours chosen for one side ("primary" or "secondary"): a colour chip
 * (SelectedColor.layoutColor) shows its colour and name, a "none" chip (SelectedColor.layoutNone)
 * stands for an unknown or missing colour. One colour chip at a time can be highlighted; EditColor
 * is told the highlighted index, or -1 when the highlight is taken off. "None" chips cannot be
 * highlighted, since EditColor has no colour name to replace or remove for an empty side.
 */
public class ColorSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SelectedColor> selectedColors;
    private EditColor editColor;
    private String type;
    /**
     * This is the index of the highlighted colour chip, or NO_POSITION when none is highlighted.
     */
    private int selectedPos = RecyclerView.NO_POSITION;

    public ColorSelectedAdapter(Context context, List<SelectedColor> selectedColors, EditColor editColor, String type) {
        this.context = context;
        this.selectedColors = selectedColors;
        this.editColor = editColor;
        this.type = type;
        // EditColor clears its own highlight when it removes a chip, so the adapter drops its
        // highlight too: the position would otherwise point at the chip that moved into it.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                selectedPos = RecyclerView.NO_POSITION;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than SelectedColor.layoutColor is built as a "none" chip.
        return selectedColors.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == SelectedColor.layoutColor) {
            return new ColorViewHolder(inflater.inflate(R.layout.color_selected_item, parent, false));
        }
        return new NoneViewHolder(inflater.inflate(R.layout.color_selected_none_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectedColor selectedColor = selectedColors.get(position);
        // The holder class, not the item, decides how the chip is bound, so it follows the type
        // chosen in onCreateViewHolder.
        if (holder instanceof ColorViewHolder) {
            ColorViewHolder colorHolder = (ColorViewHolder) holder;
            colorHolder.color.setBackgroundColor(selectedColor.getColor());
            colorHolder.colorText.setText(selectedColor.getColorText());
            // The indicator image is always set, and its visibility alone shows the highlight.
            colorHolder.indicator.setImageResource(selectedColor.getSelectedIndicatorImg());
            colorHolder.indicator.setVisibility(position == selectedPos ? View.VISIBLE : View.INVISIBLE);
        } else {
            ((NoneViewHolder) holder).noneImg.setImageResource(selectedColor.getNoneImg());
        }
    }

    @Override
    public int getItemCount() {
        return selectedColors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View color;
        ImageView indicator;
        TextView colorText;

        ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.view_selected_color);
            indicator = itemView.findViewById(R.id.img_selected_indicator);
            colorText = itemView.findViewById(R.id.tv_selected_color);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap that arrives while positions are pending gives NO_POSITION and is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int previous = selectedPos;
            if (previous == position) {
                // Tapping the highlighted chip again takes the highlight off.
                selectedPos = RecyclerView.NO_POSITION;
                notifyItemChanged(position);
                // -1 tells EditColor that no chip of this side is highlighted.
                editColor.setSelectedColor(-1, type);
                return;
            }
            selectedPos = position;
            // The previous chip is redrawn so its indicator hides.
            if (previous != RecyclerView.NO_POSITION) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            // The position is an index into selectedColors, counting any "none" chips before it.
            editColor.setSelectedColor(position, type);
        }
    }

    public class NoneViewHolder extends RecyclerView.ViewHolder {
        ImageView noneImg;

        NoneViewHolder(@NonNull View itemView) {
            super(itemView);
            noneImg = itemView.findViewById(R.id.img_color_none);
        }
    }
}
