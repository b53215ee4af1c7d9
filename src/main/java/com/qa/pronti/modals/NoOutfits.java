/*
 * Shows a fixed-size dialog telling the user they have no outfits, with one button that restarts
 * MainActivity asking it to open the closet. onStart applies the rounded background and sets the
 * window to 310 by 360 dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.MainActivity;
import com.qa.pronti.R;

public class NoOutfits extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.no_outfits,null);

        ImageView go_closet = view.findViewById(R.id.go_to_closet);
        go_closet.setOnClickListener(this::goCloset);


        builder.setView(view);
        return builder.create();
    }


    public void goCloset(View view1){
        // The GOTO extra with value "Closet" is what MainActivity receives to decide its screen;
        // this dialog is not dismissed before starting it.
        Intent i = new Intent(getContext(), MainActivity.class);

        i.putExtra("GOTO", "Closet");
        startActivity(i);

    }


    @Override
    public void onStart() {
        super.onStart();


        // Resize only the dialog, not the background
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);

        // Pixel size depends on density; at density 3.0 this is 930 by 1080 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,310, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,360, getResources().getDisplayMetrics());
        dialog.getWindow().setLayout((int)width,(int)height);
    }
}
