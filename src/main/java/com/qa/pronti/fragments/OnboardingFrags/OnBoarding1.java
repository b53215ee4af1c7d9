/*
 * Shows the first onboarding page and greets the user by the name saved in the shared preferences
 * file. Whenever the page becomes the visible one, it shows only the first of four breadcrumb
 * indicators in the hosting activity.
 */
package com.qa.pronti.fragments.OnboardingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qa.pronti.R;

public class OnBoarding1 extends Fragment {
    /**
     * Called when the page's menu visibility changes, as a pager does when switching pages; only
     * the visible case updates the breadcrumbs.
     */
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {

            //change bottom menu breadcrumbs
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);
            // The breadcrumbs live in the activity layout, and only the first lookup is
            // null-checked; the other three are used only when that one was found.
            if(breadcrumb1!=null) {
                breadcrumb1.setVisibility(View.VISIBLE);
                breadcrumb2.setVisibility(View.INVISIBLE);
                breadcrumb3.setVisibility(View.INVISIBLE);
                breadcrumb4.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Defaults to null when no user name has been saved.
        String name = sharedPreferences.getString("UserName",null);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.onboarding_1, container, false);
        TextView textView = viewGroup.findViewById(R.id.hello_and_welcome);
        textView.setText("Hello and welcome "+name+" \n\nWe're excited to have you start filling up your virtual closet.\n" +
                "The following questions will help us get to know you.");
        return viewGroup;
    }
}
