package com.qa.pronti.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qa.pronti.R;

/**
 * Third step of the password reset: the new password typed twice (ResetPassword.submitToFinal reads its views).
 * Its buttons call ResetPassword's click handlers through android:onClick.
 */
public class Reset3 extends Fragment {

    public Reset3() {
        super(R.layout.reset_3);
    }

    /**
     * This override replaces Fragment's own inflation of the constructor's layout id, so the two
     * ids must be changed together.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reset_3, container, false);
    }
}
