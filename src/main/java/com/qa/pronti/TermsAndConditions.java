/*
 * The stored token, prefixed with "Bearer ", is handed to the presenter once in onCreate, and the
 * presenter answers through onSuccess or onResponseFailure. Both callbacks hide the wheel, so the
 * screen ends with either the fetched text or a failure message in the body; back only finishes.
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

import com.qa.pronti.TermsAndConditionsMVP.TermsAndConditionsContract;
import com.qa.pronti.TermsAndConditionsMVP.TermsAndConditionsModel;
import com.qa.pronti.TermsAndConditionsMVP.TermsAndConditionsPresenter;
import com.qa.pronti.models.menu.GetTermsAndConditions;

/**
 * Shows the terms and conditions fetched from the server, the same way PrivacyPolicy shows the
 * policy: a loading wheel until the reply, then title, subtitle and body.
 */
public class TermsAndConditions extends AppCompatActivity implements TermsAndConditionsContract.View {

    private TermsAndConditionsContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_terms_and_conditions);

        // Shown before the request starts so that it covers the time until either callback runs.
        findViewById(R.id.loading_wheel).setVisibility(View.VISIBLE);

        presenter = new TermsAndConditionsPresenter(this, new TermsAndConditionsModel());

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // A missing token still yields the header "Bearer ", and the request is sent.
        String token = "Bearer " + sharedPreferences.getString("token", "");
        presenter.requestDataFromServer(token);
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public void onSuccess(GetTermsAndConditions getTermsAndConditions) {
        ImageView spinner = findViewById(R.id.loading_wheel);
        // INVISIBLE keeps the wheel's space in the layout, unlike GONE.
        spinner.setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.legal_title)).setText(getTermsAndConditions.getTitle());
        ((TextView) findViewById(R.id.subtitle)).setText(getTermsAndConditions.getSubtitle());
        ((TextView) findViewById(R.id.body)).setText(getTermsAndConditions.getBodyText());
    }

    @Override
    public void onResponseFailure(Throwable t) {
        // The title and subtitle keep what the layout gives them; only the body shows the error.
        findViewById(R.id.loading_wheel).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.body)).setText("The terms could not be loaded. Please try again later.");
        // String.valueOf logs "null" when the Throwable has no message.
        Log.e("TermsAndConditions", String.valueOf(t.getMessage()));
    }
}
