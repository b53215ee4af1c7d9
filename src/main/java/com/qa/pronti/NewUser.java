/*
 * Collects a new user's name and email. Typing a name swaps a disabled next button for an enabled
 * one. Pressing next saves the name locally, then sends the name, and the email if it passes a
 * format check, to the server with the stored bearer token, and then opens the onboarding screen.
 * The token is read once in onCreate and shared by both requests. A failure in either request
 * reveals the same error banner with its own message.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.user.Email;
import com.qa.pronti.models.user.Name;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewUser extends AppCompatActivity {
    /**
     * Authorization header value, built in onCreate as "Bearer " plus the stored token; if no
     * token is stored, getString returns null and string concatenation gives "Bearer null".
     */
    String token;
    /**
     * Error banner container, kept hidden until a name or email request fails; errorText inside it
     * carries the message.
     */
    ConstraintLayout constraintLayout;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); // hide the title bar
        setContentView(R.layout.activity_new_user);

        constraintLayout = findViewById(R.id.error_constraint_layout);
        errorText = findViewById(R.id.error_new_user_text);

        TextInputEditText nameText = findViewById(R.id.name_text);

        // Any non-empty name, even a single space, enables next, and clearing the field disables
        // it again; after each edit exactly one of the two button images is visible.
        nameText.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ImageView disabledBtn = findViewById(R.id.nextButtonDisabled);
                    ImageView enabledBtn = findViewById(R.id.nextButtonEnabled);
                    disabledBtn.setVisibility(View.INVISIBLE);
                    enabledBtn.setVisibility(View.VISIBLE);
                } else {
                    ImageView disabledBtn = findViewById(R.id.nextButtonDisabled);
                    ImageView enabledBtn = findViewById(R.id.nextButtonEnabled);
                    enabledBtn.setVisibility(View.INVISIBLE);
                    disabledBtn.setVisibility(View.VISIBLE);
                }
            }
            @Override public void afterTextChanged(Editable s) {}
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        // Read once here so that both requests made from next() reuse the same header value.
        SharedPreferences shdp = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        token = shdp.getString("token", null);
        token = "Bearer " + token;
    }

    public void back(View view) {
        startActivity(new Intent(getBaseContext(), Invite2.class));
    }

    /**
     * Does not wait for either request: the onboarding screen is started right after both calls
     * are queued, so their results only surface through this activity's error banner.
     */
    public void next(View view) {
        // save name to shared preferences
        TextInputEditText nameText = findViewById(R.id.name_text);
        TextInputEditText emailText = findViewById(R.id.email_text);
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // "UserName" can be read immediately after this call.
        final SharedPreferences.Editor shdpEditor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
        shdpEditor.putString("UserName", nameText.getText().toString()); // add name
        shdpEditor.apply();

        // send off to database
        changeName(nameText.getText().toString());
        // An email that fails the format check is skipped silently, with no request and no banner;
        // empty text also fails, so a blank field sends only the name.
        if (isEmailValid(emailText.getText().toString())) {
            changeEmail(emailText.getText().toString());
        }

        // move to next screen
        startActivity(new Intent(getBaseContext(), Onboarding.class));
    }

    /**
     * Builds a fresh Retrofit client per call and sends the name wrapped in a Name body with the
     * bearer header. Retrofit on Android runs callbacks on the main thread, so they can touch
     * views directly. A non-2xx response and a transport failure are handled alike.
     */
    public void changeName(String name) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.changeName(new Name(name), token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    constraintLayout.setVisibility(View.VISIBLE);
                    errorText.setText("The name entered is invalid.");
                    Log.e("NAME CHANGE FAILED", response.toString());
                }
            }
            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                constraintLayout.setVisibility(View.VISIBLE);
                errorText.setText("The name entered is invalid.");
                Log.e("NAME CHANGE FAILED", t.toString());
            }
        });
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Mirrors changeName for the email and reports failures in the same banner with an
     * email-specific message; if both requests fail, whichever callback runs last decides the text
     * shown.
     */
    public void changeEmail(String email) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.changeEmail(new Email(email), token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    constraintLayout.setVisibility(View.VISIBLE);
                    errorText.setText("The email entered is invalid.");
                    Log.e("EMAIL CHANGE FAILED", response.toString());
                }
            }
            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                constraintLayout.setVisibility(View.VISIBLE);
                errorText.setText("The email entered is invalid.");
                Log.e("EMAIL CHANGE FAILED", t.toString());
            }
        });
    }
}
