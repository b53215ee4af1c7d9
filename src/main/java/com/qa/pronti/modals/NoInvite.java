/*
 * Shows a fixed-size dialog telling the user they have no invite, with a close button and a button
 * that opens the waitlist web page through an ACTION_VIEW intent. onStart applies the rounded
 * background drawable and sets the window to 310 by 360 dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.R;

public class NoInvite extends AppCompatDialogFragment {

    /**
     * Kept so the close handler can dismiss the dialog it created.
     */
    AlertDialog alertDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.no_invite_popup,null);

        ImageView goToWaitlist = view.findViewById(R.id.go_to_waitlist);
        goToWaitlist.setOnClickListener(this::goWaitlist);

        builder.setView(view);
        alertDialog = builder.create();

        ImageView exit = view.findViewById(R.id.closeBox);
        exit.setOnClickListener(this::close);

        return alertDialog;
    }


    public void close(View view){
        alertDialog.dismiss();

    }
    
    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; the dialog is not dismissed here.
     */
    public void goWaitlist(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.service.example/waitlist/"));
        startActivity(i);
    }


    @Override
    public void onStart() {
        super.onStart();


        // Resize only the dialog, not the background
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);

        // applyDimension converts dp to pixels by screen density; at density 2.0, 310 dp becomes
        // 620 px and 360 dp becomes 720 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,310, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,360, getResources().getDisplayMetrics());
        dialog.getWindow().setLayout((int)width,(int)height);
    }
}
