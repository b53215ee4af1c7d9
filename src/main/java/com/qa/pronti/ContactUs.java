package com.qa.pronti;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user write to the Pronti team. JsonPlaceHolderAPI has no contact endpoint, so the
 * message is composed in the user's own email app (ACTION_SENDTO mailto:).
 */
public class ContactUs extends AppCompatActivity {

    /**
     * This address is used both for the mailto URI and for the fallback toast.
     */
    static final String CONTACT_EMAIL = "hello@wardrobe-app.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_contact_us);
    }

    public void compose(View view) {
        // ACTION_SENDTO with a mailto: URI is answered only by apps that handle email.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT_EMAIL));
        email.putExtra(Intent.EXTRA_SUBJECT, "Pronti feedback");
        try {
            startActivity(email);
        } catch (ActivityNotFoundException e) {
            // The toast shows the address so the user can still write by hand.
            Toast.makeText(this, "No email app found. Write to " + CONTACT_EMAIL, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Home's drawer finishes MainActivity before opening this screen, so when nothing is left
     * under it, back opens MainActivity; from PrivacyPolicy it just returns there.
     */
    public void back(View view) {
        // isTaskRoot is read before finish, while this screen is still in the task.
        boolean root = isTaskRoot();
        this.finish();
        if (root) {
            startActivity(new Intent(getBaseContext(), MainActivity.class));
        }
    }
}
