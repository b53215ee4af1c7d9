/*
 * Robolectric tests for the style screens reached from Home's drawer, each run as a signed-in user
 * against the backend from AppRun.backend(). Before each test a user's token is stored in
 * sharedPrefs and a known style (gender code 3, three style values, three colour values) is posted
 * straight to the backend. Each test opens a screen through menu, open and tap as a user would. It
 * checks the sliders or toggles against the saved style, changes one and saves, then reads the
 * style back over HTTP with call to make sure only that part changed. Seekbar progress runs on a 0
 * to 1000 scale against stored values from 0 to 1, so 0.2 appears as 200.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The style preferences from Home's drawer: the menu, My Style, Gender, Colour Combinations, Style Details, Stock Images. */
@RunWith(RobolectricTestRunner.class)
public class StylePrefsTest {
    /**
     * Set in signedIn and used by call for its Bearer header.
     */
    String token;

    @Before
    public void signedIn() throws Exception {
        AppRun.backend();
        token = AppRun.signedInUser("Ada");
        // commit writes at once, before the first screen reads the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        // as onboarding left it: unisex (code 3) and the three style sliders
        call("POST", "v1/user/style", "{gender:3, preferences:[{id:2,value:0.2},{id:3,value:0.7},{id:4,value:0.9}],"
                + " colour_combinations:[{id:5,value:0.1},{id:6,value:0.6},{id:7,value:0.3}]}");
    }

