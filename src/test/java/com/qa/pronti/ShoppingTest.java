/*
 * Drives the shopping screens by taps from app launch as a signed-in user, then checks what is
 * shown, which intents are started and what the backend holds. Most screens are fragments in
 * MainActivity's navigation host, so screen() reads the current destination there, while
 * shop-with-my-closet is a separate activity reached through click(). The tests read and change
 * backend state directly through api(), using the token saved in signedIn, and compare recs() or
 * products() with what the screens did. tap, click and card end in settle(), which waits until the
 * main looper has stayed idle for 1.5 seconds of real time, so backend replies are handled before
 * the assertions run.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qa.pronti.fragments.LocationSingle;
import com.qa.pronti.fragments.LocationToggleCard;
import com.qa.pronti.fragments.Shopping;
import com.qa.pronti.fragments.ShoppingItemDetails;
import com.qa.pronti.fragments.Closet;
import com.qa.pronti.modals.ShoppingBear;
import com.qa.pronti.models.closet.BasicItemsSetting;
import com.qa.pronti.models.shopCloset.ShoppingOutfit;
import com.qa.pronti.models.shopping.ItemID;
import com.qa.pronti.models.shopping.Recommendation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The shopping screens, from the app's start with a signed-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShoppingTest {
    /**
     * Set before each test. Every direct backend call sends it as "Bearer " + token, the same
     * credential that is stored in the preferences.
     */
    private String token;

    @Before
    public void signedIn() {
        AppRun.backend();
        token = AppRun.signedInUser("Ada");
        // The user name is stored beside the token, and the menu test expects it in the town's
        // title.
        prefs().edit().putString("token", token).putString("UserName", "Ada").commit();
    }

    // ---- jobs ----

    @Test
    public void menuWelcomesTheUserAndTheFirstTownVisitAlsoOpensTheQuestions() throws IOException {
        Activity main = shoppingMenu();
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("Welcome to Shopping", "Ada's shopping town")));
        png(main, "menu");

        // The first visit to the town shows the map and also starts the questions activity.
        tap(main, R.id.shopping_town_bubble);
        assertEquals(Shopping.class, screen(main).getClass());
        // getNextStartedActivity removes the intent it returns, so the assertNull below sees only
        // what the second tap started.
        Intent questions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShoppingOnboarding.class.getName(), questions.getComponent().getClassName());
        assertEquals("main", questions.getStringExtra("from"));
        assertEquals(ShoppingOnboarding.class, AppRun.start(questions).getClass());

        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        settle();
        // After going back, a second visit shows the map without starting the questions again.
        tap(main, R.id.shopping_town_bubble);
        assertEquals(Shopping.class, screen(main).getClass());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bearShowsOnceWhenItsPrefSaysSo() throws IOException {
        prefs().edit().putBoolean("showBear", true).commit();
        // With showBear set, the menu shows the bear dialog and then stores false, so the dialog
        // does not show again.
        Activity main = shoppingMenu();
        ShoppingBear bear = null;
        // The dialog is looked for among the fragments beside the menu screen. If it is not there,
        // bear stays null and the next line fails with a NullPointerException.
        for (Fragment f : screen(main).getParentFragmentManager().getFragments())
            if (f instanceof ShoppingBear) bear = (ShoppingBear) f;
        assertTrue(bear.getDialog().isShowing());
        // The default is true, so the assertion passes only when the key was actually written as
        // false.
        assertFalse(prefs().getBoolean("showBear", true));
        png(bear.getDialog().getWindow().getDecorView(), "bear");

        bear.getDialog().findViewById(R.id.shopping_bear_x).performClick();
        settle();
        // After closing, the dialog may already be gone, with getDialog returning null, or only
        // hidden; both count as closed.
        assertFalse(bear.getDialog() != null && bear.getDialog().isShowing());
    }

    @Test
    public void mapShowsOnlyTheRecommendedCategoriesAndOpensOne() throws IOException {
        Activity main = town();
        // Four categories have recommendations and are shown. The other five are INVISIBLE, which
        // keeps their place in the map's layout.
        for (int id : new int[]{R.id.shirts_shopping_map, R.id.jeans_shopping_map, R.id.dresses_shopping_map, R.id.boots_shopping_map})
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.tops_shopping_map, R.id.skirts_shopping_map, R.id.pants_shopping_map, R.id.bottoms_shopping_map, R.id.shoes_shopping_map})
            assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        png(main, "map");

        tap(main, R.id.jeans_shopping_map);
        // Tapping a map icon opens the one-at-a-time screen for that category, titled with its
        // name.
        assertEquals(LocationSingle.class, screen(main).getClass());
        assertTrue(AppRun.texts(main).contains("Just For You - jeans"));
    }

    @Test
    public void oneAtATimeStepsAndWrapsLovesOpensTheShopAndSwitchesToTheGrid() throws IOException {
        // Shirts has four recommendations, and the first is shown on arrival.
        Activity main = shop(R.id.shirts_shopping_map);
        assertShown(main, "Gap", "Oxford cotton shirt\n$49.50", false);
        png(main, "single");

        // Three steps from the first reach the fourth. A fourth step goes past the end and shows
        // the loading view, and a fifth wraps back to the first.
        tap(main, R.id.nextShoppingRec);
        tap(main, R.id.nextShoppingRec);
        tap(main, R.id.nextShoppingRec);
        assertShown(main, "Old Navy", "Flannel overshirt\n$29.99", false);
        tap(main, R.id.nextShoppingRec);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_single).getVisibility());
        tap(main, R.id.nextShoppingRec);
        assertShown(main, "Gap", "Oxford cotton shirt\n$49.50", false);

        // Loving swaps the empty heart for the filled one and is stored on the backend, as the
        // recs() check shows.
        tap(main, R.id.heart_location_single);
        assertShown(main, "Gap", "Oxford cotton shirt\n$49.50", true);
        assertTrue(recs("shirts").get(0).isLoved());
        tap(main, R.id.heart_filled_location_single);
        assertShown(main, "Gap", "Oxford cotton shirt\n$49.50", false);
        assertFalse(recs("shirts").get(0).isLoved());

        // The shop bag starts a browser intent for the shown item's product page.
        tap(main, R.id.shopbag);
        assertEquals("https://shop.example/gap/oxford-cotton-shirt", browser().getDataString());

        tap(main, R.id.toggle_multiple);
        assertEquals(LocationToggleCard.class, screen(main).getClass());
    }

    @Test
    public void gridOpensAnItemsDetailsToLoveVisitAndHideIt() throws IOException {
        Activity main = shop(R.id.jeans_shopping_map);
        tap(main, R.id.toggle_multiple);
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("High-rise straight jeans\n$79.50", "Black skinny jeans\n$45.00", "Light wash mom jeans\n$59.95")));
        png(main, "grid");

        // Position 1 is the grid's second card, the same item that recs("jeans").get(1) checks
        // below.
        card(main, 1);
        assertEquals(ShoppingItemDetails.class, screen(main).getClass());
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("H&M", "Black skinny jeans", "$45.00")));
        png(main, "details");
        tap(main, R.id.heart_location_single_details);
        assertEquals(View.VISIBLE, main.findViewById(R.id.heart_location_single_details_filled).getVisibility());
        assertTrue(recs("jeans").get(1).isLoved());
        // Product URLs differ per item, so only their common start is checked.
        tap(main, R.id.go_to_website);
        assertTrue(browser().getDataString().startsWith("https://shop.example/"));

        // Back returns to the grid, and opening the same card again shows the love that was
        // stored.
        tap(main, R.id.back_shopping_details);
        assertEquals(LocationToggleCard.class, screen(main).getClass());
        card(main, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.heart_location_single_details_filled).getVisibility());

        // Hiding from the details screen goes back to the grid without the item, and the backend
        // keeps the other two, in order.
        tap(main, R.id.x_location_single_details);
        assertEquals(LocationToggleCard.class, screen(main).getClass());
        assertFalse(AppRun.texts(main).contains("Black skinny jeans\n$45.00"));
        assertEquals(Arrays.asList(9101, 9103), ids(recs("jeans")));
    }

    @Test
    public void shopWithMyClosetPagesOutfitsAndShopsTheOneShown() throws IOException {
        // The outfits of pages one and two are in one list, so an outfit's index counts across
        // pages.
        List<String> products = products(1);
        products.addAll(products(2));
        Activity closet = click(shoppingMenu(), R.id.shopping_with_closet_bubble);
        assertEquals(ShopCloset.class, closet.getClass());
        assertEquals(View.VISIBLE, closet.findViewById(R.id.topBackground).getVisibility());
        png(closet, "shop_closet");

        tap(closet, R.id.shop_now);
        assertEquals(products.get(0), browser().getDataString());

        // Four steps reach index 4, the fifth and last outfit of page one. The step after it shows
        // index 5, the first outfit of page two.
        for (int i = 0; i < 4; i++)
            tap(closet, R.id.nextOutfit);
        tap(closet, R.id.shop_now);
        assertEquals(products.get(4), browser().getDataString());
        tap(closet, R.id.nextOutfit);
        tap(closet, R.id.shop_now);
        assertEquals(products.get(5), browser().getDataString());
    }

    @Test
    public void shopWithMyClosetStillShowsItsOutfitWhenRecreated() {
        // setup runs the full create, start and resume sequence. recreate rebuilds the activity as
        // a configuration change does, and the outfit view must still be visible afterwards.
        ActivityController<ShopCloset> closet = Robolectric.buildActivity(ShopCloset.class).setup();
        settle();
        closet.recreate();
        settle();
        assertEquals(View.VISIBLE, closet.get().findViewById(R.id.topBackground).getVisibility());
    }

    @Test
    public void tooFewClothesSaysSoAndItsButtonOpensTheCloset() throws IOException {
        // Changes the user's stock setting on the backend before the screen loads, which leaves
        // the closet screen saying there are too few items.
        api().changeStockPref(new BasicItemsSetting(false), "Bearer " + token).execute();
        Activity closet = click(shoppingMenu(), R.id.shopping_with_closet_bubble);
        png(closet, "shop_closet_empty");
        assertTrue(AppRun.texts(closet).contains("you do not have enough clothing items in your closet to get an outfit."));

        // The closet button leads back into MainActivity, with its Closet screen current.
        Activity main = click(closet, R.id.btn_go_closet);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(Closet.class, screen(main).getClass());
    }

    @Test
    public void getRecsAsksTheBackendForTheRecommendationsWithTheTokenGiven() {
        // MainActivity is constructed directly, not launched, so only getRecs runs; its reply is
        // read from the log under the tag "getRecs".
        new MainActivity().getRecs("Bearer " + token);
        settle();
        String reply = ShadowLog.getLogsForTag("getRecs").get(0).msg;
        // The logged text is the assertion message, so a failure shows what was logged.
        assertTrue(reply, reply.contains("code=200") && reply.contains("/v1/recommendations/categories"));
    }

    // ---- rules and error paths ----

    @Test
    public void hideHidesTheItemShownAndNoOtherAlsoTheLast() {
        Activity main = shop(R.id.shirts_shopping_map);
        // One step shows the second shirt. Hiding it shows the third and drops only the second
        // from the backend, leaving 9001, 9003 and 9004.
        tap(main, R.id.nextShoppingRec);
        tap(main, R.id.x_location_single);
        assertShown(main, "Aritzia", "Silk blouse\n$129.00", false);
        assertEquals(Arrays.asList(9001, 9003, 9004), ids(recs("shirts")));

        // After a step to the last shirt, hiding it leaves nothing after it, so loading shows. The
        // further hide on that view changes nothing on the backend: 9001 and 9003 remain.
        tap(main, R.id.nextShoppingRec);
        tap(main, R.id.x_location_single);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_single).getVisibility());
        tap(main, R.id.x_location_single);
        assertEquals(Arrays.asList(9001, 9003), ids(recs("shirts")));
        // The next step wraps around to the first shirt.
        tap(main, R.id.nextShoppingRec);
        assertShown(main, "Gap", "Oxford cotton shirt\n$49.50", false);
    }

    @Test
    public void leavingOneAtATimeBeforeItsListArrivesIsSafe() {
        Activity main = town();
        // The navigation host's child fragment manager runs the navigation at once, without
        // letting the looper deliver backend replies.
        FragmentManager screens = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment2).getChildFragmentManager();
        // performClick without settle, so the list's request goes out but is not answered before
        // the screen is left.
        assertTrue(main.findViewById(R.id.jeans_shopping_map).performClick());
        screens.executePendingTransactions(); // LocationSingle asks for its list
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        screens.executePendingTransactions(); // and is left before the reply
        // Here the late reply is handled after the list screen is gone. The test passes if nothing
        // throws and the map is current again.
        settle();
        assertEquals(Shopping.class, screen(main).getClass());
    }

    @Test
    public void whatWasLovedOrHiddenOneAtATimeStaysSoOnReturnAndInTheGrid() {
        Activity main = shop(R.id.shirts_shopping_map);
        // The first shirt is loved. Five steps then go 2, 3, 4, loading and back to 1, which still
        // shows as loved.
        tap(main, R.id.heart_location_single);
        for (int i = 0; i < 5; i++)
            tap(main, R.id.nextShoppingRec);
        assertShown(main, "Gap", "Oxford cotton shirt\n$49.50", true);

        // Hiding the second shirt removes it from the grid too, and the grid's first card opens
        // with the filled heart.
        tap(main, R.id.nextShoppingRec);
        tap(main, R.id.x_location_single);
        tap(main, R.id.toggle_multiple);
        assertFalse(AppRun.texts(main).contains("Striped linen shirt\n$39.90"));
        card(main, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.heart_location_single_details_filled).getVisibility());
    }

    @Test
    public void theEndOfTheOutfitsEndsTheListAndAFailedFirstPageSaysSomethingWentWrong() throws IOException {
        // Five outfits (one page): hiding eight of the thirteen catalogue items leaves five.
        for (int id : new int[]{9002, 9003, 9004, 9102, 9103, 9202, 9203, 9302})
            api().hideRecommendation(new ItemID(id), "Bearer " + token).execute();
        // The menu is kept so that the closet screen can be opened a second time from it.
        Activity menu = shoppingMenu();
        Activity closet = click(menu, R.id.shopping_with_closet_bubble);
        // Four steps reach the fifth and last outfit. With no further page, next is hidden and
        // neither the loading icon nor the error text shows.
        for (int i = 0; i < 4; i++)
            tap(closet, R.id.nextOutfit);
        assertEquals(View.INVISIBLE, closet.findViewById(R.id.something_went_wrong_text).getVisibility());
        assertEquals(View.INVISIBLE, closet.findViewById(R.id.loading_icon).getVisibility());
        assertEquals(View.INVISIBLE, closet.findViewById(R.id.nextOutfit).getVisibility());

        // An invalid token makes the first page fail and show the error text, and pressing next
        // does not replace it.
        prefs().edit().putString("token", "expired").commit();
        closet = click(menu, R.id.shopping_with_closet_bubble);
        assertTrue(AppRun.texts(closet).contains("uh oh! something went wrong!"));
        png(closet, "shop_closet_error");
        tap(closet, R.id.nextOutfit);
        assertTrue(AppRun.texts(closet).contains("uh oh! something went wrong!"));
    }

    @Test
    public void nextPressedAgainWhileTheNextOutfitsLoadAddsThemOnce() throws IOException {
        // The total of both pages is the count the pager must hold once page two has been added.
        int outfits = products(1).size() + products(2).size();
        Activity closet = click(shoppingMenu(), R.id.shopping_with_closet_bubble);
        for (int i = 0; i < 3; i++)
            tap(closet, R.id.nextOutfit);
        // to the last outfit, which starts loading the next ones, and at once next again
        assertTrue(closet.findViewById(R.id.nextOutfit).performClick());
        tap(closet, R.id.nextOutfit);
        assertEquals(outfits, ((ViewPager2) closet.findViewById(R.id.viewpagerShopCloset)).getAdapter().getItemCount());
    }

    @Test
    public void leavingAnItemsDetailsBeforeItsHideIsAnsweredStaysOnTheGrid() {
        Activity main = shop(R.id.jeans_shopping_map);
        tap(main, R.id.toggle_multiple);
        card(main, 1);
        // Hide is clicked without settling, and back is tapped before its reply is handled. The
        // screen must end on the grid, with the hide still recorded on the backend.
        assertTrue(main.findViewById(R.id.x_location_single_details).performClick());
        tap(main, R.id.back_shopping_details);
        assertEquals(LocationToggleCard.class, screen(main).getClass());
        assertEquals(Arrays.asList(9101, 9103), ids(recs("jeans")));
    }

    // ---- helpers ----

    private static SharedPreferences prefs() {
        // The same preferences name and mode that the tests write the token to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new client on each call, pointed at the url of AppRun.backend() and decoding JSON
     * with Gson.
     */
    private JsonPlaceHolderAPI api() {
        return new Retrofit.Builder().baseUrl(AppRun.backend().url()).addConverterFactory(GsonConverterFactory.create())
                .build().create(JsonPlaceHolderAPI.class);
    }

    /** The recommendations that the backend now gives the user for a shop. */
    private List<Recommendation> recs(String shop) {
        try {
            // A non-success reply has a null body, so it fails here with a NullPointerException.
            // IOException is rethrown unchecked, so callers need no throws clause.
            return api().getRecommendationCategory(shop, "Bearer " + token).execute().body().getRecommendations();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Item ids in list order, so the assertions check both which items remain and their order.
     */
    private static List<Integer> ids(List<Recommendation> recs) {
        List<Integer> ids = new ArrayList<>();
        for (Recommendation r : recs)
            ids.add(r.getItem().getItem_id());
        return ids;
    }

    /** The product pages of a page of shop-with-my-closet outfits, in order. */
    private List<String> products(int page) throws IOException {
        List<String> urls = new ArrayList<>();
        // Callers number pages from 1.
        for (ShoppingOutfit o : api().getShopCloset(page, "Bearer " + token).execute().body().getShopping_outfits())
            urls.add(o.getShopping_item().getItem_url());
        return urls;
    }

    /** Launch → MainActivity → the bottom bar's Shopping. */
    private static Activity shoppingMenu() {
        // With the token saved in signedIn, following on from Launch must end in MainActivity.
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
        return click(main, R.id.shoppingMenu);
    }

    /** The shopping map; the shopping questions that the first visit opens are left aside. */
    private static Activity town() {
        Activity main = shoppingMenu();
        tap(main, R.id.shopping_town_bubble);
        // Discards the questions intent that the first visit starts, so browser() later reads the
        // browser intent instead.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return main;
    }

    private static Activity shop(int icon) {
        Activity main = town();
        tap(main, icon);
        return main;
    }

    /** Clicks a view without following what it starts. */
    private static void tap(Activity activity, int id) {
        // performClick returns false when the view has no click listener, which fails the test at
        // once.
        assertTrue(activity.findViewById(id).performClick());
        // Started activities are left in the queue, so browser() and getNextStartedActivity can
        // still read them.
        settle();
    }

    /** AppRun.settle, then waits on until nothing has happened for 1.5 s: the stand-in's replies can be slow on a busy machine. */
    private static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        AppRun.settle();
        // The deadline moves 1.5 s further out each time the looper has work, so the loop ends
        // only after 1.5 s with nothing queued. Every call therefore takes at least 1.5 s.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            if (!main.isIdle()) {
                AppRun.settle();
                end = System.currentTimeMillis() + 1500;
            }
            try {
                // Polls every 50 ms; an interrupt ends the wait with an unchecked exception.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks a view, lets it settle and follows the app's activities that it starts. */
    private static Activity click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        settle();
        // AppRun.follow returns the activity now in front, and settling again lets that activity
        // finish its own first requests.
        Activity next = AppRun.follow(activity);
        settle();
        return next;
    }

    private static void card(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.rv_locationtogglecards);
        // Only cards that are laid out have a view holder; for any other position this returns
        // null and fails here.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static Fragment screen(Activity main) {
        // The current destination is the primary navigation fragment in the host's child fragment
        // manager.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment2)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void assertShown(Activity main, String retailer, String namePrice, boolean loved) {
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loading_single).getVisibility());
        // The retailer must be the text just before the name and price. If namePrice is missing,
        // indexOf gives -1 and get(-2) throws.
        assertEquals(retailer, AppRun.texts(main).get(AppRun.texts(main).indexOf(namePrice) - 1));
        // A loved item shows only the filled heart and an item that is not loved only the empty
        // one; the hidden heart is INVISIBLE in both cases.
        assertEquals(loved ? View.VISIBLE : View.INVISIBLE, main.findViewById(R.id.heart_filled_location_single).getVisibility());
        assertEquals(loved ? View.INVISIBLE : View.VISIBLE, main.findViewById(R.id.heart_location_single).getVisibility());
    }

    /** The browser page that the app opened last. */
    private static Intent browser() {
        // Takes and removes the next started intent not yet read. If there is none, the null fails
        // at getAction.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    private static void png(Activity activity, String name) throws IOException {
        // This class writes to target/shop, apart from PrefsScreens' target/prefs.
        AppRun.png(activity, new File("target/shop/" + name + ".png"));
    }

    private static void png(View root, String name) throws IOException {
        // Used for the bear dialog, whose decor view is in its own window; the bitmap takes that
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs runs before the stream opens, so the first capture in a new build can be written.
        new File("target/shop").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/shop/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
