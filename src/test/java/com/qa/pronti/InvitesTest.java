/*
 * Drives the invite flow under Robolectric. A signed-in user reaches PreReferral from Home's
 * drawer or badge, picks device contacts in Referral, and the tests check the SMS intents that
 * start, the invite count on screen and the count the backend reports. Before each test, the setup
 * signs a user in through AppRun's backend, stores the token in the app's shared preferences, and
 * registers DeviceContacts as the contacts provider with read permission granted. Screens are
 * chained with the static helpers drawer, clickText, type and pick, and LegalTest also imports
 * them.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Invites: from Home's drawer or referral badge to PreReferral, Referral and PendingInvites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class InvitesTest {

    /** The device's contacts: rows of display name and phone number, as the Contacts app would give them. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Static so that a test can add rows before Referral queries the provider. Each entry is
         * {display name, phone number}, and the setup clears and refills it before every test.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, args and sort are ignored, so every row is returned and any search
            // filtering is left to the app. The columns follow the caller's projection, so any
            // column set gets a matching cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1] : row[0];
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Only query is used. The write and type methods do nothing and return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Bearer token of the signed-in user, kept so invitesOnBackend can read that user's profile.
     */
    private String token;

    @Before
    public void signedInWithContacts() {
        AppRun.backend();
        token = AppRun.signedInUser("Ada");
        // commit writes synchronously, so the token is stored before Launch is started in any
        // test.
        prefs().edit().putString("token", token).commit();
        // rows is static and outlives a test, so it must be emptied before the two default
        // contacts are added.
        DeviceContacts.rows.clear();
        DeviceContacts.rows.add(new String[]{"Grace Hopper", "+1 202-555-0143"});
        DeviceContacts.rows.add(new String[]{"Alan Turing", "(202) 555-0199"});
        // Registered under ContactsContract.AUTHORITY so the app's contact queries reach
        // DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Granted here so Referral can list contacts. The permission test denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    // --- jobs ---

    @Test
    public void drawerShareLeadsToPreReferralWithItsInvitesAndBackToMain() throws Exception {
        Activity pre = drawer(mainActivity(), R.id.share_pronti);
        assertEquals(PreReferral.class, pre.getClass());
        // A fresh user starts with five invites, which the later tests count down from.
        assertTrue(AppRun.texts(pre).contains("You have 5 invites"));
        AppRun.png(pre, new File("target/screens/pre_referral.png"));

        assertEquals(Referral.class, clickText(pre, "Invite from contacts").getClass());
        assertEquals(PendingInvites.class, clickText(pre, "Pending invites").getClass());
        // Back finishes PreReferral and lands on MainActivity, while the two buttons above open
        // their screens on top of it.
        Activity main = clickText(pre, "‹ Back");
        assertTrue(pre.isFinishing());
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void referralInvitesAPickedContactBySmsAndCountsDown() throws Exception {
        Activity pre = AppRun.click(mainActivity(), R.id.mailIcon);   // Home's referral badge
        Activity referral = clickText(pre, "Invite from contacts");
        // Both default contacts are listed before any search.
        assertEquals(2, list(referral).getCount());

        type(referral, R.id.search_contacts, "grace");
        assertEquals(1, list(referral).getCount());
        // After the search leaves one match, position 0 is that contact.
        pick(referral, 0);

        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The stored number with spaces and dashes is texted as digits only, with its leading plus
        // kept.
        assertEquals("smsto:+12025550143", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Your invite code is "));
        // The count drops from 5 to 4 on the Referral screen right after the pick.
        assertTrue(AppRun.texts(referral).contains("You have 4 invites"));
        AppRun.png(referral, new File("target/screens/referral.png"));

        assertEquals(4, invitesOnBackend());
        // backTo replays PreReferral's resume, so PreReferral must refresh its count there to show
        // 4.
        assertTrue(AppRun.texts(backTo(pre)).contains("You have 4 invites"));
        Activity pending = clickText(pre, "Pending invites");
        assertTrue(AppRun.texts(pending).contains("Grace Hopper"));
    }

    @Test
    public void remindTextsTheInvitedNumber() throws Exception {
        // With the network country set, a parenthesized national number is texted as its bare ten
        // digits with no plus, as the assertion below expects.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setNetworkCountryIso("us");
        Activity pre = drawer(mainActivity(), R.id.share_pronti);
        Activity referral = clickText(pre, "Invite from contacts");
        type(referral, R.id.search_contacts, "alan");
        pick(referral, 0);
        assertEquals("smsto:2025550199", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        Activity pending = clickText(backTo(pre), "Pending invites");
        ListView rows = pending.findViewById(R.id.pendingListView);
        // The row is built straight from the adapter rather than from the list's laid-out
        // children.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Alan Turing", ((TextView) row.findViewById(R.id.displayName)).getText().toString());
        row.findViewById(R.id.invite_button).performClick();

        Intent reminder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, reminder.getAction());
        assertEquals("smsto:2025550199", reminder.getDataString());
        // The reminder greets the contact by the display name stored with the pending invite.
        assertTrue(reminder.getStringExtra("sms_body").startsWith("Hey Alan Turing! did you get my Pronti invite?"));
        AppRun.png(pending, new File("target/screens/pending_invites.png"));
    }

    @Test
    public void withNoInvitesLeftTheUserIsToldSoAndNothingIsSent() {
        Activity referral = clickText(drawer(mainActivity(), R.id.share_pronti), "Invite from contacts");
        for (int i = 0; i < 5; i++) {
            // i % 2 picks rows 0,1,0,1,0, so the same contact is invited again and each of the
            // five picks still starts an SMS until no invites remain.
            pick(referral, i % 2);
            assertEquals(Intent.ACTION_SENDTO, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        }
        assertEquals(0, invitesOnBackend());
        assertTrue(AppRun.texts(referral).contains("You have 0 invites"));

        // A sixth pick with zero invites starts nothing and shows a message instead.
        pick(referral, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppRun.texts(referral).contains("You have no invites left."));
        // A fresh Launch to Home shows the same zero in numReferrals.
        assertEquals("0", ((TextView) AppRun.follow(AppRun.start(Launch.class)).findViewById(R.id.numReferrals)).getText().toString());
    }

    // --- rules and error paths ---

    @Test
    public void aNumberTheBackendRefusesIsNotCountedNorTexted() {
        // A third contact whose three-digit number the backend refuses; searching its digits makes
        // it row 0.
        DeviceContacts.rows.add(new String[]{"Short Number", "123"});
        Activity referral = clickText(drawer(mainActivity(), R.id.share_pronti), "Invite from contacts");
        type(referral, R.id.search_contacts, "123");
        pick(referral, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppRun.texts(referral).contains("The invite could not be created. Please try again."));
        // The default of 5 makes this pass whether numRefs was never written or still holds 5.
        assertEquals("5", prefs().getString("numRefs", "5"));
        // A refused invite must leave no record of sent referrals.
        assertNull(prefs().getString("sentReferrals", null));
        assertEquals(5, invitesOnBackend());
    }

    @Test
    public void searchMatchesNameOrNumberAndWithoutPermissionAsksForIt() {
        Activity referral = clickText(drawer(mainActivity(), R.id.share_pronti), "Invite from contacts");
        // The search matches digits inside a number as well as names.
        type(referral, R.id.search_contacts, "0199");
        assertEquals(1, list(referral).getCount());
        // Surrounding spaces and letter case are ignored.
        type(referral, R.id.search_contacts, "  HOPPER ");
        assertEquals(1, list(referral).getCount());
        type(referral, R.id.search_contacts, "nobody");
        assertEquals(0, list(referral).getCount());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // A fresh Referral is started after the denial. onRequestPermissionsResult is then called
        // directly with Referral's own request code, as the system dialog would answer.
        Activity asking = AppRun.start(Referral.class);
        ((Referral) asking).onRequestPermissionsResult(Referral.CONTACTS_REQUEST,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, list(asking).getCount());
        assertTrue(AppRun.texts(asking).contains("Allow Pronti to read your contacts to invite a friend."));
    }

    // --- helpers ---

    private static android.content.SharedPreferences prefs() {
        // The same file name and mode LaunchTest and LegalTest use for the token.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    private static Activity mainActivity() {
        // With a stored token, Launch should route to MainActivity; the assertion fails early if
        // setup left the user signed out.
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Opens Home's drawer with its icon and picks an item. */
    static Activity drawer(Activity main, int item) {
        AppRun.click(main, R.id.sidebarIcon);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when the item was found and handled, so a
        // wrong id fails here.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        AppRun.settle();
        return AppRun.follow(main);
    }

    /** Clicks the shown view with this text (a button or link of the screen) and follows what it starts. */
    static Activity clickText(Activity activity, String text) {
        // Searches the whole window from the decor view. The first shown match in depth-first
        // order wins.
        View view = find(activity.getWindow().getDecorView(), text);
        // The error names the screen, so a missing label is easy to trace.
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        assertTrue(view.performClick());
        AppRun.settle();
        return AppRun.follow(activity);
    }

    private static View find(View view, String text) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) return null;
        // The match is on exact, case-sensitive text, so labels such as "‹ Back" must include
        // their arrow.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * setText notifies the field's TextWatchers as typing would, and settle then lets any
     * filtering finish before the list is read.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppRun.settle();
    }

    private static ListView list(Activity referral) {
        return referral.findViewById(R.id.contactsListView);
    }

    /** Taps the contact at this row of the list. */
    private static void pick(Activity referral, int position) {
        ListView list = list(referral);
        // performItemClick needs a row view, so getView builds one from the adapter. The position
        // is also passed as the id argument.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.settle();
    }

    /** The activity below comes to the front again (the one above was finished). */
    private static Activity backTo(Activity activity) {
        // Pausing and resuming by hand replays the onResume that returning to this screen would
        // trigger, without driving a real back stack.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        return activity;
    }

    /** The invites the backend still grants this user (GET v1/user/profile). */
    private int invitesOnBackend() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(AppRun.backend().url() + "v1/user/profile").openConnection();
            // The same bearer token the app stored, so the profile is this user's.
            c.setRequestProperty("Authorization", "Bearer " + token);
            String json = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // The count is the num_available_invites field of the profile's JSON object.
            return new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("num_available_invites").getAsInt();
        } catch (java.io.IOException e) {
            // Wrapped as unchecked so test methods without a throws clause can call it.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