    @Test
    public void theMenuOpensEachScreenAndItsCloseReturnsToMainActivity() {
        // The menu screen is My Style Preferences.
        Activity menu = menu();
        assertEquals(MyStylePreferences.class, menu.getClass());
        String[][] screens = {{"Gender", Gender.class.getName()}, {"My Style", MyStyle.class.getName()},
                {"Colour Combinations", ColorCombos.class.getName()}, {"Style Details", StyleDetails.class.getName()},
                {"Stock Images", StockImages.class.getName()}};
        // Each tap records an intent; getNextStartedActivity consumes it, so each check sees only
        // the screen just tapped.
        for (String[] screen : screens) {
            assertTrue(ShoppingPrefsTest.withText(menu.getWindow().getDecorView(), screen[0]).performClick());
            assertEquals(screen[1], shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // The close button must return to MainActivity and finish the menu.
        Activity main = AppRun.click(menu, R.id.legal_cross);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void myStyleShowsTheSavedSlidersAndSavesTheMovedOnesWithTheGenderKept() throws Exception {
        Activity myStyle = open("My Style");
        assertEquals(MyStyle.class, myStyle.getClass());
        // Saved values 0.2, 0.7 and 0.9 appear as progress 200, 700 and 900.
        assertEquals(Arrays.asList(200, 700, 900), progress(myStyle, R.id.classicSeekbar, R.id.followSeekbar, R.id.neutralSeekbar));
        ((SeekBar) myStyle.findViewById(R.id.classicSeekbar)).setProgress(400);
        tap(myStyle, "Save");
        ShoppingPrefsTest.until(myStyle::isFinishing);
        assertTrue(myStyle.isFinishing());

        JsonObject style = style();
        // The gender code posted in signedIn must survive a save of the style sliders.
        assertEquals(3, style.getAsJsonObject("gender_data").get("value").getAsInt());
        assertEquals(Arrays.asList(0.4, 0.7, 0.9), values(style, "preference_data"));
        // Reopening starts a fresh screen, so the moved slider must come from the saved data.
        assertEquals(Arrays.asList(400, 700, 900), progress(open("My Style"), R.id.classicSeekbar, R.id.followSeekbar, R.id.neutralSeekbar));
    }

    @Test
    public void genderShowsTheSavedChoiceAndSavesTheNewOneWithTheRestKept() throws Exception {
        Activity gender = open("Gender");
        assertEquals(Gender.class, gender.getClass());
        // The saved gender code 3 is shown as position 1 on the gender slider.
        assertEquals(1, ((SeekBar) gender.findViewById(R.id.genderSeekbar)).getProgress());
        assertTrue(AppRun.texts(gender).contains("You can change this at any time."));
        tap(gender, "Male");
        tap(gender, "Save");
        ShoppingPrefsTest.until(gender::isFinishing);
        assertTrue(gender.isFinishing());

        JsonObject style = style();
        assertEquals(1, style.getAsJsonObject("gender_data").get("value").getAsInt());
        assertEquals(Arrays.asList(0.2, 0.7, 0.9), values(style, "preference_data"));
        assertEquals(Arrays.asList(0.1, 0.6, 0.3), values(style, "colour_combination_data"));
        // After Male is saved as code 1, the slider opens at position 2.
        assertEquals(2, ((SeekBar) open("Gender").findViewById(R.id.genderSeekbar)).getProgress());
    }

    @Test
    public void colourCombinationsShowTheSavedOnesAndSaveTheMovedOnesWithTheRestKept() throws Exception {
        Activity combos = open("Colour Combinations");
        assertEquals(ColorCombos.class, combos.getClass());
        assertEquals(Arrays.asList(100, 600, 300), progress(combos, R.id.tonalSeekbar, R.id.popSeekbar, R.id.contrastSeekbar));
        ((SeekBar) combos.findViewById(R.id.contrastSeekbar)).setProgress(850);
        tap(combos, "Save");
        ShoppingPrefsTest.until(combos::isFinishing);
        assertTrue(combos.isFinishing());

        JsonObject style = style();
        assertEquals(3, style.getAsJsonObject("gender_data").get("value").getAsInt());
        assertEquals(Arrays.asList(0.2, 0.7, 0.9), values(style, "preference_data"));
        assertEquals(Arrays.asList(0.1, 0.6, 0.85), values(style, "colour_combination_data"));
        assertEquals(Arrays.asList(100, 600, 850), progress(open("Colour Combinations"), R.id.tonalSeekbar, R.id.popSeekbar, R.id.contrastSeekbar));
    }

    @Test
    public void styleDetailsTilesToggleBetweenSelectedAndUnselected() {
        Activity details = open("Style Details");
        assertEquals(StyleDetails.class, details.getClass());
        // Each row holds a tile id, then its selected and unselected drawable ids.
        int[][] tiles = {{R.id.mixed_prints, R.drawable.mixed_prints_selected, R.drawable.mixed_prints_unselected},
                {R.id.monochromatic, R.drawable.monochromatic_selected, R.drawable.monochromatic_unselected},
                {R.id.high_contrast, R.drawable.high_contrast_selected, R.drawable.high_contrast_unselected},
                {R.id.mixed_metallics, R.drawable.mixed_metallics_selected, R.drawable.mixed_metallics_unselected},
                {R.id.reds, R.drawable.reds_selected, R.drawable.reds_unselected},
                {R.id.animal_prints, R.drawable.animal_prints_selected, R.drawable.animal_prints_unselected},
                {R.id.pinks, R.drawable.pinks_selected, R.drawable.pinks_unselected}};
        for (int[] tile : tiles) {
            ImageView view = details.findViewById(tile[0]);
            // Two clicks per tile check that it turns on, then back off, by its description and by
            // which drawable resource was loaded.
            AppRun.click(details, tile[0]);
            assertEquals("Selected", view.getContentDescription());
            assertEquals(tile[1], shadowOf(view.getDrawable()).getCreatedFromResId());
            AppRun.click(details, tile[0]);
            assertEquals("Unselected", view.getContentDescription());
            assertEquals(tile[2], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        // The back label must finish the screen.
        tap(details, "‹ Back");
        assertTrue(details.isFinishing());
    }

    @Test
    public void stockImagesShowsTheSettingAndTogglesIt() throws Exception {
        Activity stock = open("Stock Images");
        assertEquals(StockImages.class, stock.getClass());
        // The description shows the toggle's state, which starts as on.
        assertEquals("on", stock.findViewById(R.id.toggle).getContentDescription());
        AppRun.click(stock, R.id.toggle);
        assertEquals("off", stock.findViewById(R.id.toggle).getContentDescription());
        assertTrue(AppRun.texts(stock).contains("The basic items are now removed in your closet."));
        // Toggling off must reach the server setting and not only the screen.
        assertFalse(call("GET", "v1/closet/basic_items_setting", null).get("show_basic_items").getAsBoolean());
        // The toggle also leaves an occasion list in the app's preferences, which must contain tag
        // entries.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getString("occasionsList", "").contains("tag_id"));

        Activity again = open("Stock Images");
        // A fresh screen reads the saved off state back.
        assertEquals("off", again.findViewById(R.id.toggle).getContentDescription());
        AppRun.click(again, R.id.toggle);
        assertTrue(call("GET", "v1/closet/basic_items_setting", null).get("show_basic_items").getAsBoolean());
    }

    // ---- helpers ----

    /** Home's drawer → My Style Preferences. */
    static Activity menu() {
        // Launches the app, opens the drawer and picks My Style Preferences.
        return ShoppingPrefsTest.drawer(ShoppingPrefsTest.launch(), R.id.my_style_preferences);
    }

    /** One of the menu's screens, opened as the user does (a fresh start each time, as after closing it). */
    static Activity open(String item) {
        // A new menu is opened each time, so no screen is reused from an earlier tap.
        Activity screen = tap(menu(), item);
        AppRun.settle();
        return screen;
    }

    static Activity tap(Activity activity, String text) {
        View view = ShoppingPrefsTest.withText(activity.getWindow().getDecorView(), text);
        // A label with no click handler of its own returns false, so the click goes to its parent,
        // which holds the handler.
        if (!view.performClick())
            ((View) view.getParent()).performClick();
        AppRun.settle();
        // Returns the activity that the click started, if any.
        return AppRun.follow(activity);
    }

    /**
     * Returns the bars' progress in the order of the ids given.
     */
    static List<Integer> progress(Activity activity, int... bars) {
        Integer[] values = new Integer[bars.length];
        for (int i = 0; i < bars.length; i++)
            values[i] = ((SeekBar) activity.findViewById(bars[i])).getProgress();
        return Arrays.asList(values);
    }

    static List<Double> values(JsonObject style, String part) {
        // Sized for the three entries each part holds here.
        Double[] values = new Double[3];
        int i = 0;
        for (JsonElement e : style.getAsJsonObject(part).getAsJsonArray("setting_data"))
            values[i++] = Math.round(e.getAsJsonObject().get("curr_value").getAsDouble() * 1000) / 1000.0;
        return Arrays.asList(values);
    }

    JsonObject style() throws Exception {
        // The user's whole style as the backend stores it, with gender, preference and colour
        // parts.
        return call("GET", "v1/user/style", null);
    }

    JsonObject call(String method, String path, String json) throws Exception {
        // A raw connection rather than the app's client, so the data checked does not pass through
        // the app's code.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.backend().url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // Gson parses the keys without quotes in the tests' JSON leniently, and toString
            // writes proper quoted JSON for the server.
            c.getOutputStream().write(new JsonParser().parse(json).toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
