/*
 * Binds one swatch image per colour family and keeps a single highlighted position. Tapping a
 * swatch moves the highlight there, rebinds the old and new rows, and passes the family's name and
 * this adapter's side to EditColor. The plain and highlighted swatches come from two parallel
 * lists indexed by position, and FAMILY_NAMES is indexed the same way.
 */
package com.qa.pronti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.modals.EditColor;

import java.util.ArrayList;

/**
 * EditColor's row of the 11 colour families for one side ("primary" or "secondary"). The tapped
 * family shows its "_selected" swatch and is reported to EditColor, which fills the shade boxes.
 */
public class ColorFamilyAdapter extends RecyclerView.Adapter<ColorFamilyAdapter.ViewHolder> {

    /**
     * The names EditColor.colorFamilySelected switches on, in the order of its swatch lists.
     */
    private static final String[] FAMILY_NAMES = {"Red", "Orange", "Yellow", "Green", "Cyan", "Blue",
            "Purple", "Pink", "White", "Grey", "Brown"};

    private Context context;
    private ArrayList<Integer> imageList;
    private ArrayList<Integer> selectedImageList;
    private EditColor editColor;
    private String type;
    /**
     * NO_POSITION means no family is highlighted yet, so every row first shows its plain swatch.
     */
    private int selectedPos = RecyclerView.NO_POSITION;

    public ColorFamilyAdapter(Context context, ArrayList<Integer> imageList, ArrayList<Integer> selectedImageList,
                              EditColor editColor, String type) {
        this.context = context;
        this.imageList = imageList;
        this.selectedImageList = selectedImageList;
        this.editColor = editColor;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_family_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both image lists need an entry for each position, and imageList's size sets the row
        // count; FAMILY_NAMES has 11 names, so a longer list would run past it here.
        holder.familyImg.setImageResource(position == selectedPos ? selectedImageList.get(position) : imageList.get(position));
        holder.familyImg.setContentDescription(FAMILY_NAMES[position]);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView familyImg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            familyImg = itemView.findViewById(R.id.img_color_family);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the row's item is gone or not yet laid out, so such a
            // tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int previous = selectedPos;
            selectedPos = position;
            // The old row is rebound so it goes back to its plain swatch. Tapping the highlighted
            // family again keeps it highlighted and reports it to EditColor once more.
            if (previous != RecyclerView.NO_POSITION) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            editColor.colorFamilySelected(FAMILY_NAMES[position], type);
        }
    }
}
