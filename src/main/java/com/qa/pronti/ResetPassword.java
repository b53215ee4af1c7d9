/*
 * Runs a password reset in three steps inside a navigation host fragment. The activity acts as the
 * View of an MVP trio: each submit button hands its input to ResetPasswordPresenter, and the
 * presenter calls back one success or error method per step. Step one sends the email, and
 * onSuccessPin saves challenge_id and email to "sharedPrefs" before moving to reset2. Step two
 * sends the PIN with those saved values, and onSuccessReset saves session_id before moving to
 * reset3. Step three checks locally that both passwords match, then sends them with session_id and
 * email; onSuccessFinal moves to reset4.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.chaos.view.PinView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qa.pronti.ResetPasswordMVP.ResetPasswordContract;
import com.qa.pronti.ResetPasswordMVP.ResetPasswordModel;
import com.qa.pronti.ResetPasswordMVP.ResetPasswordPresenter;
import com.qa.pronti.models.reset_password.ResetPasswordChallenge;
import com.qa.pronti.models.reset_password.ResetPasswordDone;
import com.qa.pronti.models.reset_password.ResetPasswordNew;
import com.qa.pronti.models.reset_password.ResetPasswordPin;
import com.qa.pronti.models.reset_password.ResetPasswordRequest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResetPassword extends AppCompatActivity implements ResetPasswordContract.View {

    /**
     * Created in onCreate with this activity as its view; every submit method forwards to it, so
     * they rely on onCreate having run.
     */
    private ResetPasswordContract.Presenter presenter;

    /**
     * Four state specs that all map to the same colour #C0392B, so a hint given colorList shows
     * that colour whatever state the field is in; the order of the specs therefore makes no
     * difference.
     */
    int[][] states = new int[][] {
            new int[] {android.R.attr.state_enabled}, // enabled
            new int[] {-android.R.attr.state_enabled}, // disabled
            new int[] {-android.R.attr.state_checked}, // unchecked
            new int[] {android.R.attr.state_pressed}  // pressed
    };

    int[] colors = new int[] {
            Color.parseColor("#C0392B"),
            Color.parseColor("#C0392B"),
            Color.parseColor("#C0392B"),
            Color.parseColor("#C0392B")
    };

    ColorStateList colorList = new ColorStateList(states, colors);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_reset_password);

        presenter = new ResetPasswordPresenter(this, new ResetPasswordModel());
    }

    /* View */

    @Override
    public void submitToPin(View view) {
        // The email is passed on as typed; no format or empty check happens here.
        TextInputEditText emailText = this.findViewById(R.id.email_text);
        String email = emailText.getText().toString();

        presenter.submitToPin(email);
    }

    @Override
    public void submitToReset(View view) {
        PinView codePinView = findViewById(R.id.codePinView);
        String pin = codePinView.getText().toString();

        // The typed PIN travels in the request body as its token field.
        ResetPasswordPin rpp = new ResetPasswordPin();
        rpp.setToken(pin);

        // Values saved by onSuccessPin; if step one never succeeded, both fall back to "" and are
        // sent that way.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        String challengeId = sharedPreferences.getString("challenge_id", "");
        String email = sharedPreferences.getString("email", "");

        presenter.submitToReset(challengeId, email, rpp);
    }

    @Override
    public void submitToFinal(View view) {
        TextInputEditText passwordText = this.findViewById(R.id.password_text);
        TextInputEditText repasswordText = this.findViewById(R.id.repassword_text);

        String pass1 = passwordText.getText().toString();
        String pass2 = repasswordText.getText().toString();

        // A mismatch stops before any request. It shows the errorpasswords text and colours the
        // stroke and hint of both password layouts; none of these are reset later by this class.
        if(!pass1.equals(pass2))
        {
            Log.e("ResetPassword", "Passwords do not match.");

            TextView errorPasswordsText = this.findViewById(R.id.errorpasswords);

            errorPasswordsText.setText("Oops! The passwords do not match.");
            errorPasswordsText.setVisibility(View.VISIBLE);

            TextInputLayout passwordTextInputLayout = this.findViewById(R.id.password);
            TextInputLayout repasswordTextInputLayout = this.findViewById(R.id.repassword);

            passwordTextInputLayout.setBoxStrokeColor(Color.parseColor("#C0392B"));
            passwordTextInputLayout.setHintTextColor(colorList);

            repasswordTextInputLayout.setBoxStrokeColor(Color.parseColor("#C0392B"));
            repasswordTextInputLayout.setHintTextColor(colorList);
            return;
        }

        ResetPasswordNew rpn = new ResetPasswordNew();

        rpn.setPassword_new(pass1);
        rpn.setPassword_new_confirm(pass2);

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Saved by onSuccessReset in step two; "" if that step never succeeded.
        String session_id = sharedPreferences.getString("session_id", "");
        String email = sharedPreferences.getString("email", "");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        presenter.submitToFinal(session_id, email, rpn);
    }

    /* View End */

    /* Callbacks */

    @Override
    public void onSuccessPin(ResetPasswordRequest response, String email) {
        Log.e("response", response.getMessage());

        // Stored so that submitToReset, run from the next screen, can send challenge_id and email
        // back with the PIN.
        SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
        Log.e("challenge_id", response.getChallenge_id());
        editor.putString("challenge_id", response.getChallenge_id());
        editor.putString("email", email);
        editor.apply();

        // Moves the NavController of the host fragment R.id.fragment to the reset2 destination,
        // where the PinView lives.
        NavHostFragment.findNavController(getSupportFragmentManager().findFragmentById(R.id.fragment)).navigate(R.id.reset2);
    }

    @Override
    public void onSuccessReset(ResetPasswordChallenge response) {
        SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
        // The session id returned after a correct PIN is what step three sends along with the new
        // password.
        editor.putString("session_id", response.getSession_id());
        editor.apply();

        NavHostFragment.findNavController(getSupportFragmentManager().findFragmentById(R.id.fragment)).navigate(R.id.reset3);
    }

    @Override
    public void onSuccessFinal(ResetPasswordDone response) {
        // The response body is not read; a success only advances the user to the final screen.
        NavHostFragment.findNavController(getSupportFragmentManager().findFragmentById(R.id.fragment)).navigate(R.id.reset4);
    }

    @Override
    public void errorPin() {
        TextView erroremail;

        // Shows the email error text and turns the email layout's stroke and hint to the error
        // colour.
        erroremail = this.findViewById(R.id.erroremail);
        erroremail.setVisibility(View.VISIBLE);

        TextInputLayout emailLayout = this.findViewById(R.id.email);

        emailLayout.setBoxStrokeColor(Color.parseColor("#C0392B"));
        emailLayout.setHintTextColor(colorList);
    }

    @Override
    public void errorReset() {
        PinView codePinView = this.findViewById(R.id.codePinView);

        TextView errorPinText = findViewById(R.id.errorpin);

        errorPinText.setVisibility(View.VISIBLE);

        // Marks the PIN field in the error colour: both its underline and its hint.
        codePinView.setLineColor(Color.parseColor("#C0392B"));
        codePinView.setHintTextColor(Color.parseColor("#C0392B"));
    }

    @Override
    public void errorFinal() {
        TextView errorPasswordsText = this.findViewById(R.id.errorpasswords);

        // Reuses the password-mismatch TextView with a different message, so the same view reports
        // either error.
        errorPasswordsText.setText("Oops! The code has expired.");
        errorPasswordsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Throwable t) {
        // Failures are only logged; String.valueOf turns a null message into the text "null".
        Log.e("400", String.valueOf(t.getMessage()));
    }

    /* END */


    public void backToSignin(View view)
    {
        // Starts Welcome as a new activity rather than finishing this one.
        Intent intent2 = new Intent(getBaseContext(), Welcome.class);
        startActivity(intent2);
    }

    public void backTo1(View view)
    {
        // backTo1 and backTo2 navigate forward to an earlier destination instead of popping the
        // back stack.
        NavHostFragment.findNavController(getSupportFragmentManager().findFragmentById(R.id.fragment)).navigate(R.id.reset1);
    }

    public void backTo2(View view)
    {
        NavHostFragment.findNavController(getSupportFragmentManager().findFragmentById(R.id.fragment)).navigate(R.id.reset2);
    }

}
