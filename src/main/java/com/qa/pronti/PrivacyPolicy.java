/*
 * Fetches the privacy policy from the server through the presenter and shows its title, subtitle
 * and body. onCreate shows the loading wheel and sends the request with the stored bearer token.
 * The presenter answers through onSuccess, which hides the wheel and fills the text views, or
 * through onResponseFailure.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.PrivacyPolicyMVP.PrivacyPolicyContract;
import com.qa.pronti.PrivacyPolicyMVP.PrivacyPolicyModel;
import com.qa.pronti.PrivacyPolicyMVP.PrivacyPolicyPresenter;
import com.qa.pronti.models.menu.GetPrivacyPolicy;
import com.qa.pronti.models.menu.TextAttribute;

public class PrivacyPolicy extends AppCompatActivity implements PrivacyPolicyContract.View {

    private PrivacyPolicyContract.Presenter presenter;
    TextAttribute[] textAttributes;
    TextAttribute textAttribute;
    int text_index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_privacy_policy);

        ImageView spinner = findViewById(R.id.loading_wheel);
        spinner.setVisibility(View.VISIBLE);

        presenter = new PrivacyPolicyPresenter(this, new PrivacyPolicyModel());

        // The token comes from the same "sharedPrefs" store the other screens use, with the same
        // "Bearer " prefix.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        token = "Bearer " + token;
        presenter.requestDataFromServer(token);
        TextView legal = findViewById(R.id.legal);
    }

    public void back(View view) {
        this.finish();
    }

    /**
     * The views are looked up again here because onCreate keeps no references to them.
     */
    @Override
    public void onSuccess(GetPrivacyPolicy getPrivacyPolicy) {
        ImageView spinner = findViewById(R.id.loading_wheel);
        spinner.setVisibility(View.INVISIBLE);

        String title = getPrivacyPolicy.getTitle();
        String subtitle = getPrivacyPolicy.getSubtitle();
        String body = getPrivacyPolicy.getBodyText();
        TextView bodyText = findViewById(R.id.body);

        TextView title_text = findViewById(R.id.legal_title);
        TextView subtitle_text = findViewById(R.id.subtitle);
        title_text.setText(title);
        subtitle_text.setText(subtitle);

        bodyText.setText(body);
        // The formatting attributes sent with the body are kept in a field, and the body is shown
        // from a SpannableString of the same text.
        textAttributes = getPrivacyPolicy.getBodyTextAttributes();

        Spannable boldSpannable = new SpannableString(body);
        int count = textAttributes.length;
        text_index = 0;
        bodyText.setText(boldSpannable);



    }


    /**
     * Failures are only logged, so the loading wheel shown in onCreate stays visible.
     */
    @Override
    public void onResponseFailure(Throwable throwable) {
        Log.e("400", String.valueOf(throwable.getMessage()));
    }

    public void compose(View view) {
        startActivity(new Intent(getBaseContext(), ContactUs.class));
    }

}
