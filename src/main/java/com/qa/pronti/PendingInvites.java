/*
 * Lists the contacts saved under "sentReferrals" and sends each one a reminder by SMS. onCreate
 * turns the stored JSON into a list for PendingAdapter, and the adapter stores each contact as
 * JSON in its row's button description. remind, given that button, parses the contact back and
 * opens an SMS app with a prefilled message.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.qa.pronti.models.referral.ContactNamePhone;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the contacts that were already sent an invite and lets the user remind them by SMS.
 */
public class PendingInvites extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    String token;
    ListView listView;
    List<ContactsInfo> contactsInfoList;
    String contactName;
    String phoneNumber, originalNumber;
    PendingAdapter pendingAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_pending_invites);
        listView = findViewById(R.id.pendingListView);


        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        token = sharedPreferences.getString("token",null);
        token = "Bearer "+token;

        List<ContactNamePhone> contactNamePhones = new ArrayList<>();

        Gson gson = new Gson();

        String sentReferrals = sharedPreferences.getString("sentReferrals", null);

        // With nothing saved, the list stays empty and the screen shows no rows.
        if (sentReferrals != null) {
            com.qa.pronti.models.referral.PendingInvites pendingInvites = gson.fromJson(sentReferrals, com.qa.pronti.models.referral.PendingInvites.class);
            contactNamePhones = pendingInvites.getContactNamePhones();
        }

        PendingAdapter adapter = new PendingAdapter(this, contactNamePhones);
        listView.setAdapter(adapter);

    }

    /**
     * Expects the invite button bound by PendingAdapter, whose content description holds the
     * contact as JSON.
     */
    public void remind(View view) {
        String contactJson = (String) view.getContentDescription();
        Gson gson = new Gson();
        ContactNamePhone contactNamePhone = gson.fromJson(contactJson, ContactNamePhone.class);

        contactName = contactNamePhone.getName();
        phoneNumber = contactNamePhone.getPhoneNumber();
        // The number as stored is kept for the message text, while the normalized copy is used
        // only as the SMS address.
        originalNumber = phoneNumber;


        // The reminder goes to the number the invite was sent to (Referral stores it normalized,
        // with its "+country" prefix when the contact has one).
        phoneNumber = PhoneNumberUtils.normalizeNumber(phoneNumber);
        Uri url = Uri.parse("smsto:"+phoneNumber);
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to that number.
        // "sms_body" prefills the text, and the user still sends it.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, url );
        smsIntent.putExtra("sms_body", "Hey "+contactName+"! "+"did you get my Pronti invite? " +
                "I added you with "+originalNumber+", " +
                "so if you use that number you can skip the waitlist. " +
                "Here is the link \nhttps://invite.example/join");
        startActivity(smsIntent);
    }

    public void back(View view) {
        this.finish();
    }
}
