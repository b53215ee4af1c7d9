/*
 * Shows an intro dialog before uploading to the closet, offering a "let's go" button and a link to
 * a tutorial web page. onCreateDialog builds the view and wires both buttons. onStart sizes the
 * window to 340 by 580 dp and checks the "onboarded" flag in "sharedPrefs". The first start sets
 * the flag; any later start dismisses the dialog right away, so the pop-up is effectively seen
 * once.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.R;

public class CropperPopup extends AppCompatDialogFragment {
    private AlertDialog alertDialog;
    private Button letsGo;
    private Button tutorial;
    SharedPreferences sharedPreferences;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.cropper_pop_up, null);

        builder.setView(view);
        alertDialog = builder.create();
        letsGo = view.findViewById(R.id.lets_go);
        letsGo.setOnClickListener(v -> letsGo(v));
        tutorial = view.findViewById(R.id.go_to_tutorial);
        // The tutorial link opens in whatever app handles ACTION_VIEW for the address and does not
        // dismiss the dialog, so the dialog is still there when the user comes back.
        tutorial.setOnClickListener(v -> goTutorial(v));
        return alertDialog;
    }

    private void letsGo(View view) {
        alertDialog.dismiss();
    }

    private void goTutorial(View view) {
        Intent goTutorial = new Intent(Intent.ACTION_VIEW);
        goTutorial.setData(Uri.parse("https://www.wardrobe-app.example/tutorial/uploading-to-the-closet/"));
        startActivity(goTutorial);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340,
                getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 580,
                getResources().getDisplayMetrics());
        ((AlertDialog) getDialog())
                .getWindow()
                .setLayout((int) width, (int) height);
        // Show only once: the first time marks onboarding done, later times close right away
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // A missing flag reads as false, so a fresh install shows the dialog and records it.
        boolean done = sharedPreferences.getBoolean("onboarded", false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is written with apply, which persists in the background; a second start right
        // after the first already sees true through the same preferences object.
        if (!done) {
            editor.putBoolean("onboarded", true);
            editor.apply();
        } else {
            alertDialog.dismiss();
        }
    }

}
