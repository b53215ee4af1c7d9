/*
 * Second step of email login recovery. The launching intent supplies an email and a "cognito"
 * value, and the user types a code into a PinView. The code is posted with both values to the
 * confirm-login endpoint. On success the returned token is saved under "token" in the
 * "sharedPrefs" preferences, and the user goes to MainActivity or NewUser depending on the
 * onboarded flag. Resending a code calls the login-email endpoint again and opens a fresh copy of
 * this screen carrying the new "cognito" value.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaos.view.PinView;
import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.recovery.ConfirmEmailLogin;
import com.qa.pronti.models.recovery.MessageCog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecoveryEmail2 extends AppCompatActivity {

    /**
     * Error banner and its text start hidden; both failure paths of confirm make them visible with
     * the same message.
     */
    ConstraintLayout errorCon;
    TextView errorText;

    /**
     * Read once from the intent extras in onCreate; null if an extra is missing. Both are sent
     * unchanged in the confirm request, and email is reused by resendCode.
     */
    String cognito;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_recovery_email2);
        Intent intent = getIntent();
        cognito = intent.getStringExtra("cognito");
        email = intent.getStringExtra("email");

        errorCon = findViewById(R.id.error_constraint_layout);
        errorText = findViewById(R.id.error_email_text);

        PinView mPinView = findViewById(R.id.codePinView);

        // Only onTextChanged does anything: it swaps which of the two next-button images is
        // visible.
        mPinView.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
                // Six characters shows the enabled image; any other length, for example 5 after a
                // deletion, shows the disabled one again. confirm does not check the length
                // itself, so this only changes what is displayed.
                if (s.length() == 6)
                {
                    ImageView nextButtonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageView nextButtonEnabled = findViewById(R.id.nextButtonEnabled);

                    nextButtonDisabled.setVisibility(View.INVISIBLE);
                    nextButtonEnabled.setVisibility(View.VISIBLE);
                }
                else
                {
                    ImageView nextButtonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageView nextButtonEnabled = findViewById(R.id.nextButtonEnabled);

                    nextButtonEnabled.setVisibility(View.INVISIBLE);
                    nextButtonDisabled.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts a new RecoveryEmail1 without finishing this activity, so this screen stays on the
     * back stack beneath it.
     */
    public void back(View view)
    {
        Intent intent2 = new Intent(getBaseContext(), RecoveryEmail1.class);
        startActivity(intent2);
    }

    public void confirm(View view)
    {
        PinView code = findViewById(R.id.codePinView);

        // Takes whatever the PinView holds at the moment of the click.
        String verificationCode = code.getText().toString();

        ConfirmEmailLogin confirmEmailLogin = new ConfirmEmailLogin(email, verificationCode, cognito);

        // A new Retrofit client is built for each click; Gson serialises the request body to JSON
        // and parses the reply into RegistrationConfirmed.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<RegistrationConfirmed> call = jsonPlaceHolderAPI.confirmLoginEmail(confirmEmailLogin);

        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<RegistrationConfirmed>() {
            @Override
            public void onResponse(Call<RegistrationConfirmed> call, Response<RegistrationConfirmed> response) {
                // A non-2xx status, such as a rejected code, is logged and shown as the banner;
                // onFailure below shows the same text for network or parsing errors.
                if(!response.isSuccessful())
                {
                    Log.e("ERROR", response.toString());
                    errorCon.setVisibility(View.VISIBLE);
                    errorText.setText("Wrong validation code.");
                    return;
                }

                RegistrationConfirmed confirmed = response.body();

                // ShopCloset reads this same "token" key and prefixes it with "Bearer ". apply
                // writes in the background, so the next activity reads the value from the
                // in-memory preferences.
                SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
                editor.putString("token", confirmed.getToken());
                editor.apply();

                Intent intent;
                // true sends an onboarded user to MainActivity; false starts the NewUser flow.
                if (confirmed.getOnboarded())
                {
                    intent = new Intent(getBaseContext(), MainActivity.class);
                }
                else
                {
                    intent = new Intent(getBaseContext(), NewUser.class);
                }
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<RegistrationConfirmed> call, Throwable t) {
                errorCon.setVisibility(View.VISIBLE);
                errorText.setText("Wrong validation code.");
            }
        });
    }

    public void resendCode(View view)
    {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<MessageCog> call = jsonPlaceHolderAPI.loginEmail(email);

        call.enqueue(new Callback<MessageCog>()
        {
            @Override
            public void onResponse(Call<MessageCog> call, Response<MessageCog> response) {
                if (!response.isSuccessful()) {
                    Log.e("ERROR", response.toString());
                    return;
                }

                MessageCog recover = response.body();

                // Opens another instance of this screen with the new "cognito" value and the same
                // email; the current instance is not finished.
                Intent intent2 = new Intent(getBaseContext(), RecoveryEmail2.class);
                intent2.putExtra("cognito", recover.getCognito_token());
                intent2.putExtra("email", email);

                startActivity(intent2);
            }
            @Override
            public void onFailure(Call<MessageCog> call, Throwable t) {
                // A network failure here is only logged; no banner is shown to the user.
                Log.e("ERROR", t.getMessage());
            }
        });
    }
}
