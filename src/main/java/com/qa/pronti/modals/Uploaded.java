/*
 * Confirms that an item was added to the closet and offers "finished" or "add another". The stored
 * "from camera" value, defaulting to "closet camera", decides what each button does. Finished just
 * closes when the value contains "closet", otherwise it starts MainActivity. Add another restarts
 * the camera or upload flow in the hosting Closet fragment, or the camera in OnboardingLastScreen.
 * Outside touches are ignored, and onStart sets a 280 by 270 dp window.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.Globals;
import com.qa.pronti.MainActivity;
import com.qa.pronti.OnboardingLastScreen;
import com.qa.pronti.R;
import com.qa.pronti.fragments.Closet;

import java.util.HashMap;

public class Uploaded extends AppCompatDialogFragment {


    AlertDialog alertDialog;
    View dialog;


    private int CAMERA_PERMISSION_CODE = 1;
    private int CAMERA_REQUEST_CODE = 2;



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);



        // Read once when the dialog is built and captured by both listeners, so later changes to
        // the preference do not affect this dialog.
        String from = sharedPreferences.getString("from camera", "closet camera");



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = getLayoutInflater().inflate(R.layout.uploaded_to_closet,null);

        builder.setView(dialog);

        alertDialog = builder.create();

        // Outside taps cannot close it, so the user picks one of the two buttons or uses back.
        alertDialog.setCanceledOnTouchOutside(false);
        ImageView label_finished = dialog.findViewById(R.id.label_finished);
        ImageView label_add_another = dialog.findViewById(R.id.label_add_another);

        label_finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Both "closet camera" and "closet upload" contain "closet", so from either closet
                // flow the button only closes the dialog.
                if(from.contains("closet")){
                    HashMap<String, Object> segmentation =  Globals.COUNTLY_SEGMENTATION;
                } else {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                }

            }
        });

        label_add_another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Exact values select the parent Closet fragment's camera or upload; any other
                // value casts the activity, so a closet value requires a Closet parent and
                // anything else requires an OnboardingLastScreen host.
                if(from.equals("closet camera")){
                    ((Closet)getParentFragment()).startCamera();
                }
                else if(from.equals("closet upload")){
                    ((Closet)getParentFragment()).startUpload();
                }
                else {
                    ((OnboardingLastScreen)getActivity()).startCamera();
                }
            }
        });



        return alertDialog;

    }


    @Override
    public void onStart() {
        super.onStart();


        // Resize only the dialog, not the background
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);

        // At density 2.0 this is 560 by 540 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,270, getResources().getDisplayMetrics());
        dialog.getWindow().setLayout((int)width,(int)height);
    }
}
