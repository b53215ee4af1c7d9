/*
 * Shows a 320 by 270 dp dialog from the wear_outfit_now layout, whose button closes it and moves
 * the activity's navigation graph to the home destination. onCreateDialog reads a stored token,
 * builds the dialog and keeps it in alertDialog. The click handlers later dismiss that saved
 * dialog, so they rely on onCreateDialog having run first. onStart then sets the background and
 * the window size.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.qa.pronti.R;

public class WearOutfitNow extends AppCompatDialogFragment {

    /**
     * Set by onCreateDialog and null until then; the click handlers dismiss the dialog through it.
     */
    private AlertDialog alertDialog;
    private String token;
    private int itemID;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // With no stored token, the default "" yields just "Bearer ".
        token = "Bearer " + token;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.wear_outfit_now, null);

        view.findViewById(R.id.go_to_home).setOnClickListener(this::goHome);
        builder.setView(view);
        alertDialog = builder.create();
        return alertDialog;

    }

    public void exit(View view){
        alertDialog.dismiss();
    }


    public void goHome(View view){
        alertDialog.dismiss();
        // Finds the nav host in the activity's fragment2 container; findNavController throws
        // IllegalStateException if that fragment has no NavController.
        NavController navController = NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2));
        navController.navigate(R.id.home);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = ((AlertDialog)getDialog()).getWindow();
        window.setBackgroundDrawableResource(R.drawable.great_recommend);
        int widthInDp = 320;
        int heightInDp = 270;
        // 320 dp at density 3.0 becomes 960.0 pixels, which the cast below truncates to 960.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInDp, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, getResources().getDisplayMetrics());
        ((AlertDialog)getDialog()).getWindow().setLayout((int)width, (int)height);
    }


}
