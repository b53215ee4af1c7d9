/*
 * First page of a shopping onboarding flow. It inflates its own layout, shows only the first of
 * four breadcrumb indicators in the hosting activity when it becomes the visible page, and passes
 * "next" taps on to the hosting activity.
 */
package com.qa.pronti.fragments.ShoppingFrags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.R;
import com.qa.pronti.ShoppingOnboarding;

public class Shopping1 extends Fragment {

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && getActivity() != null) {
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);

            breadcrumb1.setVisibility(View.VISIBLE);
            breadcrumb2.setVisibility(View.INVISIBLE);
            breadcrumb3.setVisibility(View.INVISIBLE);
            breadcrumb4.setVisibility(View.INVISIBLE);
        }
    }

    public static Shopping1 newInstance() {
        return new Shopping1();
    }

    // Returns the drawable resource id for an image name
    public int getImage(String imageName) {

        // getIdentifier returns 0 when no drawable has that name. It needs an attached fragment,
        // because getActivity supplies the package name.
        return getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping1, container, false);

        final ImageView imageView = view.findViewById(R.id.imageView33);

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .circleCrop()
                .placeholder(R.drawable.pronti_loading)
                .error(R.drawable.transparent);

        return view;
    }

    /**
     * Casts the host to ShoppingOnboarding, so hosting this fragment in any other activity throws
     * a ClassCastException here.
     */
    public void nextFragment(View view) {

        ((ShoppingOnboarding)getActivity()).nextFragment(view);
    }



}
