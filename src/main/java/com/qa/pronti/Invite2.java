package com.qa.pronti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaos.view.PinView;
import com.qa.pronti.Invite2MVP.Invite2Contract;
import com.qa.pronti.Invite2MVP.Invite2Model;
import com.qa.pronti.Invite2MVP.Invite2Presenter;
import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;

/**
 * Verification-code screen that routes the entered code to registration or login depending on the
 * stored phase.
 */
public class Invite2 extends AppCompatActivity implements Invite2Contract.View {

    String phase, phone, session;
    private Invite2Contract.Presenter presenter;
    ConstraintLayout error;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Read preferences file

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        // Get phase, phone, session from the preferences file
        // Nothing in this version writes "case"; without it the code confirms a registration,
        // which is what this screen's back (cancel registration) belongs to.
        phase = prefs.getString("case", "NotRegistered");
        phone = prefs.getString("phone", null);
        session = prefs.getString("session", null);

        presenter = new Invite2Presenter(this, new Invite2Model());

        // Preferences are read and the presenter built before super.onCreate; none of that touches
        // the view tree.
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar, which would throw
        // here.
        actionBar.hide();

        // Set the layout
        setContentView(R.layout.activity_invite2);

        // Get handle to elements
        error = findViewById(R.id.error_constraint_layout);
        errorText = findViewById(R.id.error_phone_text);

        // Get handle to pin view
        PinView codePinView = findViewById(R.id.codePinView);

        // Add listener to text change
        codePinView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Only an exact length of 6 enables next; any other length, including longer pasted
            // text, shows the disabled button.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // If all 6 verification digits are filled...
                if (charSequence.length() == 6) {
                    // ..show the next button
                    ImageView buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageView buttonEnabled = findViewById(R.id.nextButtonEnabled);
                    buttonDisabled.setVisibility(View.INVISIBLE);
                    buttonEnabled.setVisibility(View.VISIBLE);

                } else { // ..otherwise hide it
                    ImageView buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageView buttonEnabled = findViewById(R.id.nextButtonEnabled);
                    buttonEnabled.setVisibility(View.INVISIBLE);
                    buttonDisabled.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


    }

    // Handle for back button
    public void back(View view) {

        // Remove phone from the server and from the sharedPreferences
        cancelRegistration(phone);

        // The phone is removed locally right away, without waiting for the server cancel to
        // succeed.
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.remove("phone");
        prefsEd.apply();

        // Go to the previous check phone screen
        Intent goToRegisterSignIn = new Intent(getBaseContext(), RegisterSignIn.class);
        goToRegisterSignIn.putExtra("GoTo", "SignUp");
        // This screen is not finished, so it stays on the back stack beneath RegisterSignIn.
        startActivity(goToRegisterSignIn);
    }

    // Handle for next button
    @Override
    public void confirm(View view) {

        // Get user verification digits input
        PinView codePinView = findViewById(R.id.codePinView);
        String verificationCode = codePinView.getText().toString();

        // phase comes from the "case" preference. A phase matching none of the three values does
        // nothing when next is tapped.
        if (0 == phase.compareTo("NotRegistered") || 0 == phase.compareTo("RegisteredButNotVerified")) { // If phone is not registered or registered but not verified, confirm registration
            confirmRegistration(phone, verificationCode);
        } else if (0 == phase.compareTo("RegisteredAndVerified")) { // If phone is registered and verified, confirm the login
            // Only the login path needs the session stored alongside the phone.
            confirmLogin(phone, verificationCode, session);
        }
    }

    @Override
    public void confirmRegistration(String phone, String verificationCode){
        presenter.confirmRegistration(phone, verificationCode);
    }

    @Override
    public void confirmLogin(String phone, String verificationCode, String session){
        presenter.confirmLogin(phone, verificationCode,session);
    }

    @Override
    public void cancelRegistration(String phone){
        presenter.cancelRegistration(phone);
    }

    @Override
    public void resendCode(View view){
        presenter.resendCode(phone);
    }

    @Override
    public void onSuccessRegistration(RegistrationConfirmed registrationConfirmed){

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        // The token saved here is what HelpImprove later sends as the Bearer header.
        prefsEd.putString("token", registrationConfirmed.getToken());
        prefsEd.apply();


        // Comparing with true unboxes the result; a null onboarded value would throw. Onboarded
        // users go to Launch, others to NewUser to build a profile.
        if (registrationConfirmed.getOnboarded() == true) {
            Intent goToMainMenu = new Intent(getBaseContext(), Launch.class);
            startActivity(goToMainMenu);
        } else {
            // If new user proceed to create the profile
            Intent goToNewUser = new Intent(getBaseContext(), NewUser.class);
            startActivity(goToNewUser);
        }

    }

    @Override
    public void onSuccessLogin(RegistrationConfirmed registrationConfirmed){

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString("token", registrationConfirmed.getToken());
        prefsEd.apply();


        // Same routing as after registration; the two success handlers differ only in which call
        // succeeded.
        if (registrationConfirmed.getOnboarded() == true) {
            Intent goToMainMenu = new Intent(getBaseContext(), Launch.class);
            startActivity(goToMainMenu);
        } else {
            // If new user proceed to create the profile
            Intent goToNewUser = new Intent(getBaseContext(), NewUser.class);
            startActivity(goToNewUser);
        }
    }

    @Override
    public void onSuccessCancel(Message message){
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        // Same preference cleanup as back(), which has already removed the phone before the server
        // reply arrives.
        prefsEd.remove("phone");
        prefsEd.apply();


        Intent goToRegisterSignIn = new Intent(getBaseContext(), RegisterSignIn.class);
        goToRegisterSignIn.putExtra("GoTo", "SignUp");
        startActivity(goToRegisterSignIn);

    }

    @Override
    public void onSuccessResendCode(Message message){
        Log.e("code resent","code resent");
    }

    /**
     * A 401 here is shown to the user as an attempt limit, not an authentication error.
     */
    @Override
    public void onFailure401(Throwable t){
        error.setVisibility(View.VISIBLE);
        errorText.setText("Too many attempts. Please try again later.");
    }

    /**
     * Any 400 is shown as a wrong code; the server's msg is not displayed.
     */
    @Override
    public void onFailure400(Throwable t, String msg){
        error.setVisibility(View.VISIBLE);
        errorText.setText("Wrong validation code.");
    }


    @Override
    public void onFailure(Throwable t){
            Log.e("ERROR",String.valueOf(t.getMessage()));
    }



}
