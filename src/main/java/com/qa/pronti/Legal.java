package com.qa.pronti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Legal hub opened from Home's drawer (which finishes MainActivity): it leads to the terms, to
 * the privacy policy and to the user agreement, and its back returns to MainActivity.
 */
public class Legal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_legal);
    }

    public void terms(View view) {
        startActivity(new Intent(this, TermsAndConditions.class));
    }

    public void privacy(View view) {
        startActivity(new Intent(this, PrivacyPolicy.class));
    }

    public void userAgreement(View view) {
        startActivity(new Intent(this, UserAgreement.class));
    }

    /**
     * The drawer finished MainActivity, so a plain finish would not return there. It is started
     * again after this screen finishes.
     */
    public void back(View view) {
        this.finish();
        startActivity(new Intent(getBaseContext(), MainActivity.class));
    }
}
