/*
 * Contacts are read once into allContacts after READ_CONTACTS is granted, and filter rebuilds
 * shownContacts from it on every change to the search text. The adapter draws shownContacts and
 * the click listener indexes it, so both see the same list. A tap runs invite, which reads the
 * number of invites left before the request and asks generateReferral for a code. On success it
 * calls saveInvite and then sendSms, in that order.
 */
package com.qa.pronti;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.qa.pronti.models.MessageCode;
import com.qa.pronti.models.referral.ContactNamePhone;
import com.qa.pronti.models.referral.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Invites a friend: the user searches the device's contacts and taps one; the backend gives a
 * referral code for that number, the invite goes out by SMS, and it is recorded in "sentReferrals"
 * (read by PendingInvites) while "numRefs" (shown by PreReferral and Home) counts down.
 */
public class Referral extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    static final int CONTACTS_REQUEST = 1;

    SharedPreferences sharedPreferences;
    List<ContactsInfo> allContacts = new ArrayList<>();
    /**
     * Filtered subset of allContacts in display order; only filter clears and refills it.
     */
    List<ContactsInfo> shownContacts = new ArrayList<>();
    ContactsAdapter adapter;
    EditText search;
    TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_referral);

        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        message = findViewById(R.id.referral_message);
        // Without a stored count, the screen shows five invites and invite assumes five.
        showInvitesLeft(sharedPreferences.getString("numRefs", "5"));

        adapter = new ContactsAdapter();
        ListView listView = findViewById(R.id.contactsListView);
        listView.setAdapter(adapter);
        // The position is in the filtered list, so after typing "ann" the third row is the third
        // match, not the third contact.
        listView.setOnItemClickListener((parent, view, position, id) -> invite(shownContacts.get(position)));

        search = findViewById(R.id.search_contacts);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CONTACTS_REQUEST) return;
        // An empty grantResults means the request was cancelled, and that case is handled like a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            message.setText("Allow Pronti to read your contacts to invite a friend.");
        }
    }

    /** Reads every phone number of the device's contacts, sorted by name. */
    void loadContacts() {
        // Cleared first so that loading again after a grant does not duplicate rows.
        allContacts.clear();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The query reads phone rows, so a contact with two numbers gives two entries with the
        // same name, ordered by display name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Rows without a number are dropped, which lets filter call contains on every
                    // number without a null check.
                    if (cursor.getString(1) != null) {
                        allContacts.add(new ContactsInfo(cursor.getString(0), cursor.getString(1)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        message.setText(allContacts.isEmpty() ? "No contacts with a phone number were found." : "");
        // Reapplies whatever text is already in the search box, so the list matches what is typed.
        filter(search.getText().toString());
    }

    /** Shows the contacts whose name or number contains the search text. */
    void filter(String query) {
        // An empty or blank query matches every contact, because every string contains "". Numbers
        // are matched as stored, so "555" finds "(555) 123-4567" but "5551" does not.
        String q = query.trim().toLowerCase(Locale.ROOT);
        shownContacts.clear();
        for (ContactsInfo contact : allContacts) {
            // A contact without a name is matched as the empty name.
            String name = contact.getName() == null ? "" : contact.getName().toLowerCase(Locale.ROOT);
            if (name.contains(q) || contact.getPhoneNumber().contains(q)) {
                shownContacts.add(contact);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void invite(ContactsInfo contact) {
        // Read before the request and reused when saving, so the stored count becomes this value
        // minus one; "5" becomes "4".
        final int left = parseCount(sharedPreferences.getString("numRefs", "5"));
        // A count of zero, a negative count or one that is not a number blocks the invite before
        // any request is made.
        if (left <= 0) {
            message.setText("You have no invites left.");
            return;
        }
        // normalizeNumber drops formatting, so "(555) 123-4567" is sent and saved as "5551234567".
        final String phone = PhoneNumberUtils.normalizeNumber(contact.getPhoneNumber());
        // Without a saved token the header is just "Bearer " and the call goes out anyway.
        String token = "Bearer " + sharedPreferences.getString("token", "");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        message.setText("Sending the invite to " + contact.getName() + "…");
        jsonPlaceHolderAPI.generateReferral(new Phone(phone), token).enqueue(new Callback<MessageCode>() {
            @Override
            public void onResponse(Call<MessageCode> call, Response<MessageCode> response) {
                // A refused or empty reply saves nothing and leaves the count as it was.
                if (!response.isSuccessful() || response.body() == null) {
                    message.setText("The invite could not be created. Please try again.");
                    return;
                }
                // The invite is saved and counted before the SMS app opens, so it stays recorded
                // even if no SMS app exists.
                saveInvite(contact.getName(), phone, left - 1);
                sendSms(contact.getName(), phone, response.body().getCode());
            }

            @Override
            public void onFailure(Call<MessageCode> call, Throwable t) {
                message.setText("The invite could not be created. Please try again.");
            }
        });
    }

    /** Adds the contact to "sentReferrals" (JSON of models.referral.PendingInvites) and stores the invites left. */
    void saveInvite(String name, String phone, int left) {
        Gson gson = new Gson();
        ArrayList<ContactNamePhone> sent = new ArrayList<>();
        // Starts from an empty list when nothing is stored or the stored JSON yields no list.
        String json = sharedPreferences.getString("sentReferrals", null);
        if (json != null) {
            com.qa.pronti.models.referral.PendingInvites pending =
                    gson.fromJson(json, com.qa.pronti.models.referral.PendingInvites.class);
            if (pending != null && pending.getContactNamePhones() != null) {
                sent = pending.getContactNamePhones();
            }
        }
        // Appended without a duplicate check, so inviting the same number twice lists it twice.
        sent.add(new ContactNamePhone(name, phone));
        // Both keys change in one edit; apply updates the in-memory values at once and writes to
        // disk in the background.
        sharedPreferences.edit()
                .putString("sentReferrals", gson.toJson(new com.qa.pronti.models.referral.PendingInvites(sent)))
                .putString("numRefs", String.valueOf(left))
                .apply();
        showInvitesLeft(String.valueOf(left));
        message.setText("Invite sent to " + name + ".");
    }

    void sendSms(String name, String phone, String code) {
        // An smsto URI opens an SMS app addressed to the number, and sms_body pre-fills the text;
        // the user still sends it.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // With a null code the code sentence is left out, and only the link follows.
        smsIntent.putExtra("sms_body", "Hey " + name + "! I invited you to Pronti with " + phone + ", " +
                "so if you use that number you can skip the waitlist. " +
                (code != null ? "Your invite code is " + code + ". " : "") +
                "Here is the link \nhttps://invite.example/join");
        // startActivity throws ActivityNotFoundException when no app handles smsto, and by then
        // the invite is already saved.
        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            message.setText("Invite saved, but no SMS app was found to send it.");
        }
    }

    void showInvitesLeft(String numRefs) {
        ((TextView) findViewById(R.id.invites_left)).setText("You have " + numRefs + " invites");
    }

    /**
     * Turns the stored count into an int, with anything unparseable, null included, counting as
     * zero: "3" gives 3, "three" gives 0.
     */
    static int parseCount(String numRefs) {
        try {
            return Integer.parseInt(numRefs);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void back(View view) {
        this.finish();
    }

    /** Rows of the contact list: name and number (layout referral_list_item). */
    class ContactsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownContacts.size();
        }

        @Override
        public Object getItem(int i) {
            return shownContacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so an id stays tied to a contact only until the next
            // filter.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; inflating with attachToRoot false leaves it
            // to the ListView to add the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(Referral.this).inflate(R.layout.referral_list_item, parent, false);
            }
            ContactsInfo contact = shownContacts.get(i);
            ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getName());
            ((TextView) convertView.findViewById(R.id.contact_number)).setText(contact.getPhoneNumber());
            return convertView;
        }
    }
}
