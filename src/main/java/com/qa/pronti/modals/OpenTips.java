/*
 * Shows photo tips and, when the user taps continue, replaces itself with a CameraPopUp. Touching
 * outside does not close it, and onStart sets the rounded background and a 280 by 320 dp window.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.R;

public class OpenTips extends AppCompatDialogFragment {

    AlertDialog alertDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.photo_tips,null);
        builder.setView(view);
        alertDialog = builder.create();

        TextView label_continue = view.findViewById(R.id.label_continue);
        label_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then shows CameraPopUp through the parent fragment manager with
                // an empty tag, so only one of the two dialogs is on screen.
                alertDialog.dismiss();
                CameraPopUp cameraPopUp = new CameraPopUp();
                cameraPopUp.show(getParentFragmentManager(),"");
            }

        });

        // Only touches outside are ignored; the back key can still cancel the dialog.
        alertDialog.setCanceledOnTouchOutside(false);


        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();


        // Resize only the dialog, not the background
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);

        // 280 by 320 dp, smaller than the other tip-style dialogs here.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,320, getResources().getDisplayMetrics());
        dialog.getWindow().setLayout((int)width,(int)height);
    }
}
