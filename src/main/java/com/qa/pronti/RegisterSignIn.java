/*
 * Runs a single screen through two phone-or-email flows, chosen by the "GoTo" extra: sign-in
 * (contact, then code) and registration (name, contact, then code). Each step swaps which views
 * are visible and rewires the Next and back buttons, so the same button calls a different method
 * at each step. Clicks call the presenter, and its callbacks move the flow on: a registration
 * success shows the code page, a login success saves the session and shows the code page, and a
 * confirmed code saves the token and opens Launch or Onboarding. The steps share state through the
 * isEmail, part2 and pageStarted fields and through the "sharedPrefs" keys phone, email, session,
 * token and UserName. A contact must therefore be saved before the confirm and resend steps read
 * it.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaos.view.PinView;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.qa.pronti.Invite1MVP.Invite1Contract;
import com.qa.pronti.Invite1MVP.Invite1Model;
import com.qa.pronti.Invite1MVP.Invite1Presenter;
import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.Status;
import com.qa.pronti.models.signin.MessageSession;

import java.util.Objects;

/**
 * Acts as the view of Invite1Contract, so the presenter reports results and errors back through
 * successPin and the on... methods below.
 */
public class RegisterSignIn extends AppCompatActivity implements Invite1Contract.View {
    /**
     * Which contact field is in use: true for email, false for phone. Every request, confirm,
     * cancel and contact error message picks its email or phone variant from this flag, and only
     * changeToEmail and changeToPhone set it.
     */
    boolean isEmail = true;
    /**
     * Used only in the sign-in flow. It becomes true once next shows the code page, which makes
     * back return to the contact page and makes resendCode send a new login instead of resending a
     * registration code.
     */
    boolean part2 = false;
    /**
     * Name typed on registration page 1; used for the greeting and saved as UserName.
     */
    String name;
    /**
     * Registration page: 1 is the name, 2 the contact, 3 the code. nextStarted moves it forward
     * and backStarted moves it back.
     */
    int pageStarted = 1;
    /**
     * Opened in onCreate; backStarted and resendCode read the saved contact through it.
     */
    SharedPreferences sharedPreferences;

    /**
     * Error panel and its text. Failure callbacks show the panel, and back, backStarted,
     * nextStarted and next hide it again.
     */
    ConstraintLayout error;
    TextView errorText;

