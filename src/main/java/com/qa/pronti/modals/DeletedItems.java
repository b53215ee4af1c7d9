/*
 * Shows how many items were removed after a bulk delete and returns the user to the closet. The
 * count comes as text from the "numberOfItems" argument, which DeleteItemsCloset passes on
 * unchanged. Tapping done dismisses the dialog and navigates the NavHostFragment in the fragment2
 * container to the closet destination. onStart sets the window to 330 by 349 dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.qa.pronti.R;

public class DeletedItems extends AppCompatDialogFragment {
    private AlertDialog alertDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String numberOfItems = bundle.getString("numberOfItems");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.deleted_items, null);

        TextView amountOfItems = view.findViewById(R.id.you_have_deleted);
        // With "5" as the argument this reads "You have deleted 5 items from your closet"; a
        // missing argument would insert the text null.
        String finalSentence = "You have deleted " + numberOfItems + " items from your closet";
        amountOfItems.setText(finalSentence);

        builder.setView(view);
        ImageButton done = view.findViewById(R.id.done);

        done.setOnClickListener(v -> done(v));

        alertDialog = builder.create();
        return alertDialog;
    }

    private void done(View view) {
        alertDialog.dismiss();
        // The NavHostFragment is looked up by container id through the activity, because this
        // dialog is not inside the navigation host itself.
        Fragment nav = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2);
        NavHostFragment.findNavController(nav).navigate(R.id.closet);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330,
                getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 349,
                getResources().getDisplayMetrics());
        ((AlertDialog) getDialog())
                .getWindow()
                .setLayout((int) width, (int) height);
    }
}
