/*
 * Robolectric tests that start the app from Launch with a signed-in user and check Home in
 * MainActivity and the screens it leads to. Those screens are occasion cards, weather, calendar,
 * moods, bottom bar, drawer, logout and referrals. Device services are faked per test: location
 * through the shadow LocationManager, the calendar through CalendarRows registered under the
 * calendar authority, and permission answers through answerPermissions. The screen on show is read
 * from the NavHostFragment in fragment2 as its primary navigation fragment. Tests share state
 * through the "sharedPrefs" preferences the app reads and through the static CalendarRows.extra,
 * which the tests that set it clear in finally.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.qa.pronti.fragments.Closet;
import com.qa.pronti.fragments.Favs;
import com.qa.pronti.fragments.Home;
import com.qa.pronti.fragments.ShoppingMenu;
import com.qa.pronti.fragments.AddOccasionFrags.AddOccasion;
import com.qa.pronti.fragments.AddOccasionFrags.NotEnoughItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Home: from Launch with a signed-in user to MainActivity's Home, and what Home leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeTest {
    /**
     * Both location permissions, granted together when a test needs Home to open with location
     * already allowed.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void backend() {
        // No user is made here; each test signs one in through home(name).
        AppRun.backend();
    }

    // ---- jobs ----

    @Test
    public void homeGreetsTheUserAndShowsEachOccasionCardOnceAfterComingBack() throws Exception {
        Activity main = home("Ada");
        // The greeting uses the UserName stored by home().
        assertTrue(AppRun.texts(main).contains("Hello Ada"));
        assertEquals(3, cards(main).getAdapter().getItemCount()); // casual, evening, "add new"
        png(main, "home");

        tapCard(main, 2); // "add new" opens AddOccasion; Back returns to the same Home
        assertEquals(AddOccasion.class, shown(main).getClass());
        main.onBackPressed();
        AppRun.settle();
        assertEquals(Home.class, shown(main).getClass());
        // The count is still 3 after coming back, so the occasion cards were not added a second
        // time.
        assertEquals(3, cards(main).getAdapter().getItemCount());
    }

    @Test
    public void weatherAfterTheLocationPermissionAndUnitSwitch() throws Exception {
        Activity main = home("Ada");
        // The location is fed before the permission, so the weather request has a position once
        // permission is granted.
        feedLocation(main);
        AppRun.click(main, R.id.weathernotenabled);
        answerPermissions(main, true);

        String metric = text(main, R.id.temp);
        // Two signed whole numbers of degrees joined by a slash, e.g. "21°/12°" or "-3°/-8°".
        assertTrue(metric, metric.matches("-?\\d+°/-?\\d+°"));
        assertFalse(text(main, R.id.weather).isEmpty());
        // The reply is cached in prefs under weatherData.
        assertTrue(prefs().getString("weatherData", "").contains("current_weather_name"));
        assertTrue(text(main, R.id.tempUnit).endsWith("C"));
        png(main, "home-weather");

        AppRun.click(main, R.id.tempUnit); // to °F: a new request in imperial
        String imperial = text(main, R.id.tempUnit);
        assertTrue(imperial, imperial.endsWith("F"));
        // The new label must not begin with the metric line, which shows the imperial request
        // replaced the numbers.
        assertFalse(imperial.startsWith(metric));
    }

    @Test
    public void calendarListsTodaysEventsAfterThePermission() throws Exception {
        // CalendarRows is registered under the calendar authority, so the app's calendar queries
        // reach it.
        Robolectric.setupContentProvider(CalendarRows.class, CalendarContract.AUTHORITY);
        Activity main = home("Ada");
        AppRun.click(main, R.id.calendarnotenabled);
        answerPermissions(main, true);

        List<String> texts = AppRun.texts(main);
        // Times read in 12-hour form with AM/PM: 14:30 reads "2:30 PM" and 9:05 reads "9:05 AM".
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("9:05 AM", "Dentist", "2:30 PM", "Lunch with Bo")));
        // The row dated yesterday must be left out of today's list.
        assertFalse(texts.contains("Yesterday's party"));
        png(main, "home-calendar");
    }

    @Test
    public void moodChipsToggle() {
        Activity main = home("Ada");
        View dot = main.findViewById(R.id.happy_dot);
        // Each tap flips the dot: VISIBLE after the first tap, INVISIBLE after the second.
        AppRun.click(main, R.id.mood_happy);
        assertEquals(View.VISIBLE, dot.getVisibility());
        AppRun.click(main, R.id.mood_happy);
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void anOccasionCardCountsTheOutfitsThatItsRecommendScreenHolds() {
        Activity main = home("Ada");
        // The number is read from the first card before it is tapped.
        String number = ((TextView) card(main, 0).findViewById(R.id.tv_number_outfits)).getText().toString();
        tapCard(main, 0);
        Activity recommend = AppRun.follow(main);
        assertEquals(Recommend.class, recommend.getClass());
        // The card's number must equal the page count of Recommend's ViewPager2.
        assertEquals(number, String.valueOf(((ViewPager2) recommend.findViewById(R.id.viewpager)).getAdapter().getItemCount()));
    }

    @Test
    public void aNewPresetOccasionHasNoOutfitsYetAndLeadsToTheCloset() throws Exception {
        Activity main = home("Ada");
        tapCard(main, 2);
        assertEquals(View.GONE, main.findViewById(R.id.img_occasion_casual).getVisibility()); // the user has it
        png(main, "add-occasion");
        // The office preset is chosen, then the add button creates it and returns to Home.
        AppRun.click(main, R.id.img_occasion_office);
        AppRun.click(main, R.id.img_add_new_occasion);

        assertEquals(Home.class, shown(main).getClass());
        // The two occasions, "add new" and office make 4 cards.
        assertEquals(4, cards(main).getAdapter().getItemCount());
        tapCard(main, 2); // office: 0 outfits
        assertEquals(NotEnoughItems.class, shown(main).getClass());
        png(main, "not-enough-items");

        // Going to the closet stays in MainActivity and switches its shown screen to Closet.
        Activity closet = AppRun.click(main, R.id.img_go_to_closet);
        assertEquals(MainActivity.class, closet.getClass());
        assertEquals(Closet.class, shown(closet).getClass());
    }

    @Test
    public void ownOccasionIsAddedAndHiddenByALongPress() throws Exception {
        Activity main = home("Ada");
        tapCard(main, 2);
        AppRun.click(main, R.id.img_occasion_add_your_own);
        AppRun.click(main, R.id.img_add_new_occasion);
        AppRun.click(main, R.id.img_occasion_card_2);
        ((EditText) main.findViewById(R.id.et_occasion_name)).setText("Gym");
        png(main, "create-new-occasion");
        AppRun.click(main, R.id.img_add_my_occasion);

        assertEquals(Home.class, shown(main).getClass());
        assertEquals(4, cards(main).getAdapter().getItemCount());
        // The own occasion's card shows its name followed by a period.
        assertTrue(AppRun.texts(main).contains("Gym."));
        png(main, "home-own-occasion");

        // A long press on the own card opens an AlertDialog with a delete button.
        card(main, 2).findViewById(R.id.img_new_card).performLongClick();
        AppRun.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_delete).performClick();
        AppRun.settle();
        assertEquals(3, cards(main).getAdapter().getItemCount());
        assertFalse(AppRun.texts(main).contains("Gym."));
        // Deleting also removes the name from occasionsList in prefs, not only from the grid.
        assertFalse(prefs().getString("occasionsList", "").contains("Gym"));
    }

    @Test
    public void leavingBeforeAnAddedOccasionIsReloadedDoesNotCrash() {
        Activity main = home("Ada");
        tapCard(main, 2);
        AppRun.click(main, R.id.img_occasion_office);
        main.findViewById(R.id.img_add_new_occasion).performClick(); // the occasion goes out...
        main.onBackPressed();                                         // ...and the user is back home before the replies
        // leaveNow runs the back transaction before settle lets the add request's replies in.
        leaveNow(main);
        AppRun.settle();
        assertEquals(Home.class, shown(main).getClass());

        tapCard(main, 2);
        AppRun.click(main, R.id.img_occasion_add_your_own);
        AppRun.click(main, R.id.img_add_new_occasion);
        AppRun.click(main, R.id.img_occasion_card_2);
        ((EditText) main.findViewById(R.id.et_occasion_name)).setText("Gym");
        main.findViewById(R.id.img_add_my_occasion).performClick();
        main.onBackPressed();
        leaveNow(main);
        AppRun.settle();
        // After the create screen is left mid-request, the screen on show is AddYourOwnOccasion.
        assertEquals(com.qa.pronti.fragments.AddOccasionFrags.AddYourOwnOccasion.class, shown(main).getClass());
    }

    @Test
    public void bottomBarReachesTheMainScreens() {
        Activity main = home("Ada");
        View bar = main.findViewById(R.id.bottom_nav);
        // Each bottom-bar item is tapped and checked through shown(), ending back on Home.
        bar.findViewById(R.id.closet).performClick();
        AppRun.settle();
        assertEquals(Closet.class, shown(main).getClass());
        bar.findViewById(R.id.favs).performClick();
        AppRun.settle();
        assertEquals(Favs.class, shown(main).getClass());
        bar.findViewById(R.id.shoppingMenu).performClick();
        AppRun.settle();
        assertEquals(ShoppingMenu.class, shown(main).getClass());
        bar.findViewById(R.id.home).performClick();
        AppRun.settle();
        assertEquals(Home.class, shown(main).getClass());
    }

    @Test
    public void drawerOpensClosesAndEachItemOpensItsScreen() throws Exception {
        Activity main = home("Ada");
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // The sidebar icon starts the drawer opening; idle runs the slide to its end.
        AppRun.click(main, R.id.sidebarIcon);
        idle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        png(main, "home-drawer");
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.menuIcon).performClick();
        idle(main);
        // isDrawerVisible is false only once the drawer is fully closed, not while it slides.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        int[] items = {R.id.legal, R.id.contact_us, R.id.shopping_preferences, R.id.help_improve_pronti,
                R.id.my_style_preferences, R.id.share_pronti, R.id.view_tutorial};
        Class<?>[] screens = {Legal.class, ContactUs.class, MyShoppingPrefs.class, HelpImprove.class,
                MyStylePreferences.class, PreReferral.class, ViewTutorial.class};
        for (int i = 0; i < items.length; i++) {
            // Each menu action must start its own activity, in the order of the screens array.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The menu actions also finish MainActivity.
        assertTrue(main.isFinishing());
        // The menu path stores from = "menu" and sets myStylePrefs.
        assertEquals("menu", prefs().getString("from", null));
        assertTrue(prefs().getBoolean("myStylePrefs", false));
    }

    @Test
    public void logoutAsksThenClearsThePrefsAndReturnsToWelcome() {
        Activity main = home("Ada");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.my_account_logout, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version: 0.7.2", shadowOf(ask).getMessage().toString());
        // The positive button confirms the logout.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();

        // Logout clears every preference, token included.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(Welcome.class, AppRun.follow(main).getClass());
    }

    @Test
    public void referralBadgeOpensPreReferral() {
        Activity main = home("Ada");
        // The referral badge shows this count for a new user.
        assertEquals("5", text(main, R.id.numReferrals));
        main.findViewById(R.id.redCircle).performClick();
        assertEquals(PreReferral.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    // ---- rules and error paths ----

    @Test
    public void withTheLocationAlreadyGrantedOpeningHomeLoadsTheWeather() {
        // Granting before the activity exists means Home asks no question.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Activity main = home("Ada");
        feedLocation(main); // no last location yet: Home waits for one
        assertTrue(text(main, R.id.temp), text(main, R.id.temp).matches("-?\\d+°/-?\\d+°"));
        assertNotNull(prefs().getString("weatherData", null));
    }

    @Test
    public void theCachedWeatherShowsTheDateAsAFreshReplyDoes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Activity first = home("Ada");
        feedLocation(first);
        String fresh = text(first, R.id.date);
        // GPS is turned off after the first run, so a second start cannot get a new fix.
        shadowOf((LocationManager) first.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity again = AppRun.follow(AppRun.start(Launch.class)); // opened again with the GPS off: the cached weather
        // The date built from cached data must read exactly as the one built from the fresh reply.
        assertEquals(fresh, text(again, R.id.date));
    }

    @Test
    public void deniedLocationLeavesTheWeatherPrompt() {
        Activity main = home("Ada");
        AppRun.click(main, R.id.weathernotenabled);
        // On denial, the prompt stays and nothing is cached.
        answerPermissions(main, false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.weathernotenabled).getVisibility());
        assertNull(prefs().getString("weatherData", null));
    }

    @Test
    public void theUnitLetterFollowsTheChosenUnitWhenTheCalendarJoins() throws Exception {
        Robolectric.setupContentProvider(CalendarRows.class, CalendarContract.AUTHORITY);
        Activity main = home("Ada");
        feedLocation(main);
        AppRun.click(main, R.id.weathernotenabled);
        answerPermissions(main, true);
        AppRun.click(main, R.id.tempUnit); // °F
        // The calendar prompt inside the weather card, which leads to the combined view with its
        // own unit label.
        AppRun.click(main, R.id.calendarnotenabledWeather);
        answerPermissions(main, true);
        String label = text(main, R.id.tempUnitBoth);
        // The combined label must keep the F chosen before the calendar joined.
        assertTrue(label, label.endsWith("F"));
        png(main, "home-weather-calendar");
    }

    @Test
    public void eventsJustAfterMidnightReadAsTwelveAm() {
        // The extra row has id 9, a start and an occurrence both at 00:30 today; hour 0 must read
        // as 12 on a 12-hour clock.
        CalendarRows.extra = new Object[]{9, "Night train", today(0, 30), today(0, 30)};
        try {
            Robolectric.setupContentProvider(CalendarRows.class, CalendarContract.AUTHORITY);
            Activity main = home("Ada");
            AppRun.click(main, R.id.calendarnotenabled);
            answerPermissions(main, true);
            assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("12:30 AM"));
        } finally {
            // Cleared so later tests see only the three standard rows.
            CalendarRows.extra = null;
        }
    }

    @Test
    public void aWeeklyEventShowsOnTheDaysItRecurs() {
        // The series start is 7 × 86,400,000 ms before today's occurrence, so only the instances
        // query carries today's time.
        CalendarRows.extra = new Object[]{7, "Team meeting", today(11, 0) - 7 * 86_400_000L, today(11, 0)}; // first held a week ago
        try {
            Robolectric.setupContentProvider(CalendarRows.class, CalendarContract.AUTHORITY);
            Activity main = home("Ada");
            AppRun.click(main, R.id.calendarnotenabled);
            answerPermissions(main, true);
            assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).containsAll(Arrays.asList("11:00 AM", "Team meeting")));
        } finally {
            CalendarRows.extra = null;
        }
    }

    @Test
    public void aRefusedWeatherRequestReachesTheFailurePath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // The backend does not know this token, so its requests are refused.
        prefs().edit().putString("token", "gone").commit();
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        feedLocation(main);
        List<String> failures = new java.util.ArrayList<>();
        // Failures are logged under the tag "400" with the error message, and a refused request
        // must log "HTTP 401".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("400"))
            failures.add(item.msg);
        assertTrue(failures.toString(), failures.contains("HTTP 401"));
    }

    @Test
    public void aTokenTheBackendNoLongerKnowsDoesNotCrashHome() {
        prefs().edit().putString("token", "gone").commit();
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        // Even with a refused token, Launch still lands on Home instead of crashing.
        assertEquals(Home.class, shown(main).getClass());
    }

    // ---- helpers ----

    /** A signed-in user's app (token and name stored at sign-up), started from Launch to MainActivity. */
    private static Activity home(String name) {
        // Token and UserName are committed before Launch starts, since Launch reads them as it
        // opens.
        prefs().edit().putString("token", AppRun.signedInUser(name)).putString("UserName", name).commit();
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** The NavHostFragment runs its pending steps now, before any reply is let in. */
    private static void leaveNow(Activity main) {
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment2).getChildFragmentManager().executePendingTransactions();
    }

    private static Object shown(Activity main) {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment2);
        // The primary navigation fragment is the destination the host is showing.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView cards(Activity main) {
        return main.findViewById(R.id.rv_occasion_cards);
    }

    private static View card(Activity main, int position) {
        RecyclerView cards = cards(main);
        // scrollToPosition, idle and a forced layout make sure the card has a bound holder;
        // otherwise findViewHolderForAdapterPosition returns null.
        cards.scrollToPosition(position);
        idle(main);
        cards.layout(cards.getLeft(), cards.getTop(), cards.getRight(), cards.getBottom());
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapCard(Activity main, int position) {
        View card = card(main, position);
        // Occasion cards carry img_occasion_card; a card without it is tapped through img_new_card
        // instead.
        View image = card.findViewById(R.id.img_occasion_card);
        (image != null ? image : card.findViewById(R.id.img_new_card)).performClick();
        AppRun.settle();
    }

    /** The device's location, as the location providers report it. */
    private static void feedLocation(Activity main) {
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix, since a fix from a disabled provider would not
        // be delivered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.46);
        location.setLongitude(9.19);
        // The current time is set so the fix counts as recent.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        AppRun.settle();
    }

    /** The user's answer to the app's last permission request. */
    private static void answerPermissions(Activity activity, boolean grant) {
        // The answer applies to whatever the app requested last, whether location or calendar.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // As the system's answer does: the activity's request is over, then the result goes to the app.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppRun.settle();
    }

    /** Lets animations run to their end (the drawer slides as the screen is drawn). */
    private static void idle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) guards a decor view with no size yet, since a bitmap needs a width and
        // height of at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // 20 × 50 ms gives 1 s of looper time, with a frame drawn after each step so the drawer's
        // slide advances.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        AppRun.settle();
    }

    private static void png(Activity activity, String name) throws Exception {
        for (int i = 0; i < 6; i++) { // images load on Glide's threads
            Thread.sleep(200);
            AppRun.settle();
        }
        // The screenshot is taken after the Glide waits above, so loaded images appear in it.
        AppRun.png(activity, new File("target/home/" + name + ".png"));
    }

    private static long today(int hour, int minute) {
        // Today at the given hour and minute in the default time zone, with seconds and
        // milliseconds zeroed.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The device's calendar: two events today and one yesterday (and an extra row when a test sets one). Each row is
     * {id, title, start of the event (of its series), start of the occurrence}; only instances have the last.
     */
    public static class CalendarRows extends ContentProvider {
        /**
         * A static field, because Robolectric creates the provider instance itself. Tests set it
         * before setupContentProvider and clear it in finally.
         */
        static Object[] extra;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Instances.BEGIN};
            // The first path segment separates instances queries from events queries.
            boolean instances = uri.getPathSegments().get(0).equals("instances");
            // Events queries get the first three columns; instances queries also get BEGIN.
            MatrixCursor rows = new MatrixCursor(instances ? columns : Arrays.copyOf(columns, 3));
            List<Object[]> events = new java.util.ArrayList<>(Arrays.asList(
                    new Object[]{1, "Lunch with Bo", today(14, 30), today(14, 30)},
                    new Object[]{2, "Dentist", today(9, 5), today(9, 5)},
                    new Object[]{3, "Yesterday's party", today(20, 0) - 86_400_000L, today(20, 0) - 86_400_000L}));
            if (extra != null)
                events.add(extra);
            for (Object[] event : events)
                rows.addRow(Arrays.copyOf(event, rows.getColumnCount()));
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes do nothing: the calendar is read-only here, so the rows stay the same for every
         * query.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
