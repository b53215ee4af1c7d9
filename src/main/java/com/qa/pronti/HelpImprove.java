/*
 * Collects a feedback form (two text answers, an email, a three-way disappointment rating and a
 * follow-up checkbox) and posts it to the server with Retrofit, using a bearer token read from
 * shared preferences. onCreate wires the views to handlers. checked and selected keep the checkbox
 * and rating in fields. submit reads every field at tap time, builds a Feedback and enqueues the
 * call. A successful reply, like either close control, finishes the screen and opens MainActivity;
 * errors are only logged.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.models.Feedback;
import com.qa.pronti.models.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HelpImprove extends AppCompatActivity {

    private String token;
    private ImageView checkMark;
    private EditText question1, question2, question4;
    private boolean isChecked;
    private ImageView checkBox, feeling1, feeling2, feeling3;
    private String howCanWeImprove, whatYouLike, feelingIfNoPronti, emailAddress;
    private Boolean helpFurther;
    private String platform, version;

    private Button submitBtn;
    /**
     * none means no face has been tapped yet; submit then sends an empty string rather than
     * "none".
     */
    private Feeling feeling = Feeling.none;

    public enum Feeling {
        very,
        somewhat,
        not,
        none
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read preferences file


        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);


        // Get the token from the preferences file
        token = prefs.getString("token", "");
        // With no stored token this becomes "Bearer " followed by nothing, and that is still sent.
        token = "Bearer " + token;

        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_help_improve);

        // --- GET HANDLE TO ALL ELEMENTS IN THE UI AND SETUP EVENT LISTENERS --- //
        findViewById(R.id.cancel_view).setOnClickListener(v -> HelpImprove.this.cancel(v));
        final Button cross = findViewById(R.id.legal_cross);
        cross.setOnClickListener(v -> HelpImprove.this.cancel(v));

        question1 = findViewById(R.id.et_question_1);
        question2 = findViewById(R.id.et_question_2);
        question4 = findViewById(R.id.et_question_4);

        feeling1 = findViewById(R.id.img_very_disappointed);
        feeling1.setOnClickListener(v -> HelpImprove.this.selected(v));
        feeling2 = findViewById(R.id.img_somewhat_disappointed);
        feeling2.setOnClickListener(v -> HelpImprove.this.selected(v));
        feeling3 = findViewById(R.id.img_not_disappointed);
        feeling3.setOnClickListener(v -> HelpImprove.this.selected(v));

        checkBox = findViewById(R.id.img_checkbox);
        checkMark = findViewById(R.id.img_checkmark);
        checkBox.setOnClickListener(v -> HelpImprove.this.checked(v));

        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(v -> HelpImprove.this.submit(v));

        super.onCreate(savedInstanceState);

    }

    /**
     * Flips the flag and the checkmark's visibility together so the image always matches what
     * submit sends; tapping twice returns to unchecked.
     */
    private void checked(View v) {
        if (isChecked) {
            checkMark.setVisibility(View.INVISIBLE);
            isChecked = false;
        } else {
            checkMark.setVisibility(View.VISIBLE);
            isChecked = true;
        }
    }

    /**
     * All three faces are reset to their plain images first so only the tapped one shows as
     * selected. Any view that is not the first two ids counts as "not".
     */
    private void selected(View v) {
        feeling1.setImageResource(R.drawable.very_disappointed);
        feeling2.setImageResource(R.drawable.somewhat_disappointed);
        feeling3.setImageResource(R.drawable.not_disappointed);
        if (v.getId() == R.id.img_very_disappointed) {
            feeling1.setImageResource(R.drawable.very_disappointed_selected);
            feeling = HelpImprove.Feeling.very;
        } else if (v.getId() == R.id.img_somewhat_disappointed) {
            feeling2.setImageResource(R.drawable.somewhat_selected);
            feeling = HelpImprove.Feeling.somewhat;
        } else {
            feeling3.setImageResource(R.drawable.not_disappointed_selected);
            feeling = HelpImprove.Feeling.not;
        }

    }

    /**
     * Closes this form and opens MainActivity in its place; the same path runs after a successful
     * submit.
     */
    private void cancel(View v) {
        finish();
        Intent goToMain = new Intent(getBaseContext(), MainActivity.class);
        startActivity(goToMain);
    }


    private void submit(View v) {

        howCanWeImprove = question1.getText().toString();
        whatYouLike = question2.getText().toString();
        // A chosen feeling is sent by its enum name, e.g. somewhat gives "somewhat".
        if (feeling == HelpImprove.Feeling.none) {
            feelingIfNoPronti = "";
        } else {
            feelingIfNoPronti = feeling.toString();
        }
        emailAddress = question4.getText().toString();
        helpFurther = isChecked;
        platform = "android";
        // Platform and version are fixed values sent with every feedback.
        version = "0.7.2";

        // A fresh client is built on each submit; Gson turns Feedback into the JSON body and the
        // reply into a Message.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Feedback feedback = new Feedback(howCanWeImprove, whatYouLike, feelingIfNoPronti, emailAddress, helpFurther, platform, version);


        // Execute the server call with the feedback and the token
        Call<Message> call = jsonPlaceHolderAPI.submitFeedback(feedback, token);
        // The call runs in the background; on Android, Retrofit delivers these callbacks on the
        // main thread, so cancel can start an activity from here.
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // If there is no error
                if (response.isSuccessful()) {

                    cancel(v);
                }
                // If there is an error
                else {
                    // On a non-success reply the form stays open with its answers, so the user can
                    // submit again.
                    Log.e("mytag", response.toString());
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // String.valueOf turns a null message into "null" so the log call always gets
                // text.
                Log.e("mytag", String.valueOf(t.getMessage()));

            }
        });
    }


}
