/*
 * Shows the occasion explanation as a fixed-size dialog: onCreateDialog builds an AlertDialog
 * around a custom layout whose close button dismisses it, and onStart, once the dialog exists,
 * sets its window background and size.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.R;

/**
 * Explains the five first-occasion choices (opened from OnBoarding4's occasion label).
 */
public class Occasion extends AppCompatDialogFragment {

    private AlertDialog alertDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent, so the layout root's size attributes are dropped and onStart
        // sets the size.
        View view = getLayoutInflater().inflate(R.layout.occasion_info, null);

        // The lambda reads alertDialog only when clicked, after create below has set it.
        view.findViewById(R.id.occasion_info_close).setOnClickListener(v -> alertDialog.dismiss());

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

        // Example: at density 2 this is 600 by 920 pixels, truncated to int below.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 460, getResources().getDisplayMetrics());
        dialog.getWindow().setLayout((int) width, (int) height);
    }
}
