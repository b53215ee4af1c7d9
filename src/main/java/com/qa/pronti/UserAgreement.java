/*
 * Borrows the terms layout and sets the heading to "User Agreement" before the request, so the
 * right title shows while loading. The presenter then calls onSuccess, which replaces the heading
 * with the server's title, or onResponseFailure, which keeps it and puts an error in the body. The
 * token reaches the presenter with a "Bearer " prefix, and is empty if none is stored.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.UserAgreementMVP.UserAgreementContract;
import com.qa.pronti.UserAgreementMVP.UserAgreementModel;
import com.qa.pronti.UserAgreementMVP.UserAgreementPresenter;
import com.qa.pronti.models.menu.GetUserAgreement;

/**
 * Shows the user agreement fetched from the server, the same way TermsAndConditions shows the
 * terms, in the terms' layout: a loading wheel until the reply, then title, subtitle and body.
 */
public class UserAgreement extends AppCompatActivity implements UserAgreementContract.View {

    private UserAgreementContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_terms_and_conditions);
        ((TextView) findViewById(R.id.legal_title)).setText("User Agreement");

        // Visible from before the request until either callback hides it.
        findViewById(R.id.loading_wheel).setVisibility(View.VISIBLE);

        presenter = new UserAgreementPresenter(this, new UserAgreementModel());

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // A missing token gives just "Bearer ".
        String token = "Bearer " + sharedPreferences.getString("token", "");
        presenter.requestDataFromServer(token);
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public void onSuccess(GetUserAgreement getUserAgreement) {
        ImageView spinner = findViewById(R.id.loading_wheel);
        // INVISIBLE keeps the wheel's space in the layout, unlike GONE.
        spinner.setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.legal_title)).setText(getUserAgreement.getTitle());
        ((TextView) findViewById(R.id.subtitle)).setText(getUserAgreement.getSubtitle());
        ((TextView) findViewById(R.id.body)).setText(getUserAgreement.getBodyText());
    }

    @Override
    public void onResponseFailure(Throwable t) {
        // The server title never arrived, so the heading set in onCreate stays.
        findViewById(R.id.loading_wheel).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.body)).setText("The user agreement could not be loaded. Please try again later.");
        // Logs "null" when the Throwable carries no message.
        Log.e("UserAgreement", String.valueOf(t.getMessage()));
    }
}
