/*
 * Both buttons open RegisterSignIn with a "GoTo" extra of "SignUp" or "SignIn", which is the only
 * difference between them; Welcome is not finished, so back from RegisterSignIn returns here.
 */
package com.qa.pronti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The signed-out landing screen: sign up or sign in, both in RegisterSignIn.
 */
public class Welcome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_welcome);
    }

    public void signUp(View view) {
        Intent intent = new Intent(this, RegisterSignIn.class);
        intent.putExtra("GoTo", "SignUp");
        startActivity(intent);
    }

    public void signIn(View view) {
        Intent intent = new Intent(this, RegisterSignIn.class);
        intent.putExtra("GoTo", "SignIn");
        startActivity(intent);
    }
}
