/*
 * First step of password recovery: the user types an email, and the next button is enabled only
 * while the text matches the platform's email pattern. Pressing the button sends the address to
 * the server. A successful reply forwards the returned token and the email to RecoveryEmail2,
 * while an error reply or a failed call shows the same not-found message in the error panel. The
 * notice below the field gets two styled, tappable phrases that open the terms and privacy
 * screens.
 */
package com.qa.pronti;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.qa.pronti.models.recovery.MessageCog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecoveryEmail1 extends AppCompatActivity {
    /**
     * Kept as fields so the network callbacks can show the error panel.
     */
    ConstraintLayout errorCon;
    TextView errorText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_recovery_email1);

        TextInputEditText emailField = findViewById(R.id.email_text_recov);
        errorCon = findViewById(R.id.error_constraint_layout);
        errorText = findViewById(R.id.error_email_text);

        emailField.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Re-checked on every keystroke. The enabled and disabled button images overlap, and
            // only one of them is visible at a time.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(isEmailValid(s)){
                    ImageView nextButtonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageView nextButton = findViewById(R.id.nextButtonEnabled);
                    nextButtonDisabled.setVisibility(ImageView.INVISIBLE);
                    nextButton.setVisibility(ImageView.VISIBLE);
                }else{
                    ImageView nextButtonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageView nextButton = findViewById(R.id.nextButtonEnabled);
                    nextButton.setVisibility(ImageView.INVISIBLE);
                    nextButtonDisabled.setVisibility(ImageView.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        TextView forgotPassText = findViewById(R.id.by_entering);
        // The layout text must be a plain String. The offsets below are fixed character positions
        // in it: 49 to 65 covers 16 characters and 70 to 84 covers 14, with the end exclusive.
        String myText = (String) forgotPassText.getText();
        SpannableString ss = new SpannableString(myText);

        TextAppearanceSpan boldSpan = new TextAppearanceSpan(this, R.style.recover_your);

        UnderlineSpan underlinedSpan = new UnderlineSpan();

        // A second style and underline instance is needed, because setting a span that is already
        // attached moves it rather than adding a copy.
        TextAppearanceSpan boldSpan1 = new TextAppearanceSpan(this, R.style.recover_your);

        UnderlineSpan underlinedSpan1 = new UnderlineSpan();

        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                terms(widget);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                privacy(widget);
            }
        };

        //Terms and Conditions
        ss.setSpan(boldSpan, 49, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(underlinedSpan, 49, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Privacy Policy
        ss.setSpan(boldSpan1, 70, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(underlinedSpan1, 70, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Terms and Conditions
        ss.setSpan(clickableSpanTerms, 49, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Privacy Policy
        ss.setSpan(clickableSpanPrivacy, 70, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        forgotPassText.setText(ss);
        // Without LinkMovementMethod, the clickable spans receive no taps.
        forgotPassText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns to RegisterSignIn with the GoTo extra set to SignIn.
     */
    public void back(View view){
        Intent back = new Intent(getBaseContext(), RegisterSignIn.class);
        back.putExtra("GoTo", "SignIn");
        startActivity(back);
    }

    /**
     * Sends the typed email with loginEmail and handles the reply asynchronously. The text is read
     * again at click time rather than taken from the watcher.
     */
    public void next(View view){

        TextInputEditText emailText = findViewById(R.id.email_text_recov);
        String email = emailText.getText().toString();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<MessageCog> call = jsonPlaceHolderAPI.loginEmail(email);
        call.enqueue(new Callback<MessageCog>() {
            @Override
            public void onResponse(Call<MessageCog> call, Response<MessageCog> response) {
                if(!response.isSuccessful()){
                    Log.e("ERROR", response.toString());
                    errorCon.setVisibility(ConstraintLayout.VISIBLE);
                    errorText.setText("Oh no! We could not find that email.");
                    return;
                }
                Intent email2 = new Intent(getBaseContext(), RecoveryEmail2.class);
                // The token from the reply is passed on together with the email for the next
                // recovery step.
                email2.putExtra("cognito", response.body().getCognito_token());
                email2.putExtra("email", email);
                startActivity(email2);
            }

            @Override
            public void onFailure(Call<MessageCog> call, Throwable t) {
                errorCon.setVisibility(ConstraintLayout.VISIBLE);
                errorText.setText("Oh no! We could not find that email.");
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });


    }

    /**
     * Uses Android's built-in email pattern, and the whole text must match, not only part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opened by the Terms clickable span set up in onCreate.
     */
    public void terms(View view){
        Intent Terms = new Intent(this, TermsAndConditions.class);
        startActivity(Terms);
    }

    public void privacy(View view){
        Intent Privacy = new Intent(this, PrivacyPolicy.class);
        startActivity(Privacy);
    }
}
