/*
 * Collects a name, an email and a password, checks them here, and passes valid input to a
 * SignUpPresenter that answers through the contract's callbacks. Each press of onSubmit checks all
 * three fields. Failing fields are marked red with their error text shown, and passing ones are
 * restored through fieldValid, so errors from an earlier press clear once fixed. onSuccess stores
 * the returned token under "token" in "sharedPrefs" and opens Onboarding. The presenter is created
 * in onCreate and told when the activity is destroyed.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qa.pronti.SignUpMVP.SignUpContract;
import com.qa.pronti.SignUpMVP.SignUpModel;
import com.qa.pronti.SignUpMVP.SignUpPresenter;
import com.qa.pronti.models.signup.UserRegistered;

public class SignUp extends AppCompatActivity implements SignUpContract.View {

    private SignUpContract.Presenter presenter;
    /**
     * The first two states between them cover enabled and disabled, so one of them always matches.
     * All four colours are the same red, so a marked field's hint is red in every state.
     */
    int[][] states = new int[][] {
            new int[] { android.R.attr.state_enabled}, // enabled
            new int[] {-android.R.attr.state_enabled}, // disabled
            new int[] {-android.R.attr.state_checked}, // unchecked
            new int[] { android.R.attr.state_pressed}  // pressed
    };

    int[] colors = new int[] {
            Color.parseColor("#C0392B"), Color.parseColor("#C0392B"),Color.parseColor("#C0392B"), Color.parseColor("#C0392B")
    };


    ColorStateList colorList = new ColorStateList(states, colors);
    /** The fields' own stroke and hint colours, put back on a field that passes its check. */
    int strokeColor;
    ColorStateList hintColor;

    /**
     * The default stroke and hint colours are read from the name field before any check can
     * recolour it, and are reused for all three fields.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sign_up);
        TextInputLayout nameLayout = findViewById(R.id.first_name);
        strokeColor = nameLayout.getBoxStrokeColor();
        hintColor = nameLayout.getHintTextColor();
        presenter = new SignUpPresenter(this, new SignUpModel());

    }

    @Override
    public void onSubmit(View v)
    {
        TextInputEditText first_nameText = findViewById(R.id.first_name_text);
        TextInputEditText emailText = findViewById(R.id.email_text);
        TextInputEditText passwordText = findViewById(R.id.password_text);

        String first_name = first_nameText.getText().toString();
        String email = emailText.getText().toString();
        String password = passwordText.getText().toString();

        // Set to true by any failing field. All three checks run before the early return, so every
        // error shows at once.
        Boolean check=false;

        // A name passes only with 1 to 49 characters: "" fails and so does a 50-character name.
        if(first_name.length()==0 || first_name.length()>49) {
            RelativeLayout errorRow = findViewById(R.id.name_error);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) errorRow.getLayoutParams();
            // Opens the error row to 30dp so its text fits; fieldValid sets it back to
            // wrap_content.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    getResources().getDisplayMetrics());
            errorRow.setLayoutParams(params);
            TextView nameErrorText = findViewById(R.id.name_error_text);
            nameErrorText.setVisibility(View.VISIBLE);
            check = true;
            TextInputLayout nameLayout = findViewById(R.id.first_name);
            nameLayout.setBoxStrokeColor(Color.parseColor("#C0392B"));
            nameLayout.setHintTextColor(colorList);
        } else {
            fieldValid(R.id.name_error, R.id.name_error_text, R.id.first_name);
        }
        boolean checkEmail = isEmailValid(email);
        if(!checkEmail) {
            check = true;
            emailNotValid("Oops! The email you entered is not valid.");
        } else {
            fieldValid(R.id.email_error, R.id.email_error_text, R.id.email);
        }
        // The password needs at least 9 characters: an 8-character password fails.
        if (password.length() < 9) {
            check = true;
            TextView passwordErrorText = findViewById(R.id.password_error);
            passwordErrorText.setVisibility(View.VISIBLE);
            TextInputLayout passwordLayout = findViewById(R.id.password);
            passwordLayout.setBoxStrokeColor(Color.parseColor("#C0392B"));
            passwordLayout.setHintTextColor(colorList);
        } else {
            // 0 means the password has no error row to resize; only its error text and colours
            // change.
            fieldValid(0, R.id.password_error, R.id.password);
        }
        if (check) return;
        presenter.onSubmit(email,password,first_name);
    }

    /** Takes back what a failed check showed on a field that now passes: its error row, text and red colours. */
    void fieldValid(int errorRowId, int errorTextId, int layoutId) {
        // A 0 id skips the row resize, for fields without an error row.
        if (errorRowId != 0) {
            View row = findViewById(errorRowId);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            row.setLayoutParams(params);
        }
        findViewById(errorTextId).setVisibility(View.GONE);
        TextInputLayout layout = findViewById(layoutId);
        layout.setBoxStrokeColor(strokeColor);
        layout.setHintTextColor(hintColor);
    }

    /**
     * Uses the platform's EMAIL_ADDRESS pattern against the whole input; an empty string fails.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void emailNotValid(String err) {
        RelativeLayout errorRow = findViewById(R.id.email_error);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) errorRow.getLayoutParams();
        // This row opens to 16dp, not the 30dp the name row uses.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        errorRow.setLayoutParams(params);
        TextView emailErrorText = findViewById(R.id.email_error_text);
        // The caller supplies the message, so different email errors share one row.
        emailErrorText.setText(err);
        emailErrorText.setVisibility(View.VISIBLE);
        TextInputLayout emailLayout = findViewById(R.id.email);
        emailLayout.setBoxStrokeColor(Color.parseColor("#C0392B"));
        emailLayout.setHintTextColor(colorList);
    }

    @Override
    public void signIn(View v)
    {
        Intent intent=new Intent(getBaseContext(), Welcome.class);
        startActivity(intent);
    }

    /**
     * The token is saved before Onboarding opens. ShoppingOnboarding and StockImages read it back
     * and prefix it with "Bearer ".
     */
    @Override
    public void onSuccess(UserRegistered user) {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", user.getToken());
        editor.apply();
        Intent intent=new Intent(getBaseContext(), Onboarding.class);
        startActivity(intent);
    }

    /**
     * Only logs; no field shows an error for this case.
     */
    @Override
    public void onFailure(Throwable t) {
        Log.e("400", String.valueOf(t.getMessage()));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Lets the presenter release what it holds once the activity is gone.
        presenter.onDestroy();
    }
}
