/*
 * Shows a notice for users without a number, with a close button and a button that opens the
 * waitlist page in whatever app handles ACTION_VIEW links. Opening the page does not dismiss the
 * dialog, so it is still showing on return. onStart replaces the window background and fixes the
 * size at 308 by 340 dp, converted from dp to pixels for the screen density.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.R;

public class DontHaveNumber extends AppCompatDialogFragment {
    private AlertDialog alertDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dont_have_number, null);

        ImageView dontHaveNumberX = view.findViewById(R.id.dont_have_number_x);
        dontHaveNumberX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        ImageView goToWaitlist = view.findViewById(R.id.go_to_waitlist);
        goToWaitlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goWaitlist = new Intent(Intent.ACTION_VIEW);
                goWaitlist.setData(Uri.parse("https://www.wardrobe-app.example/waitlist/"));
                startActivity(goWaitlist);
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // No AlertDialog cast is needed here because getWindow is defined on Dialog itself.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 308,
                getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340,
                getResources().getDisplayMetrics());
        getDialog()
                .getWindow()
                .setLayout((int) width, (int) height);
    }
}
