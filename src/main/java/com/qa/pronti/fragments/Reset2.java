/*
 * Shows the reset screen and sets up its code entry box as six square cells, with animation, no
 * cursor, and lines kept after each cell is filled.
 */
package com.qa.pronti.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.chaos.view.PinView;
import com.qa.pronti.R;

public class Reset2 extends Fragment {

    /**
     * Passes the layout to the base class, and onCreateView below inflates the same layout itself.
     */
    public Reset2() {
        super(R.layout.reset_2);
    }

    public static Reset2 newInstance(String param1, String param2) {
        return new Reset2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_2, container, false);
        PinView pin = view.findViewById(R.id.codePinView);
        // Six cells; height and width read the same dimension, so each cell is square.
        pin.setItemCount(6);
        pin.setItemHeight(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_size));
        pin.setItemWidth(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_size));
        pin.setItemRadius(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_radius));
        pin.setItemSpacing(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_spacing));
        pin.setLineWidth(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_line_width));
        pin.setAnimationEnable(true);
        pin.setCursorVisible(false);
        // Lines stay visible once a cell is filled, all drawn in one fixed colour.
        pin.setHideLineWhenFilled(false);
        pin.setLineColor(Color.parseColor("#393F47"));

        return view;
    }


}
