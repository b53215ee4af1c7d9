/*
 * Shows a screen with a single button that leaves the fragment flow by starting MainActivity with
 * a "GOTO" extra set to "Closet". The fragment keeps no state besides that button.
 */
package com.qa.pronti.fragments.AddOccasionFrags;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.qa.pronti.MainActivity;
import com.qa.pronti.R;

public class NotEnoughItems extends Fragment {

    ImageView goToCloset;

    public static NotEnoughItems newInstance() {Bundle args = new Bundle();
        NotEnoughItems fragment = new NotEnoughItems();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_not_enough_items, container, false);

        goToCloset = myView.findViewById(R.id.img_go_to_closet);
        goToCloset.setOnClickListener(v -> goToCloset(v));
        return myView;
    }

    private void goToCloset(View v) {

        // A new Intent with no flags, so how MainActivity starts follows its declared launch mode.
        Intent intent = new Intent(getContext(), MainActivity.class);

        // This extra is the only data passed, and the receiving activity decides what to do with
        // it.
        intent.putExtra("GOTO", "Closet");
        startActivity(intent);

    }
}
