package com.qa.pronti.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qa.pronti.R;

/**
 * First step of the password reset: the email (ResetPassword.submitToPin reads its views).
 * Its buttons call ResetPassword's click handlers through android:onClick.
 */
public class Reset1 extends Fragment {

    public Reset1() {
        super(R.layout.reset_1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This replaces the default inflation of the constructor's layout, so both must name
        // reset_1. The container attaches the view itself.
        return inflater.inflate(R.layout.reset_1, container, false);
    }
}
