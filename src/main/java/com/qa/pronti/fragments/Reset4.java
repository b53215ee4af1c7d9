package com.qa.pronti.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qa.pronti.R;

/**
 * Last step of the password reset: the done page, with a way back to sign-in.
 * Its buttons call ResetPassword's click handlers through android:onClick.
 */
public class Reset4 extends Fragment {

    public Reset4() {
        super(R.layout.reset_4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reset_4, container, false);
    }
}
