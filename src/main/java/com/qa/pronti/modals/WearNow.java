/*
 * Shows a fixed-size dialog built from the wear_now layout, whose one button opens the main
 * activity. onCreateDialog inflates the view and wires the button. onStart runs after it, swaps
 * the window background and sizes the window to 310 by 360 dp converted to pixels.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.MainActivity;
import com.qa.pronti.R;

public class WearNow extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null root drops the layout root's own layout parameters, so the window
        // size is set in onStart instead.
        View view = inflater.inflate(R.layout.wear_now, null);

        view.findViewById(R.id.go_to_waitlist).setOnClickListener(this::goHome);
        builder.setView(view);
        return builder.create();

    }

    public void goHome(View view){
        // Starts a new MainActivity from the fragment's context; this call does not dismiss the
        // dialog.
        startActivity(new Intent(getContext(),MainActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast holds because onCreateDialog returns an android.app.AlertDialog, and
        // super.onStart() has already shown it.
        Window window = ((AlertDialog)getDialog()).getWindow();
        window.setBackgroundDrawableResource(R.drawable.great_recommend);
        int widthInDp = 310;
        int heightInDp = 360;
        // Converts dp to pixels with the screen density, e.g. 310 dp at density 2.0 gives 620.0,
        // which the cast below truncates to 620.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInDp, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, getResources().getDisplayMetrics());
        ((AlertDialog)getDialog()).getWindow().setLayout((int)width, (int)height);
    }
}
