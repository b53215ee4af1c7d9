/*
 * Shows a large fixed-size informational dialog whose only control is an X button that dismisses
 * it. onStart applies the rounded background and sets the window to 375 by 595 dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.R;

public class ShoppingBear extends AppCompatDialogFragment {

    /**
     * Assigned after the listener is set, but read only when the X is tapped, by which time create
     * has run.
     */
    private AlertDialog alertDialog;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.shopping_bear,null);

        ImageView exit = view.findViewById(R.id.shopping_bear_x);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        builder.setView(view);

        alertDialog = builder.create();

        return alertDialog;
    }



    @Override
    public void onStart() {
        super.onStart();

        // Resize only the dialog, not the background
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);

        // The largest size of these dialogs; at density 2.0 it is 750 by 1190 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,375, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,595, getResources().getDisplayMetrics());
        dialog.getWindow().setLayout((int)width,(int)height);
    }
}