    /**
     * Created at the end of onCreate with this activity as its view; every request method below
     * goes through it.
     */
    Invite1Contract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register_sign_in);
        // The same "sharedPrefs" file is opened again by name in several methods below, so what
        // one method writes, another reads.
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        error = findViewById(R.id.error_constraint_layout);
        // Sign-in setup: shows the contact page at once with email selected, hides the code
        // widgets, and wires Next to getStatus and back to back.
        if (getIntent().getStringExtra("GoTo").equals("SignIn")) {
            TextView sign_in = findViewById(R.id.sign_in);
            sign_in.setVisibility(View.VISIBLE);

            TextView enterYourPhone = findViewById(R.id.enter_your_);
            enterYourPhone.setText("Enter your phone number or email");
            enterYourPhone.setVisibility(View.VISIBLE);
            // changeToEmail sets isEmail to true and sets Next from the email text, so an empty
            // field starts with Next disabled. The View argument is not read.
            changeToEmail(enterYourPhone);

            PinView pinView = findViewById(R.id.codePinView);
            pinView.setVisibility(View.INVISIBLE);

            findViewById(R.id.email_click).setVisibility(View.VISIBLE);
            findViewById(R.id.phone_click).setVisibility(View.VISIBLE);

            findViewById(R.id.resendCode).setVisibility(View.INVISIBLE);
            findViewById(R.id.itCouldTake).setVisibility(View.INVISIBLE);
            findViewById(R.id.resendCodeDisabled).setVisibility(View.INVISIBLE);

            findViewById(R.id.back_enter_phone).setOnClickListener(this::back);
            findViewById(R.id.nextButtonEnabled).setOnClickListener(this::getStatus);
        } else {
            findViewById(R.id.letsstart).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_your_name).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextName).setVisibility(View.VISIBLE);

            findViewById(R.id.email_click).setVisibility(View.INVISIBLE);
            findViewById(R.id.phone_click).setVisibility(View.INVISIBLE);

            findViewById(R.id.onboarding_breadcrumb2).setVisibility(View.VISIBLE);

            findViewById(R.id.nextButtonEnabled).setOnClickListener(this::nextStarted);
            findViewById(R.id.back_enter_phone).setOnClickListener(this::backStarted);
        }

        // Phone field for the local number only; the country code comes from the picker.
        TextInputEditText editText = findViewById(R.id.editTextPhone_text);
        // All four watchers below toggle the same pair of Next buttons. When a page or contact
        // field is shown, showNext sets the state from the field now shown.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than six characters enables Next, so seven digits enable it and six do not.
                // Only the local number is counted, never the country code.
                if (s.length() > 6) {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonDisabled.setVisibility(View.INVISIBLE);
                    buttonEnabled.setVisibility(View.VISIBLE);
                } else {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonEnabled.setVisibility(View.INVISIBLE);
                    buttonDisabled.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        TextInputEditText editTextEmail = findViewById(R.id.editTextEmail_text);
        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next turns on only when the whole text matches Android's email address pattern.
                if (isEmailValid(s)) {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonDisabled.setVisibility(View.INVISIBLE);
                    buttonEnabled.setVisibility(View.VISIBLE);
                } else {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonEnabled.setVisibility(View.INVISIBLE);
                    buttonDisabled.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The code field shared by the registration and sign-in code pages.
        PinView pinView = findViewById(R.id.codePinView);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six or more characters enable Next; up to five keep it disabled.
                if (s.length() > 5) {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonDisabled.setVisibility(View.INVISIBLE);
                    buttonEnabled.setVisibility(View.VISIBLE);
                } else {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonEnabled.setVisibility(View.INVISIBLE);
                    buttonDisabled.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        TextInputEditText editTextName = findViewById(R.id.editTextName_text);
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty name enables Next; clearing the field disables it again.
                if (s.length() > 0) {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonDisabled.setVisibility(View.INVISIBLE);
                    buttonEnabled.setVisibility(View.VISIBLE);
                } else {
                    ImageButton buttonDisabled = findViewById(R.id.nextButtonDisabled);
                    ImageButton buttonEnabled = findViewById(R.id.nextButtonEnabled);

                    buttonEnabled.setVisibility(View.INVISIBLE);
                    buttonDisabled.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        error = findViewById(R.id.error_constraint_layout);
        errorText = findViewById(R.id.error_phone_text);
        presenter = new Invite1Presenter(this, new Invite1Model());
    }

    /**
     * Matches the entire text against Patterns.EMAIL_ADDRESS, so partial matches fail and an empty
     * text fails.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Shows the enabled or the disabled Next button. */
    void showNext(boolean enabled) {
        // After this exactly one of the pair is visible, so a tap reaches only the enabled
        // button's current listener.
        findViewById(R.id.nextButtonEnabled).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.nextButtonDisabled).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Switches to phone entry: shows the country code picker and the phone field, hides the email
     * field, and swaps imageView55 and imageView56. The phone watcher fires only on edits, so Next
     * is re-evaluated here with the same more-than-six rule.
     */
    public void changeToPhone(View v) {
        findViewById(R.id.imageView55).setVisibility(View.INVISIBLE);
        findViewById(R.id.imageView56).setVisibility(View.VISIBLE);

        findViewById(R.id.editTextEmail).setVisibility(View.INVISIBLE);
        findViewById(R.id.countryCodePicker).setVisibility(View.VISIBLE);
        findViewById(R.id.editTextPhone).setVisibility(View.VISIBLE);

        isEmail = false;
        showNext(((TextInputEditText) findViewById(R.id.editTextPhone_text)).length() > 6);
    }

    /**
     * Mirror of changeToPhone for email. Code also calls it to reset the contact page; it does not
     * read its View argument, so callers pass whatever view they hold.
     */
    public void changeToEmail(View v) {
        findViewById(R.id.imageView55).setVisibility(View.VISIBLE);
        findViewById(R.id.imageView56).setVisibility(View.INVISIBLE);

        findViewById(R.id.editTextEmail).setVisibility(View.VISIBLE);
        findViewById(R.id.countryCodePicker).setVisibility(View.INVISIBLE);
        findViewById(R.id.editTextPhone).setVisibility(View.INVISIBLE);

        isEmail = true;
        showNext(isEmailValid(((TextInputEditText) findViewById(R.id.editTextEmail_text)).getText()));
    }

    /**
     * Back button for registration. On page 1 it starts Welcome and hides breadcrumb2. On page 2
     * it restores the name page and rewires Next to nextStarted. On page 3 it returns to the
     * contact page and asks the presenter to cancel the pending registration.
     */
    public void backStarted(View v) {
        error.setVisibility(View.INVISIBLE);
        if (pageStarted == 1) {
            Intent goBackToWelcome = new Intent(getBaseContext(), Welcome.class);
            startActivity(goBackToWelcome);

            findViewById(R.id.onboarding_breadcrumb2).setVisibility(View.INVISIBLE);
        } else if (pageStarted == 2) {
            pageStarted = 1;
            findViewById(R.id.letsstart).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_your_name).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextName).setVisibility(View.VISIBLE);

            findViewById(R.id.email_click).setVisibility(View.INVISIBLE);
            findViewById(R.id.phone_click).setVisibility(View.INVISIBLE);

            findViewById(R.id.onboarding_breadcrumb2).setVisibility(View.VISIBLE);

            findViewById(R.id.sign_in).setVisibility(View.INVISIBLE);
            findViewById(R.id.enter_your_).setVisibility(View.INVISIBLE);

            findViewById(R.id.imageView55).setVisibility(View.INVISIBLE);
            findViewById(R.id.imageView56).setVisibility(View.INVISIBLE);

            findViewById(R.id.editTextEmail).setVisibility(View.INVISIBLE);
            findViewById(R.id.countryCodePicker).setVisibility(View.INVISIBLE);
            findViewById(R.id.editTextPhone).setVisibility(View.INVISIBLE);

            // Breadcrumb3 marks the contact page, so it is hidden again on the name page.
            findViewById(R.id.onboarding_breadcrumb3).setVisibility(View.INVISIBLE);

            findViewById(R.id.back_enter_phone).setOnClickListener(this::backStarted);
            findViewById(R.id.nextButtonEnabled).setOnClickListener(this::nextStarted);
            // The name watcher reacts only to edits, so Next is reset here from the name still in
            // the field; a kept non-empty name re-enables it.
            showNext(((TextInputEditText) findViewById(R.id.editTextName_text)).length() > 0);
        } else {
            // Page 3 back to page 2. The contact page reopens with email selected, whatever mode
            // was used to register.
            pageStarted = 2;
            findViewById(R.id.sign_in).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.enter_your_)).setText("Enter your phone number or email");

            PinView pinView = findViewById(R.id.codePinView);
            pinView.setVisibility(View.INVISIBLE);

            findViewById(R.id.resendCode).setVisibility(View.INVISIBLE);
            findViewById(R.id.itCouldTake).setVisibility(View.INVISIBLE);
            findViewById(R.id.resendCodeDisabled).setVisibility(View.INVISIBLE);

            // changeToEmail resets isEmail, so remember how the user registered
            boolean registeredWithEmail = isEmail;
            changeToEmail(pinView);

            // Hiding breadcrumb4 leaves breadcrumb3, still visible from page 2, marking the
            // contact page.
            findViewById(R.id.onboarding_breadcrumb4).setVisibility(View.INVISIBLE);
            // Next goes back to registerUser, so sending a contact again starts a new
            // registration.
            findViewById(R.id.nextButtonEnabled).setOnClickListener(this::registerUser);
            // The cancel uses the contact saved by registerUser, not the field, which
            // changeToEmail has just switched to email.
            if (!registeredWithEmail) {
                String phone = sharedPreferences.getString("phone", null);
                presenter.cancelRegistration(phone);
            } else {
                String email = sharedPreferences.getString("email", null);
                presenter.cancelRegistrationEmail(email);
            }
        }
    }

    /**
     * Back button for sign-in. Before the code page it starts Welcome. On the code page it shows
     * the contact page with email selected, rewires Next to getStatus and clears part2, so
     * resendCode and back act as on the contact page again.
     */
    public void back(View v) {
        error.setVisibility(View.INVISIBLE);
        if (!part2) {
            Intent goBackToWelcome = new Intent(getBaseContext(), Welcome.class);
            startActivity(goBackToWelcome);
        } else {
            findViewById(R.id.sign_in).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.enter_your_)).setText("Enter your phone number or email");
            changeToEmail(v);
            findViewById(R.id.codePinView).setVisibility(View.INVISIBLE);

            findViewById(R.id.resendCode).setVisibility(View.INVISIBLE);
            findViewById(R.id.itCouldTake).setVisibility(View.INVISIBLE);
            findViewById(R.id.resendCodeDisabled).setVisibility(View.INVISIBLE);

            ImageButton button = findViewById(R.id.nextButtonEnabled);
            button.setOnClickListener(this::getStatus);

            part2 = false;
        }
    }

    /**
     * Next handler for registration. From page 1 it saves the name, shows the contact page and
     * wires Next to registerUser. Page 2 is not left by a tap on Next: registerUser calls the
     * presenter, and onSuccessRegisteredUser calls this method again to show the code page. With
     * pageStarted at 3 neither branch runs.
     */
    public void nextStarted(View v) {
        error.setVisibility(View.INVISIBLE);
        if (pageStarted == 1) {
            pageStarted = 2;

            TextInputEditText editText = findViewById(R.id.editTextName_text);
            name = editText.getText().toString();

            TextView welcomeUser = findViewById(R.id.sign_in);
            welcomeUser.setVisibility(View.VISIBLE);
            // The greeting reuses the sign_in text view; a name "Sam" shows "Hi Sam!".
            welcomeUser.setText("Hi " + name + "!");

            // Saved under UserName in the shared "sharedPrefs" file.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("UserName", name);
            editor.apply();

            TextView enterYourPhone = findViewById(R.id.enter_your_);
            enterYourPhone.setText("let's create an account");
            enterYourPhone.setVisibility(View.VISIBLE);

            findViewById(R.id.email_click).setVisibility(View.VISIBLE);
            findViewById(R.id.phone_click).setVisibility(View.VISIBLE);

            findViewById(R.id.resendCode).setVisibility(View.INVISIBLE);
            findViewById(R.id.itCouldTake).setVisibility(View.INVISIBLE);
            findViewById(R.id.resendCodeDisabled).setVisibility(View.INVISIBLE);

            findViewById(R.id.letsstart).setVisibility(View.INVISIBLE);
            findViewById(R.id.enter_your_name).setVisibility(View.INVISIBLE);
            findViewById(R.id.editTextName).setVisibility(View.INVISIBLE);

            // The contact page therefore always opens in email mode, with Next set from the email
            // field.
            changeToEmail(enterYourPhone);

            findViewById(R.id.onboarding_breadcrumb3).setVisibility(View.VISIBLE);
            // From now on Next sends the contact; the page stays at 2 until the presenter reports
            // success.
            findViewById(R.id.nextButtonEnabled).setOnClickListener(this::registerUser);
        } else if (pageStarted == 2) {
            // Next is detached while the code page is built and wired to confirmRegistration at
            // the end of this branch.
            ImageButton button = findViewById(R.id.nextButtonEnabled);
            button.setOnClickListener(null);

            pageStarted = 3;
            findViewById(R.id.sign_in).setVisibility(View.INVISIBLE);
            TextView enterYourPhone = findViewById(R.id.enter_your_);
            // The prompt names the channel that isEmail held when registerUser sent the request.
            if (isEmail) {
                enterYourPhone.setText("enter the code we just emailed you");
            } else {
                enterYourPhone.setText("enter the code we just texted you");
            }

            findViewById(R.id.imageView55).setVisibility(View.INVISIBLE);
            findViewById(R.id.imageView56).setVisibility(View.INVISIBLE);

            findViewById(R.id.editTextEmail).setVisibility(View.INVISIBLE);
            findViewById(R.id.countryCodePicker).setVisibility(View.INVISIBLE);
            findViewById(R.id.editTextPhone).setVisibility(View.INVISIBLE);

            findViewById(R.id.codePinView).setVisibility(View.VISIBLE);

            final ImageButton resendCodeDisabled = findViewById(R.id.resendCodeDisabled);
            resendCodeDisabled.setVisibility(View.VISIBLE);
            findViewById(R.id.itCouldTake).setVisibility(View.VISIBLE);
            // new Handler() uses the calling thread's looper, here the main thread, so the
            // runnable can change views. After 300000 ms, five minutes, the disabled resend button
            // is swapped for the enabled one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageButton resendCodeEnabled = findViewById(R.id.resendCode);
                    resendCodeDisabled.setVisibility(View.INVISIBLE);
                    resendCodeEnabled.setVisibility(View.VISIBLE);
                }
            }, 300000); // 5 minutes

            button.setOnClickListener(this::confirmRegistration);
            // The pin watcher fires only on edits, so a code already in the field enables Next
            // here if it has six or more characters.
            showNext(((PinView) findViewById(R.id.codePinView)).length() > 5);
            findViewById(R.id.onboarding_breadcrumb4).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sign-in code page, shown by onSuccessLogin after the presenter returns a session. It sets
     * part2 so back and resendCode know the code page is showing, starts the same five-minute
     * resend delay, and wires Next to confirmLogin. Each successful sign-in resend runs this
     * method again and posts one more delayed swap.
     */
    public void next(View v) {
        error.setVisibility(View.INVISIBLE);
        part2 = true;
        findViewById(R.id.sign_in).setVisibility(View.INVISIBLE);
        TextView enterYourPhone = findViewById(R.id.enter_your_);
        if (isEmail) {
            enterYourPhone.setText("enter the code we just emailed you");
        } else {
            enterYourPhone.setText("enter the code we just texted you");
        }

        findViewById(R.id.imageView55).setVisibility(View.INVISIBLE);
        findViewById(R.id.imageView56).setVisibility(View.INVISIBLE);

        findViewById(R.id.editTextEmail).setVisibility(View.INVISIBLE);
        findViewById(R.id.countryCodePicker).setVisibility(View.INVISIBLE);
        findViewById(R.id.editTextPhone).setVisibility(View.INVISIBLE);

        findViewById(R.id.codePinView).setVisibility(View.VISIBLE);

        final ImageButton resendCodeDisabled = findViewById(R.id.resendCodeDisabled);
        resendCodeDisabled.setVisibility(View.VISIBLE);
        findViewById(R.id.itCouldTake).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageButton resendCodeEnabled = findViewById(R.id.resendCode);
                resendCodeEnabled.setVisibility(View.VISIBLE);
                resendCodeDisabled.setVisibility(View.INVISIBLE);
            }
        }, 300000); // 5 minutes

        findViewById(R.id.nextButtonEnabled).setOnClickListener(this::confirmLogin);
        showNext(((PinView) findViewById(R.id.codePinView)).length() > 5);
    }

    /**
     * Saves the returned token under "token", then opens Launch when getOnboarded is true and
     * Onboarding otherwise.
     */
    @Override
    public void successPin(RegistrationConfirmed result) {
        SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
        editor.putString("token", result.getToken());
        editor.apply();

        if (result.getOnboarded()) {
            Intent goToHome = new Intent(getBaseContext(), Launch.class);
            startActivity(goToHome);
        } else {
            Intent goToOnboarding = new Intent(getBaseContext(), Onboarding.class);
            startActivity(goToOnboarding);
        }
    }

    /**
     * Sign-in Next on the contact page. It builds the contact from the visible field, saves it
     * under "phone" or "email", and asks the presenter for the registration status;
     * onSuccessRegistrationStatus carries on from there.
     */
    @Override
    public void getStatus(View v) {
        if (!isEmail) {
            CountryCodePicker ccp = findViewById(R.id.countryCodePicker);
            TextInputEditText editText = findViewById(R.id.editTextPhone_text);
            String countryCode = String.valueOf(ccp.getSelectedCountryCode());
            // The number is "+", then the picker's code, then the typed text, with nothing
            // between. Code 1 and "5550100" give "+15550100". Spaces or a leading zero in the
            // field are kept as typed.
            String fullPhone = "+" + countryCode + editText.getText().toString();

            Log.e("PHONE NUMBER", fullPhone);
            SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            editor.putString("phone", fullPhone);
            // Saved before the request, because the later confirm and resend steps read "phone"
            // rather than the field.
            editor.apply();

            showLoading();
            presenter.getStatus(fullPhone);
        } else {
            TextInputEditText editText = findViewById(R.id.editTextEmail_text);
            String email = editText.getText().toString();

            Log.e("EMAIL", email);
            SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            editor.putString("email", email);
            editor.apply();

            showLoading();
            presenter.getStatusEmail(email);
        }
    }

    /**
     * Registration Next on the code page. It sends the pin with the contact saved by registerUser,
     * so the code is checked against the contact that was sent, not whatever the field holds now.
     */
    public void confirmRegistration(View v) {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        PinView pinView = findViewById(R.id.codePinView);
        // requireNonNull throws if the PinView returns no text object; empty content is still
        // passed on as an empty pin.
        String pin = Objects.requireNonNull(pinView.getText()).toString();

        if (!isEmail) {
            String phone = sharedPreferences.getString("phone", null);
            showLoading();
            presenter.confirmRegistration(phone, pin);
        } else {
            String email = sharedPreferences.getString("email", null);
            showLoading();
            presenter.confirmRegistrationEmail(email, pin);
        }
    }

    /**
     * Sign-in Next on the code page. It sends the pin with the contact saved by login and the
     * session saved by onSuccessLogin. A key that was never written reads as null and is passed on
     * as null.
     */
    public void confirmLogin(View v) {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        PinView pinView = findViewById(R.id.codePinView);
        String pin = Objects.requireNonNull(pinView.getText()).toString();
        String session = sharedPreferences.getString("session", null);

        if (!isEmail) {
            String phone = sharedPreferences.getString("phone", null);
            showLoading();
            presenter.confirmLogin(phone, pin, session);
        } else {
            String email = sharedPreferences.getString("email", null);
            showLoading();
            presenter.confirmLoginEmail(email, pin, session);
        }
    }



    /**
     * Registration Next on the contact page. It builds and saves the contact the same way
     * getStatus does, but sends a registration request; onSuccessRegisteredUser then moves to the
     * code page.
     */
    @Override
    public void registerUser(View v) {
        if (!isEmail) {
            CountryCodePicker ccp = findViewById(R.id.countryCodePicker);
            TextInputEditText editText = findViewById(R.id.editTextPhone_text);
            String countryCode = String.valueOf(ccp.getSelectedCountryCode());
            String fullPhone = "+" + countryCode + editText.getText().toString();

            Log.e("PHONE NUMBER", fullPhone);
            SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            editor.putString("phone", fullPhone);
            editor.apply();

            showLoading();
            presenter.registerUser(fullPhone);
        } else {
            TextInputEditText editText = findViewById(R.id.editTextEmail_text);
            String email = editText.getText().toString();

            Log.e("EMAIL", email);
            SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            editor.putString("email", email);
            editor.apply();

            showLoading();
            presenter.registerUserEmail(email);
        }
    }

    /**
     * In registration the stored contact is resent, not the current field; in sign-in a new login
     * code (and session) is asked for. Both buttons are swapped straight away and swapped back
     * after the same 300000 ms, five-minute, delay.
     */
    @Override
    public void resendCode(View v) {
        // login rebuilds the contact from the fields, which still hold what was typed on the
        // contact page. Its success runs next again.
        if (part2) {
            login(null);
        } else if (!isEmail) {
            String fullPhone = sharedPreferences.getString("phone", null);

            showLoading();
            presenter.resendCode(fullPhone);
        } else {
            String email = sharedPreferences.getString("email", null);

            showLoading();
            presenter.resendCodeEmail(email);
        }

        ImageButton resendCodeDisabled = findViewById(R.id.resendCodeDisabled);
        resendCodeDisabled.setVisibility(View.VISIBLE);

        ImageButton resendCodeEnabled = findViewById(R.id.resendCode);
        resendCodeEnabled.setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resendCodeDisabled.setVisibility(View.INVISIBLE);
                resendCodeEnabled.setVisibility(View.VISIBLE);
            }
        }, 300000);
    }

    /**
     * Sends a login request for the contact in the visible field, saving it first under "phone" or
     * "email" as getStatus does. The String argument is not read. onSuccessLogin then saves the
     * session and shows the code page.
     */
    @Override
    public void login(String phoneNumber) {
        if (!isEmail) {
            CountryCodePicker ccp = findViewById(R.id.countryCodePicker);
            TextInputEditText editText = findViewById(R.id.editTextPhone_text);
            String countryCode = String.valueOf(ccp.getSelectedCountryCode());
            String fullPhone = "+" + countryCode + editText.getText().toString();

            Log.e("PHONE NUMBER", fullPhone);
            SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            editor.putString("phone", fullPhone);
            editor.apply();

            showLoading();
            presenter.login(fullPhone);
        } else {
            TextInputEditText editText = findViewById(R.id.editTextEmail_text);
            String email = editText.getText().toString();

            Log.e("EMAIL", email);
            SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            editor.putString("email", email);
            editor.apply();

            showLoading();
            presenter.loginEmail(email);
        }
    }


    /**
     * Handles the getStatus result. "NotRegistered" shows the not-registered error, and both
     * registered states send a login request. Any other status string leaves the screen unchanged
     * with the loading wheel hidden. The comparisons are exact and case-sensitive.
     */
    @Override
    public void onSuccessRegistrationStatus(Status result) {
        hideLoading();

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone", null);

        if (result.getStatus().equals("NotRegistered")) {
            userNotRegistered();
        } else if (result.getStatus().equals("RegisteredButNotVerified")) {
            login(phone);
        } else if (result.getStatus().equals("RegisteredAndVerified")) {
            login(phone);
        }
    }

    /**
     * Shows the not-registered message in the error panel, worded for email or phone by isEmail.
     */
    public void userNotRegistered() {
        hideLoading();
        ConstraintLayout constraintLayout = findViewById(R.id.error_constraint_layout);
        constraintLayout.setVisibility(View.VISIBLE);

        TextView textView = findViewById(R.id.error_phone_text);
        if (isEmail) {
            textView.setText("This email is not registered.");
        } else {
            textView.setText("This phone number is not registered.");
        }
    }

    /**
     * Same layout as userNotRegistered, with a sign-in message chosen by isEmail.
     */
    public void signInError() {
        hideLoading();
        ConstraintLayout constraintLayout = findViewById(R.id.error_constraint_layout);
        constraintLayout.setVisibility(View.VISIBLE);

        TextView textView = findViewById(R.id.error_phone_text);
        if (isEmail) {
            textView.setText("Sign in email not valid.");
        } else {
            textView.setText("Sign in phone number not valid.");
        }
    }

    /**
     * Success of registerUser. With pageStarted at 2, nextStarted moves to the code page. A new
     * View is passed only because nextStarted takes one; it does not read it.
     */
    @Override
    public void onSuccessRegisteredUser(Message result) {
        hideLoading();

        nextStarted(new View(getApplicationContext()));
    }

    /**
     * Makes the enabled resend button clickable; whether it is visible is still decided by the
     * delay that resendCode posted.
     */
    @Override
    public void onSuccessResendCode(Message result) {
        hideLoading();

        ImageButton resendCode = findViewById(R.id.resendCode);
        resendCode.setClickable(true);
    }

    /**
     * Saves the returned session for confirmLogin, then shows the code page through next.
     */
    @Override
    public void onSuccessLogin(MessageSession result) {
        hideLoading();

        SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
        editor.putString("session", result.getSession());
        editor.apply();

        next(new View(getApplicationContext()));
    }

    /**
     * Each error callback hides the loading wheel and shows the error panel with its own message.
     * The pin, AWS code mismatch and input validation failures all show the same wrong-code text.
     */
    @Override
    public void onPinFailure(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Wrong validation code.");
    }

    @Override
    public void onUserNotFoundException(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("The user does not exist within the database.");
    }

    @Override
    public void onVerifiedMismatchException(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Already verified and cannot register again.");
    }

    @Override
    public void onAWSCodeMismatchException(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Wrong validation code.");
    }

    @Override
    public void onAWSLimitExceededException(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Too many attempts.");
    }

    @Override
    public void onInputValidationException(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Wrong validation code.");
    }

    /**
     * A 400 is reported as an invalid contact, worded for phone or email by isEmail.
     */
    @Override
    public void onFailure400(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        if (!isEmail) {
            errorText.setText("Invalid phone number.");
        } else {
            errorText.setText("Invalid email");
        }
    }

    /**
     * The 429 message is the same in both modes.
     */
    @Override
    public void onFailure429(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Too many SMS requests. Try again later.");
    }

    @Override
    public void onFailure408(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Something went wrong, try again later.");
    }

    /**
     * A 409 means the contact is already registered, worded by isEmail.
     */
    @Override
    public void onFailure409(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        if (!isEmail) {
            errorText.setText("This phone number is already registered.");
        } else {
            errorText.setText("This email is already registered.");
        }
    }

    @Override
    public void onFailure403(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Not allowed to register.");
    }

    /**
     * Shows a longer waitlist message, separate from the 403 text.
     */
    @Override
    public void onRegistrationNotAllowed(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Thanks for coming back! We are not yet ready to bring you onboard. " +
                "If you are already on the waitlist you will receive an email. " +
                "It shouldn’t be too much longer");
    }

    /**
     * Catch-all failure with a generic retry message.
     */
    @Override
    public void onFailure(Throwable t) {
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorText.setText("Please try again later.");
    }


    /**
     * Shows the wheel. Each request method calls it just before its presenter call, and every
     * presenter callback except successPin hides it again.
     */
    public void showLoading() {
        ImageView loading_spinner = findViewById(R.id.loading_wheel);
        loading_spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Clears FLAG_NOT_TOUCHABLE so the window accepts touches if that flag was set, then hides the
     * wheel.
     */
    public void hideLoading() {
        Window window = RegisterSignIn.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        ImageView loading_spinner = findViewById(R.id.loading_wheel);
        loading_spinner.setVisibility(View.INVISIBLE);
    }
}
