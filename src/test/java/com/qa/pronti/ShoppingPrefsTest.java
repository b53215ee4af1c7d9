package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import com.google.gson.JsonArray;
import com.qa.pronti.fragments.ShoppingFrags.Brands;
import com.qa.pronti.fragments.ShoppingFrags.Shopping1;
import com.qa.pronti.fragments.ShoppingFrags.Shopping2;
import com.qa.pronti.fragments.ShoppingFrags.Shopping3;
import com.qa.pronti.fragments.ShoppingFrags.Shopping4;
import com.qa.pronti.fragments.ShoppingFrags.TwoBrands;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import java.util.Arrays;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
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
import java.util.ArrayList;
import java.util.List;

/** The shopping questions: first onboarding from the shopping town, and the preferences from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShoppingPrefsTest {
    String token;

    @Before
    public void signedIn() {
        AppRun.backend();
        token = AppRun.signedInUser("Ada");
        prefs().edit().putString("token", token).commit();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void firstVisitToTheShoppingTownAsksTheQuestionsAndSendsTheAnswers() throws Exception {
        Activity main = launch();
        Activity onboarding = shoppingTown(main);
        assertEquals(ShoppingOnboarding.class, onboarding.getClass());
        assertEquals(Shopping1.class, pageFragment(onboarding).getClass());
        assertEquals(1, crumb(onboarding));

        tap(onboarding, withText(page(onboarding), "Next"));
        assertEquals(Shopping2.class, pageFragment(onboarding).getClass());
        assertEquals(2, crumb(onboarding));
        tap(onboarding, page(onboarding).findViewById(R.id.age4));
        ((Spinner) page(onboarding).findViewById(R.id.country_spinner)).setSelection(2);
        AppRun.settle();
        tap(onboarding, page(onboarding).findViewById(R.id.next_age));

        assertEquals(Shopping3.class, pageFragment(onboarding).getClass());
        assertEquals(3, crumb(onboarding));
        tap(onboarding, page(onboarding).findViewById(R.id.budget_text));
        Dialog budgets = ShadowDialog.getLatestDialog();
        assertTrue(budgets.isShowing());
        tap(onboarding, budgets.findViewById(R.id.budget_reference_close));
        assertFalse(budgets.isShowing());
        tap(onboarding, page(onboarding).findViewById(R.id.background2));
        tap(onboarding, page(onboarding).findViewById(R.id.luxury_button));
        tap(onboarding, page(onboarding).findViewById(R.id.affordable_button));
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));

        assertEquals(Brands.class, pageFragment(onboarding).getClass());
        // The brands page lights the same crumb as the page before it.
        assertEquals(3, crumb(onboarding));
        assertEquals(Arrays.asList("chanel", "dior", "louis vuitton", "gucci", "michael kors", "kate spade", "club monaco", "tory burch"),
                brandTiles(onboarding));
        tap(onboarding, brandTile(onboarding, "dior"));
        tap(onboarding, brandTile(onboarding, "kate spade"));
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));

        assertEquals(Shopping4.class, pageFragment(onboarding).getClass());
        assertEquals(4, crumb(onboarding));
        ((SeekBar) page(onboarding).findViewById(R.id.classicSeekbar)).setProgress(800);
        tap(onboarding, withText(page(onboarding), "Finish"));

        assertTrue(onboarding.isFinishing());
        // Finishing the first onboarding leaves MainActivity on the shopping map.
        assertEquals(R.id.shoppingMap, NavHostFragment.findNavController(
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment2)).getCurrentDestination().getId());
        JsonObject saved = saved();
        assertEquals(Arrays.asList("35-44"), selected(saved, "age_data", "age_values"));
        assertEquals(Arrays.asList("United Kingdom"), selected(saved, "country_data", "country_values"));
        assertEquals(Arrays.asList("$$"), selected(saved, "budget_data", "budget_values"));
        assertEquals(Arrays.asList("Luxury (eg. Chanel)", "Affordable Luxury (eg. Michael Kors)"), selected(saved, "segment_data", "segment_values"));
        // List equality is order-sensitive. The expected order is the one the backend returns, not
        // the order of the taps.
        assertEquals(Arrays.asList("Kate Spade", "Dior"), selected(saved, "brand_data", "brand_values"));
        assertEquals(4.0, saved.getAsJsonObject("growth_colours_data").getAsJsonArray("budget_values").get(0).getAsJsonObject().get("curr_value").getAsDouble(), 0.001);
    }

    @Test
    public void skippingTheFirstOnboardingSendsNothingAndTheTownDoesNotAskAgain() throws Exception {
        Activity main = launch();
        Activity onboarding = shoppingTown(main);
        tap(onboarding, withText(onboarding.getWindow().getDecorView(), "Skip"));
        assertTrue(onboarding.isFinishing());
        assertTrue(selected(saved(), "age_data", "age_values").isEmpty());

        main.findViewById(R.id.bottom_nav).findViewById(R.id.shoppingMenu).performClick();
        AppRun.settle();
        // After a skip the bubble no longer opens the onboarding, so the click stays on
        // MainActivity.
        assertEquals(main, AppRun.click(main, R.id.shopping_town_bubble));
    }

    @Test
    public void shoppingPreferencesShowTheSavedAnswersAndSendTheChanges() throws Exception {
        answer("{age_data:'30-34', country_data:'Australia', budget_data:['$$$'], segment_data:['premium'], brands_data:['nike'], growth_data:1.5, colours_data:4}");
        Activity prefs = drawer(launch(), R.id.shopping_preferences);
        assertEquals(MyShoppingPrefs.class, prefs.getClass());

        assertEquals(Shopping2.class, pageFragment(prefs).getClass());
        assertTrue(chosen(page(prefs).findViewById(R.id.age3Text)));
        assertEquals("Australia", ((Spinner) page(prefs).findViewById(R.id.country_spinner)).getSelectedItem());
        tap(prefs, page(prefs).findViewById(R.id.next_age));
        assertTrue(chosen(page(prefs).findViewById(R.id.dollar3Text)));
        assertEquals(View.VISIBLE, page(prefs).findViewById(R.id.premium_selected).getVisibility());
        // background1 adds "$" to the saved "$$$".
        tap(prefs, page(prefs).findViewById(R.id.background1));
        tap(prefs, page(prefs).findViewById(R.id.nextBrands));
        assertEquals(Arrays.asList("coach", "nike", "levi's", "lululemon"), brandTiles(prefs));
        assertTrue(chosen(brandTile(prefs, "nike")));
        assertFalse(chosen(brandTile(prefs, "coach")));
        tap(prefs, page(prefs).findViewById(R.id.nextBrands));
        // The saved growth 1.5 and colours 4 show as progress 300 and 800, by the same factor of
        // 200.
        assertEquals(300, ((SeekBar) page(prefs).findViewById(R.id.classicSeekbar)).getProgress());
        assertEquals(800, ((SeekBar) page(prefs).findViewById(R.id.neutralSeekbar)).getProgress());
        Activity next = tap(prefs, withText(page(prefs), "Finish"));

        assertEquals(MainActivity.class, next.getClass());
        JsonObject saved = saved();
        assertEquals(Arrays.asList("30-34"), selected(saved, "age_data", "age_values"));
        assertEquals(Arrays.asList("Australia"), selected(saved, "country_data", "country_values"));
        assertEquals(Arrays.asList("$", "$$$"), selected(saved, "budget_data", "budget_values"));
        assertEquals(Arrays.asList("Premium (eg. Nike)"), selected(saved, "segment_data", "segment_values"));
        assertEquals(Arrays.asList("Nike"), selected(saved, "brand_data", "brand_values"));
        JsonArray sliders = saved.getAsJsonObject("growth_colours_data").getAsJsonArray("budget_values");
        assertEquals(1.5, sliders.get(0).getAsJsonObject().get("curr_value").getAsDouble(), 0.001);
        assertEquals(4.0, sliders.get(1).getAsJsonObject().get("curr_value").getAsDouble(), 0.001);
    }

    @Test
    public void slidersShownAtTheirStartSendTheSavedValues() throws Exception {
        answer("{age_data:'30-34', country_data:'Canada', budget_data:[], segment_data:[], brands_data:[], growth_data:0, colours_data:0}");
        Activity prefs = drawer(launch(), R.id.shopping_preferences);
        for (int page = 0; page < 3; page++)
            tap(prefs, withText(page(prefs), "Next"));
        // The slider shows 0 for the saved 0. Finish must still send the saved values though the
        // slider was never moved.
        assertEquals(0, ((SeekBar) page(prefs).findViewById(R.id.classicSeekbar)).getProgress());
        tap(prefs, withText(page(prefs), "Finish"));

        JsonArray sliders = saved().getAsJsonObject("growth_colours_data").getAsJsonArray("budget_values");
        assertEquals(0.0, sliders.get(0).getAsJsonObject().get("curr_value").getAsDouble(), 0.001);
        assertEquals(0.0, sliders.get(1).getAsJsonObject().get("curr_value").getAsDouble(), 0.001);
    }

    @Test
    public void aSegmentTappedAndSkippedIsNeitherShownNorSentWhenThePreferencesReopen() throws Exception {
        Activity prefs = drawer(launch(), R.id.shopping_preferences);
        tap(prefs, page(prefs).findViewById(R.id.next_age));
        tap(prefs, page(prefs).findViewById(R.id.mid_button));
        // Skip returns to MainActivity without sending the tapped segment.
        Activity main = tap(prefs, withText(prefs.getWindow().getDecorView(), "Skip"));

        prefs = drawer(main, R.id.shopping_preferences);
        tap(prefs, page(prefs).findViewById(R.id.next_age));
        // The skipped segment must not show as chosen when the preferences reopen.
        assertEquals(View.INVISIBLE, page(prefs).findViewById(R.id.mid_selected).getVisibility());
        tap(prefs, page(prefs).findViewById(R.id.nextBrands));
        // With no segment saved, no brands are offered.
        assertTrue(brandTiles(prefs).isEmpty());
        tap(prefs, page(prefs).findViewById(R.id.nextBrands));
        tap(prefs, withText(page(prefs), "Finish"));
        assertTrue(selected(saved(), "segment_data", "segment_values").isEmpty());
    }

    @Test
    public void skippingThePreferencesSendsNothing() throws Exception {
        answer("{age_data:'30-34', country_data:'Australia', budget_data:['$$$'], segment_data:['premium'], brands_data:['nike']}");
        Activity prefs = drawer(launch(), R.id.shopping_preferences);
        tap(prefs, page(prefs).findViewById(R.id.age1));
        Activity next = tap(prefs, withText(prefs.getWindow().getDecorView(), "Skip"));

        assertEquals(MainActivity.class, next.getClass());
        assertEquals(Arrays.asList("30-34"), selected(saved(), "age_data", "age_values"));
    }

    @Test
    public void answersOfTheFirstOnboardingAreShownAgainInThePreferences() throws Exception {
        Activity main = launch();
        Activity onboarding = shoppingTown(main);
        tap(onboarding, withText(page(onboarding), "Next"));
        tap(onboarding, page(onboarding).findViewById(R.id.next_age));
        tap(onboarding, page(onboarding).findViewById(R.id.luxury_button));
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));
        tap(onboarding, brandTile(onboarding, "gucci"));
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));
        // back to the brands page and on again: the tapped brand is still shown chosen
        swipeTo(onboarding, 3);
        assertTrue(chosen(brandTile(onboarding, "gucci")));
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));
        tap(onboarding, withText(page(onboarding), "Finish"));

        // Home comes first because the finished onboarding left MainActivity on the shopping map.
        main.findViewById(R.id.bottom_nav).findViewById(R.id.home).performClick();
        AppRun.settle();
        Activity prefs = drawer(main, R.id.shopping_preferences);
        tap(prefs, page(prefs).findViewById(R.id.next_age));
        assertEquals(View.VISIBLE, page(prefs).findViewById(R.id.luxury_selected).getVisibility());
        tap(prefs, page(prefs).findViewById(R.id.nextBrands));
        assertTrue(chosen(brandTile(prefs, "gucci")));
        tap(prefs, page(prefs).findViewById(R.id.nextBrands));
        tap(prefs, withText(page(prefs), "Finish"));
        assertEquals(Arrays.asList("Gucci"), selected(saved(), "brand_data", "brand_values"));
    }

    @Test
    public void firstOnboardingAfterThePreferencesRunsInItsOwnHostAndSendsOnlyWhatItShows() throws Exception {
        Activity main = launch();
        Activity prefs = drawer(main, R.id.shopping_preferences);
        tap(prefs, page(prefs).findViewById(R.id.next_age));
        tap(prefs, page(prefs).findViewById(R.id.mid_button));
        main = tap(prefs, withText(prefs.getWindow().getDecorView(), "Skip"));

        Activity onboarding = shoppingTown(main);
        tap(onboarding, withText(page(onboarding), "Next"));
        tap(onboarding, page(onboarding).findViewById(R.id.next_age));
        // The mid segment tapped in the preferences was never saved, so the onboarding must not
        // show it.
        assertEquals(View.INVISIBLE, page(onboarding).findViewById(R.id.mid_selected).getVisibility());
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));
        tap(onboarding, withText(page(onboarding), "Finish"));

        assertTrue(onboarding.isFinishing());
        assertEquals(new ArrayList<String>(), selected(saved(), "segment_data", "segment_values"));
    }

    @Test
    public void segmentsSavedEarlierAreNeitherShownNorSentByTheFirstOnboarding() throws Exception {
        answer("{age_data:'30-34', country_data:'Australia', budget_data:['$$$'], segment_data:['premium'], brands_data:['nike']}");
        Activity prefs = drawer(launch(), R.id.shopping_preferences);
        // Answers are saved, but the first onboarding must still show no segment chosen.
        Activity onboarding = shoppingTown(tap(prefs, withText(prefs.getWindow().getDecorView(), "Skip")));
        tap(onboarding, withText(page(onboarding), "Next"));
        tap(onboarding, page(onboarding).findViewById(R.id.next_age));
        assertEquals(View.INVISIBLE, page(onboarding).findViewById(R.id.premium_selected).getVisibility());
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));
        tap(onboarding, page(onboarding).findViewById(R.id.nextBrands));
        tap(onboarding, withText(page(onboarding), "Finish"));
        assertTrue(selected(saved(), "segment_data", "segment_values").isEmpty());
    }

    @Test
    public void slidersOfTheFirstOnboardingShowWhatItSends() throws Exception {
        answer("{age_data:'30-34', country_data:'Canada', budget_data:[], segment_data:[], brands_data:[], growth_data:0, colours_data:0}");
        Activity prefs = drawer(launch(), R.id.shopping_preferences);
        for (int page = 0; page < 3; page++)
            tap(prefs, withText(page(prefs), "Next"));
        ((SeekBar) page(prefs).findViewById(R.id.classicSeekbar)).setProgress(800);
        Activity onboarding = shoppingTown(tap(prefs, withText(prefs.getWindow().getDecorView(), "Skip")));
        // Four Nexts move the onboarding from Shopping1 to Shopping4.
        for (int page = 0; page < 4; page++)
            tap(onboarding, withText(page(onboarding), "Next"));
        // Whatever value the onboarding shows is the value it must send.
        int shown = ((SeekBar) page(onboarding).findViewById(R.id.classicSeekbar)).getProgress();
        tap(onboarding, withText(page(onboarding), "Finish"));
        JsonArray sliders = saved().getAsJsonObject("growth_colours_data").getAsJsonArray("budget_values");
        // The sent value must equal the shown progress / 200, e.g. 800 gives 4.0.
        assertEquals(shown / 200.0, sliders.get(0).getAsJsonObject().get("curr_value").getAsDouble(), 0.001);
    }

    @Test
    public void shoppingOnboardingLeavesTheClosetCropTipsToBeShown() {
        Activity prefs = drawer(launch(), R.id.shopping_preferences);
        // The preferences have four pages, the last ending in Finish. prefs is reassigned because
        // Finish returns MainActivity.
        for (int page = 0; page < 4; page++)
            prefs = tap(prefs, withText(page(prefs), page == 3 ? "Finish" : "Next"));

        prefs.findViewById(R.id.bottom_nav).findViewById(R.id.closet).performClick();
        AppRun.settle();
        // The crop tips are found by their fragment tag. Finishing the shopping questions must not
        // count as having seen them.
        DialogFragment tips = (DialogFragment) ((FragmentActivity) prefs).getSupportFragmentManager().findFragmentByTag("cropperPopupTag");
        assertTrue("crop tips shown", tips != null && tips.getDialog().isShowing());
    }

    // ---- how a user moves through the app ----

    static Activity shoppingTown(Activity main) {
        // The shopping tab is opened first, because the town bubble is on it.
        main.findViewById(R.id.bottom_nav).findViewById(R.id.shoppingMenu).performClick();
        AppRun.settle();
        return AppRun.click(main, R.id.shopping_town_bubble);
    }

    static Activity drawer(Activity main, int item) {
        AppRun.click(main, R.id.sidebarIcon);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppRun.settle();
        return AppRun.follow(main);
    }

    /** Launch with the stored token, followed to MainActivity (waiting longer when the machine is slow). */
    static Activity launch() {
        Activity activity = AppRun.follow(AppRun.start(Launch.class));
        // At most 40 settles. Returns whatever activity was reached, so callers check that it is
        // MainActivity.
        for (int i = 0; i < 40 && !(activity instanceof MainActivity); i++) {
            AppRun.settle();
            activity = AppRun.follow(activity);
        }
        return activity;
    }

    /** Lets the app's calls answer until the condition holds (or a while has passed). */
    static void until(java.util.function.BooleanSupplier condition) {
        // At most 40 settles. Returns without failing when the condition never holds.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++)
            AppRun.settle();
    }

    static Activity home(Activity main) {
        main.findViewById(R.id.bottom_nav).findViewById(R.id.home).performClick();
        AppRun.settle();
        return main;
    }

    /** Which breadcrumb is lit (1-4). */
    static int crumb(Activity onboarding) {
        int[] ids = {R.id.onboarding_breadcrumb1, R.id.onboarding_breadcrumb2, R.id.onboarding_breadcrumb3, R.id.onboarding_breadcrumb4};
        int lit = 0;
        for (int i = 0; i < ids.length; i++)
            if (onboarding.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                // At most one crumb may be lit. Returns 0 when none is.
                assertEquals("one crumb lit", 0, lit);
                lit = i + 1;
            }
        return lit;
    }

    /** A user's swipe back or on to another page. */
    static void swipeTo(Activity pager, int item) {
        ((ViewPager2) pager.findViewById(R.id.viewpager)).setCurrentItem(item, true);
        // Settling lets the smooth scroll end before the page is read.
        AppRun.settle();
    }

    /** The brand tiles of the brands page, in order. */
    static List<String> brandTiles(Activity pager) {
        List<String> names = new ArrayList<>();
        ListView list = page(pager).findViewById(R.id.listview_brands);
        // Each list row holds two brands, left then right.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TwoBrands row = (TwoBrands) list.getAdapter().getItem(i);
            names.add(row.getBrandL());
            names.add(row.getBrandR());
        }
        return names;
    }

    /** The tile of a brand, scrolled into view. */
    static ImageView brandTile(Activity pager, String brand) {
        ListView list = page(pager).findViewById(R.id.listview_brands);
        // Each row holds two brands, so the row is index / 2: "dior" at 1 is row 0, "gucci" at 3
        // is row 1. A brand not listed gives -1 / 2 = 0, so row 0 is shown and the loop below then
        // throws.
        list.setSelection(brandTiles(pager).indexOf(brand) / 2);
        AppRun.settle();
        for (int i = 0; i < list.getChildCount(); i++)
            for (int id : new int[]{R.id.brandLBackground, R.id.brandRBackground}) {
                ImageView tile = list.getChildAt(i).findViewById(id);
                // Tiles are told apart by content description, which must equal the brand name as
                // brandTiles lists it.
                if (brand.contentEquals(tile.getContentDescription()))
                    return tile;
            }
        throw new AssertionError("no tile " + brand + " in " + brandTiles(pager));
    }

    /** A bubble's text is white when chosen; a brand tile has the selected background. */
    static boolean chosen(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getCurrentTextColor() == Color.WHITE;
        // A chosen tile's drawable was created from brands_background.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.brands_background;
    }

    /** Answers saved earlier: PUT v1/shopping/questions. */
    void answer(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.backend().url() + "v1/shopping/questions").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        // Gson's JsonParser reads leniently, so the tests may write single quotes and bare keys.
        // The body is sent on as strict JSON.
        c.getOutputStream().write(new JsonParser().parse(json).toString().getBytes(StandardCharsets.UTF_8));
        // The backend must accept the answers before the app is launched.
        assertEquals(200, c.getResponseCode());
    }

    /** The view of the pager's current page. */
    static View page(Activity pager) {
        int current = ((ViewPager2) pager.findViewById(R.id.viewpager)).getCurrentItem();
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which is the position
        // unless getItemId is overridden. requireView throws if that page has no view yet.
        return ((FragmentActivity) pager).getSupportFragmentManager().findFragmentByTag("f" + current).requireView();
    }

    static Fragment pageFragment(Activity pager) {
        int current = ((ViewPager2) pager.findViewById(R.id.viewpager)).getCurrentItem();
        return ((FragmentActivity) pager).getSupportFragmentManager().findFragmentByTag("f" + current);
    }

    static Activity tap(Activity activity, View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails here.
        assertTrue(view.performClick());
        AppRun.settle();
        return AppRun.follow(activity);
    }

    /**
     * Depth-first, so the first view whose text equals the string wins. Returns null when none
     * does, and tap() then fails on it.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The answers the backend holds: GET v1/shopping/questions. */
    JsonObject saved() throws Exception {
        // Settling first lets the app's own request finish before the backend is read.
        AppRun.settle();
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.backend().url() + "v1/shopping/questions").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    static List<String> selected(JsonObject questions, String data, String values) {
        List<String> chosen = new ArrayList<>();
        // Only options flagged selected count, in the order the backend lists them.
        for (JsonElement e : questions.getAsJsonObject(data).getAsJsonArray(values))
            if (e.getAsJsonObject().get("selected").getAsBoolean())
                chosen.add(e.getAsJsonObject().get("description").getAsString());
        return chosen;
    }
}
