/*
 * Entry screen for inviting contacts. It shows how many invites remain and opens Referral to send
 * an invite or PendingInvites to remind contacts already invited.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PreReferral extends AppCompatActivity {

    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_pre_referral);

        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
    }

    // Shown again on return from Referral, which counts the invites down.
    @Override
    protected void onResume() {
        super.onResume();
        TextView invitesLeft = findViewById(R.id.you_have_5_);

        // The count is stored as a string, and "5" is shown until a value has been saved.
        String numRefs = sharedPreferences.getString("numRefs", "5");

        invitesLeft.setText("You have "+numRefs+" invites");
    }

    public void search(View view) {
        Intent intent = new Intent(this, Referral.class);
        startActivity(intent);
    }

    public void pendingInvite(View view) {
        Intent intent = new Intent(this, PendingInvites.class);
        startActivity(intent);
    }

    /**
     * Closes this screen and starts MainActivity afresh rather than just returning to the screen
     * beneath it.
     */
    public void back(View view) {
        this.finish();
        Intent Main;
        Main = new Intent(getBaseContext(), MainActivity.class);
        startActivity(Main);
    }
}
