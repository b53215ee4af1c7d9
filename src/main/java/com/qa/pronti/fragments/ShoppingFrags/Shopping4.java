/*
 * A preferences page with two seek bars whose positions are stored as floats in the "sharedPrefs"
 * file. Each change stores progress divided by 200, and on creation each saved value is multiplied
 * by 200 to set the position again. The page also highlights the fourth breadcrumb and passes
 * control to a host activity chosen by the "from" key.
 */
package com.qa.pronti.fragments.ShoppingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.qa.pronti.MyShoppingPrefs;
import com.qa.pronti.R;
import com.qa.pronti.ShoppingOnboarding;

public class Shopping4 extends Fragment {
    SharedPreferences sharedPreferences;

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && getActivity() != null) {
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);
            if (breadcrumb1 != null) {
                breadcrumb4.setVisibility(View.VISIBLE);
                breadcrumb2.setVisibility(View.INVISIBLE);
                breadcrumb3.setVisibility(View.INVISIBLE);
                breadcrumb1.setVisibility(View.INVISIBLE);
            }
        }
    }
    public Shopping4() {
        // Required empty public constructor
    }

    public static Shopping4 newInstance() {
        return new Shopping4();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping4, container, false);

        sharedPreferences = getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        // One editor is created here and shared by both listeners, and each change is applied as
        // it happens.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        SeekBar classicSeekbar = view.findViewById(R.id.classicSeekbar);
        classicSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seeker, int progress,
                                          boolean fromUser) {
                // Stores the position divided by 200. For example, progress 300 is saved as 1.5f,
                // and the restore below turns 1.5 × 200 back into 300.
                editor.putFloat("growthData", (float) classicSeekbar.getProgress()*1/200);
                editor.apply();

            }
            @Override
            public void onStartTrackingTouch(SeekBar seeker) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seeker) {
            }
        });
        SeekBar neutralSeekbar = view.findViewById(R.id.neutralSeekbar);

        neutralSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seeker, int progress,
                                          boolean fromUser) {
                // Same scaling as the classic bar, but stored under its own key, "coloursData".
                editor.putFloat("coloursData", (float) neutralSeekbar.getProgress()*1/200);
                editor.apply();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seeker) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seeker) {

            }
        });
        // The restore reads "growthData" and "coloursData", the keys the listeners write. The
        // initial position is 2.5×200 = 500 unless those keys exist, and setProgress clamps it to
        // the bar's max.
        classicSeekbar.setProgress((int) (sharedPreferences.getFloat("growthData", 2.5f)*200));
        neutralSeekbar.setProgress((int) (sharedPreferences.getFloat("coloursData", 2.5f)*200));
        return view;
    }

    /**
     * Only a "from" value of "menu" routes to MyShoppingPrefs; every other value, including an
     * absent key, casts the host activity to ShoppingOnboarding.
     */
    public void nextFragment(View view) {
        if (sharedPreferences.getString("from", "n").equals("menu")) {
            ((MyShoppingPrefs) getActivity()).nextFragment(view);
        }else{
        ((ShoppingOnboarding) getActivity()).nextFragment(view);}
    }
}
