/*
 * Robolectric tests that walk the favourites screens of MainActivity: Favs, FavItems,
 * FavItemDetails, FavOutfits and the plus menu's camera entry. Each test first calls
 * AppRun.backend(), signs in a new user and stores that user's token where the app reads it. Data
 * is seeded through the same Retrofit API the app uses, with favouriteOutfits, favouriteItems and
 * upload, before openFavs starts the app, so the screens load what was seeded. After each tap,
 * AppRun.settle lets replies and fragment transactions land before the test asserts on screens,
 * texts or backend counts. RxJava errors that reach no subscriber are collected in crashes, and
 * noCrash fails the test unless that list is empty.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.qa.pronti.fragments.FavItemDetails;
import com.qa.pronti.fragments.FavItems;
import com.qa.pronti.fragments.FavOutfits;
import com.qa.pronti.fragments.Favs;
import com.qa.pronti.fragments.Home;
import com.qa.pronti.models.closet.Categories;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.recommend.Outfit;
import com.qa.pronti.models.recommend.RecommendReq;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Favourites from the bottom bar: Favs, FavItems, FavItemDetails, FavOutfits and the plus menu's camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FavouritesTest {
    /**
     * Occasion ids passed to getOutfits. Casual outfits are seeded by default; evening outfits are
     * used only in eachOutfitCellOpensItsOwnOccasion.
     */
    private static final int CASUAL = 180, EVENING = 184;
    /**
     * The test's own client, built from Globals.API_URL at setup time. The test that changes
     * Globals.API_URL later does not affect it.
     */
    private JsonPlaceHolderAPI api;
    /**
     * "Bearer " followed by the token, passed as the authorization argument of every direct API
     * call.
     */
    private String bearer;

    /** Errors that RxJava cannot hand to anyone: on a device they crash the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    @After
    public void noCrash() {
        // The handler is reset before the assertion, so a failing check cannot leave crashes::add
        // installed for the next test.
        RxJavaPlugins.reset();
        // Comparing against an empty list makes a failure print every collected throwable.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Before
    public void signedInUser() {
        // Installed before any app code runs, so errors raised while the app starts are caught
        // too.
        RxJavaPlugins.setErrorHandler(crashes::add);
        AppRun.backend();
        String token = AppRun.signedInUser("Fay");
        bearer = "Bearer " + token;
        // commit writes synchronously, so the token is stored before Launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        // The Gson converter maps replies to the app's own model classes, so the test reads the
        // same objects the screens do.
        api = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create())
                .build().create(JsonPlaceHolderAPI.class);
    }

    // ---- jobs ----

    @Test
    public void favsShowsOutfitsByOccasionAndItemsByCategory() throws Exception {
        // One casual outfit and the whole closet are favourited, so both Favs grids have content.
        favouriteOutfits(1);
        favouriteItems();
        Activity main = openFavs();
        assertTrue(AppRun.fragments(main).contains(Favs.class.getName()));
        List<String> texts = AppRun.texts(main);
        // The message lists every visible text, which shows what was on screen when a label is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("casual", "Tops", "Bottoms", "Shoes")));
        assertFalse(texts.contains("No favourites yet"));
        // No loading overlay may leave the window untouchable after the load.
        assertTouchable(main);
        AppRun.png(main, new File("target/favs/favs.png"));
    }

    @Test
    public void favsWithoutFavouritesShowsTheEmptyCardAndItsTutorial() throws Exception {
        // Nothing is seeded: a new user has no favourites.
        Activity main = openFavs();
        assertTrue(AppRun.texts(main).contains("No favourites yet"));
        assertTouchable(main);
        AppRun.png(main, new File("target/favs/favs_empty.png"));
        main.findViewById(R.id.see_tutorial_button).performClick();
        // The tutorial button starts an ACTION_VIEW intent. getNextStartedActivity takes it from
        // Robolectric's queue of started intents.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.fashion-app.example/tutorial/favourites/", browser.getDataString());
    }

    @Test
    public void unfavouritingAnItemLandsOnFavsWithoutIt() throws Exception {
        favouriteItems();
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_items, 0); // Tops
        assertTrue(AppRun.fragments(main).contains(FavItems.class.getName()));
        assertTrue(AppRun.texts(main).contains("Tops"));
        AppRun.png(main, new File("target/favs/fav_items.png"));

        // The first favourite in the Tops grid opens its details.
        clickCell(main, R.id.rv_items, 0);
        assertTrue(AppRun.fragments(main).contains(FavItemDetails.class.getName()));
        List<String> details = AppRun.texts(main);
        // The details show the singular category tag and both occasions the item carries.
        assertTrue(details.toString(), details.containsAll(List.of("Top", "White", "Casual, Evening")));
        AppRun.png(main, new File("target/favs/fav_item_details.png"));

        // The remove button opens a dialog fragment tagged deleteItemTag, which is captured before
        // it is confirmed.
        main.findViewById(R.id.img_unfavourite_item).performClick();
        AppRun.settle();
        dialogPng(main, "deleteItemTag", new File("target/favs/remove_favourite_item.png"));
        dialogView(main, "deleteItemTag", R.id.img_confirm_unfavourite).performClick();
        AppRun.settle();
        // Confirming dismisses the dialog and goes back to Favs rather than leaving details open
        // on a removed item.
        assertNull(dialog(main, "deleteItemTag"));
        assertTrue(AppRun.fragments(main).contains(Favs.class.getName()));
        List<String> texts = AppRun.texts(main);
        assertFalse(texts.toString(), texts.contains("Tops"));
        assertTrue(texts.contains("Bottoms"));
        // Three items were favourited and one removed, so 3 − 1 = 2. The count comes from the
        // backend, not the screen.
        assertEquals(2, favouriteItemCount());
    }

    @Test
    public void editingAFavouriteItemOpensEditItemWithItsTags() throws Exception {
        favouriteItems();
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_items, 1); // Bottoms
        clickCell(main, R.id.rv_items, 0);
        main.findViewById(R.id.img_edit_item).performClick();
        AppRun.settle();
        // getDialog returns the Dialog owned by the fragment; its views live there, not in the
        // activity.
        Dialog edit = dialog(main, "editItemTag").getDialog();
        assertTrue(edit.isShowing());
        assertEquals("Bottom", ((android.widget.TextView) edit.findViewById(R.id.tv_edit_category_tags)).getText().toString());
        assertEquals("Navy", ((android.widget.TextView) edit.findViewById(R.id.tv_edit_color_tags)).getText().toString());
        // Closing the edit dialog is expected to land on ItemDetails, not FavItemDetails.
        edit.findViewById(R.id.legal_cross).performClick();
        AppRun.settle();
        assertTrue(AppRun.fragments(main).contains(com.qa.pronti.fragments.ItemDetails.class.getName()));
    }

    @Test
    public void wearingAFavouriteOutfitSendsTheWearAndGoesHome() throws Exception {
        // The outfit is kept so its top's item id can be checked against the backend later.
        Outfit outfit = favouriteOutfits(1).get(0);
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_outfits, 0);
        assertTrue(AppRun.fragments(main).contains(FavOutfits.class.getName()));
        assertTrue(AppRun.texts(main).contains("casual"));

        // The first tap on an outfit cell only shows the wear prompt inside that cell.
        clickCell(main, R.id.rv_outfits, 0);
        assertTrue(AppRun.texts(main).contains("Wear this outfit now?"));
        AppRun.png(main, new File("target/favs/fav_outfits_wear_now.png"));
        cell(main, R.id.rv_outfits, 0).findViewById(R.id.wear_now_yes).performClick();
        AppRun.settle();
        // wornLine cuts off the dated suffix, so this checks only the wear count the backend
        // recorded for the top.
        assertEquals("Worn 1 time", wornLine(outfit.getTop().getItem_id()));

        dialogPng(main, "wearOutfitNowTag", new File("target/favs/wear_outfit_now.png"));
        // Once the wear is sent, a dialog tagged wearOutfitNowTag offers the way home.
        View home = dialogView(main, "wearOutfitNowTag", R.id.go_to_home);
        home.performClick();
        AppRun.settle();
        assertTrue(AppRun.fragments(main).contains(Home.class.getName()));
    }

    @Test
    public void noHidesTheWearPromptAndSendsNothing() throws Exception {
        Outfit outfit = favouriteOutfits(1).get(0);
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_outfits, 0);
        clickCell(main, R.id.rv_outfits, 0);
        // The "no" answer sits in the same cell as the prompt.
        cell(main, R.id.rv_outfits, 0).findViewById(R.id.wear_now_no).performClick();
        AppRun.settle();
        assertFalse(AppRun.texts(main).contains("Wear this outfit now?"));
        // Declining shows no dialog and records no wear, so the top still reads as never worn.
        assertNull(dialog(main, "wearOutfitNowTag"));
        assertEquals("You have not worn this item yet", wornLine(outfit.getTop().getItem_id()));
    }

    @Test
    public void plusMenuCameraOpensCameraSetupOnceAllowed() throws Exception {
        Activity main = openFavs();
        // Before the camera entry is tapped, the plus menu must be open, and it is drawn to a PNG.
        AppRun.click(main, R.id.closet_plus);
        AppRun.png(main, new File("target/favs/favs_plus_menu.png"));
        main.findViewById(R.id.imageView25).performClick();
        AppRun.settle();
        // The tap asks for the camera permission. Robolectric records this both as a started
        // ACTION_REQUEST_PERMISSIONS intent and as the last requested permission.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        answerPermissions(main, asked, PackageManager.PERMISSION_GRANTED);
        // Once permission is granted, AppRun.follow returns the next activity, which must be
        // CameraSetup.
        assertEquals(CameraSetup.class, AppRun.follow(main).getClass());
    }

    // ---- rules and error paths ----

    @Test
    public void eachOutfitCellOpensItsOwnOccasion() throws Exception {
        favouriteOutfits(1);
        // A second favourite from another occasion gives rv_your_outfits two cells; the cell at
        // position 1 is expected to be evening.
        List<Outfit> evening = api.getOutfits(EVENING, new RecommendReq(0, null), bearer).execute().body().getOutfits();
        assertTrue(api.putFavourite(evening.get(0).getOutfit_id(), bearer).execute().isSuccessful());
        Activity main = openFavs();
        assertTrue(AppRun.texts(main).containsAll(List.of("casual", "evening")));
        clickCell(main, R.id.rv_your_outfits, 1);
        assertTrue(AppRun.texts(main).contains("evening"));
        // One evening favourite means one cell, so the casual favourite must not appear in the
        // evening list.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_outfits)).getAdapter().getItemCount());
    }

    @Test
    public void refusingTheUnfavouriteKeepsTheItem() throws Exception {
        Activity main = openRemovalOfAFavouriteItem();
        // The exit button dismisses without sending anything, so the backend count stays at 3.
        dialogView(main, "deleteItemTag", R.id.img_exit_unfavourite).performClick();
        AppRun.settle();
        assertNull(dialog(main, "deleteItemTag"));
        assertTrue(AppRun.fragments(main).contains(FavItemDetails.class.getName()));
        assertEquals(3, favouriteItemCount());
    }

    @Test
    public void backArrowsReturnToFavs() throws Exception {
        favouriteOutfits(1);
        favouriteItems();
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_outfits, 0);
        // The same back_fav id is pressed from FavOutfits, FavItems and FavItemDetails, and each
        // must return to Favs.
        AppRun.click(main, R.id.back_fav);
        assertTrue(AppRun.fragments(main).contains(Favs.class.getName()));
        clickCell(main, R.id.rv_your_items, 0);
        AppRun.click(main, R.id.back_fav);
        assertTrue(AppRun.fragments(main).contains(Favs.class.getName()));
        clickCell(main, R.id.rv_your_items, 0);
        clickCell(main, R.id.rv_items, 0);
        AppRun.click(main, R.id.back_fav);
        assertTrue(AppRun.fragments(main).contains(Favs.class.getName()));
        // Tops is still listed after the round trips, so Favs rebuilt its item grid.
        assertTrue(AppRun.texts(main).contains("Tops"));
    }

    @Test
    public void cameraRefusedStartsNothing() {
        Activity main = openFavs();
        main.findViewById(R.id.closet_plus).performClick();
        main.findViewById(R.id.imageView25).performClick();
        AppRun.settle();
        shadowOf(main).getNextStartedActivity(); // the permission question
        answerPermissions(main, shadowOf(main).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        // peek, unlike get, leaves the queue alone; an empty queue after the denial means nothing
        // was started.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void favsWindowIsUsableAfterARefusedOrFailedLoad() {
        // The app is started directly rather than through openFavs, so the token can be swapped
        // before Favs loads.
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        // The backend refuses an unknown token. Even so, the screen must clear its overlay and
        // restore touches.
        prefs.edit().putString("token", "expired").commit();
        AppRun.click(main, R.id.favs);
        assertTouchable(main);
        assertFalse(main.findViewById(R.id.loading_background).isShown());

        prefs.edit().putString("token", token).commit();
        // Going Home first makes the next favs tap create a new Favs with a new request.
        AppRun.click(main, R.id.home);
        String api = Globals.API_URL;
        // Port 1 on localhost refuses connections, so the load fails without any reply. The old
        // URL is restored in finally because the field is a static shared with later tests.
        Globals.API_URL = "http://localhost:1/";
        try {
            AppRun.click(main, R.id.favs);
        } finally {
            Globals.API_URL = api;
        }
        assertTouchable(main);
        assertFalse(main.findViewById(R.id.loading_background).isShown());
    }

    @Test
    public void refusedCategoryLoadsDoNotCrash() throws Exception {
        favouriteOutfits(1);
        favouriteItems();
        Activity main = openFavs();
        // The token is changed after Favs has loaded, so only the category screens' own loads are
        // refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("token", "expired").commit();
        clickCell(main, R.id.rv_your_items, 0);
        assertTrue(AppRun.fragments(main).contains(FavItems.class.getName()));
        back(main); // to the Favs kept on the back stack, which still holds the good token
        clickCell(main, R.id.rv_your_outfits, 0);
        assertTrue(AppRun.fragments(main).contains(FavOutfits.class.getName()));
    }

    @Test
    public void leavingFavouritesScreensBeforeTheirRepliesKeepsTheAppUsable() throws Exception {
        favouriteOutfits(1);
        favouriteItems();
        Activity main = openFavs();
        // Each screen is opened and left before its reply. A reply reaching a gone fragment must
        // neither crash nor send an error to the RxJava handler checked in noCrash.
        leaveBeforeTheReply(main, cell(main, R.id.rv_your_items, 0));
        leaveBeforeTheReply(main, cell(main, R.id.rv_your_outfits, 0));
        clickCell(main, R.id.rv_your_items, 0);
        leaveBeforeTheReply(main, main.findViewById(R.id.back_fav)); // a new Favs, left for FavItems
        assertTrue(AppRun.fragments(main).contains(FavItems.class.getName()));
        assertTouchable(main);
    }

    @Test
    public void comingBackToAFavouriteItemShowsEachColourOnce() throws Exception {
        favouriteItems();
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_items, 0);
        clickCell(main, R.id.rv_items, 0);
        // Back from details reaches FavItems; a second back returns to FavItemDetails with its
        // view rebuilt.
        AppRun.click(main, R.id.back_fav);
        back(main);
        assertTrue(AppRun.fragments(main).contains(FavItemDetails.class.getName()));
        // After the view is rebuilt, the colour line must read "White" once, not with the colour
        // appended again.
        assertEquals("White", ((android.widget.TextView) main.findViewById(R.id.tv_main_color_tags)).getText().toString());
    }

    @Test
    public void closingTheRemovalBeforeItsReplyKeepsTheDetails() throws Exception {
        Activity main = openRemovalOfAFavouriteItem();
        dialogView(main, "deleteItemTag", R.id.img_confirm_unfavourite).performClick();
        dialog(main, "deleteItemTag").dismiss(); // closed as its exit does, and gone before the reply
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        AppRun.settle();
        assertTrue(AppRun.fragments(main).contains(FavItemDetails.class.getName()));
        // The confirm tap already sent the removal (3 − 1 = 2), yet the closed dialog must leave
        // details on screen.
        assertEquals(2, favouriteItemCount());
    }

    @Test
    public void recycledOutfitCellsShowOnlyTheirOwnOutfit() throws Exception {
        // Three tops and two bottoms, each a distinct solid colour, are added to the new user's
        // single top and bottom.
        for (Color c : new Color[]{Color.RED, Color.ORANGE, Color.PINK}) upload("top.png", c);
        for (Color c : new Color[]{Color.GREEN, Color.GRAY}) upload("bottom.png", c);
        // plain is the number of jacket-less outfits actually favourited, at most 12.
        int plain = favouriteOutfits(12).size(); // four tops with three bottoms, no jacket yet
        upload("jacket.png", Color.BLUE);
        // Outfits already favourited are skipped by isFavourite, so this favourites up to 12 new
        // ones.
        favouriteOutfits(12); // the same with a jacket
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_outfits, 0);
        clickCell(main, R.id.rv_outfits, 0); // "Wear this outfit now?" on the first cell
        RecyclerView grid = main.findViewById(R.id.rv_outfits);
        for (int step : new int[]{300, -300}) // down to the end and back, as a finger would
            for (int k = 0; k < 60; k++) {
                // There are 60 scrolls of 300 px each way, and every attached child is checked
                // after each scroll.
                grid.scrollBy(0, step);
                for (int c = 0; c < grid.getChildCount(); c++) {
                    View child = grid.getChildAt(c);
                    int position = grid.getChildAdapterPosition(child);
                    // Only position 0 had its prompt opened, so a recycled view bound to any other
                    // outfit must not carry the prompt.
                    assertTrue("prompt on outfit " + position, position == 0 || !child.findViewById(R.id.wear_now).isShown());
                }
            }
        AppRun.settle();
        // The jacket slot of the first plain positions is compared pixel by pixel with this
        // drawable's bitmap using sameAs.
        BitmapDrawable outline = (BitmapDrawable) main.getDrawable(R.drawable.jacket_outline);
        for (int i = 0; i < plain; i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            // A holder scrolled off screen is null and skipped.
            if (holder == null) continue;
            ImageView jacket = holder.itemView.findViewById(R.id.jacket);
            assertTrue("jacket shown on outfit " + i, ((BitmapDrawable) jacket.getDrawable()).getBitmap().sameAs(outline.getBitmap()));
        }
    }

    // ---- helpers ----

    private Activity openFavs() {
        // Launch sends a signed-in user on to MainActivity. The assertion fails fast if routing
        // went elsewhere.
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
        // The activity returned by AppRun.click is the one now showing Favs.
        return AppRun.click(main, R.id.favs);
    }

    private static View cell(Activity activity, int grid, int position) {
        RecyclerView rv = activity.findViewById(grid);
        // This throws if the position has no laid-out holder, so callers ask only for visible
        // cells.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickCell(Activity activity, int grid, int position) {
        // performClick returns false when no click listener is set, so a cell that ignores taps
        // fails here.
        assertTrue(cell(activity, grid, position).performClick());
        AppRun.settle();
    }

    /** Opens the first favourite item's details and taps its remove button. */
    private Activity openRemovalOfAFavouriteItem() throws Exception {
        favouriteItems();
        Activity main = openFavs();
        clickCell(main, R.id.rv_your_items, 0);
        clickCell(main, R.id.rv_items, 0);
        main.findViewById(R.id.img_unfavourite_item).performClick();
        AppRun.settle();
        return main;
    }

    private static void back(Activity activity) {
        ((FragmentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
    }

    /** Opens a screen by a tap and goes back at once, before its request is answered. */
    private static void leaveBeforeTheReply(Activity activity, View opener) {
        // The screens are children of the host fragment in fragment2, so their transactions run on
        // its child manager, not the activity's.
        androidx.fragment.app.FragmentManager screens = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment2).getChildFragmentManager();
        assertTrue(opener.performClick());
        // Running pending transactions between the tap and the back press makes the screen open
        // and then close before settle delivers any reply.
        screens.executePendingTransactions();
        ((FragmentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        screens.executePendingTransactions();
        AppRun.settle();
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Dialogs are looked up in the activity's manager by tag. The result is null when none
        // with that tag is attached.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View dialogView(Activity activity, String tag, int id) {
        DialogFragment fragment = dialog(activity, tag);
        // The tag serves as the message, so a failure names the missing dialog.
        assertNotNull(tag, fragment);
        return fragment.getDialog().findViewById(id);
    }

    private static void dialogPng(Activity activity, String tag, File file) throws IOException {
        // The dialog has its own window, so its decor view is drawn into an ARGB bitmap and
        // written as a PNG file.
        View root = dialog(activity, tag).getDialog().getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertTouchable(Activity activity) {
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private static void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest asked, int answer) {
        // Every requested permission gets the same answer.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, answer);
        // On a grant, the shadow is granted first, so the app's permission check passes when it
        // reacts to the result.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(activity).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        AppRun.settle();
    }

    /** Favourites the first n outfits that the backend makes for the casual occasion (as the outfit screens get them). */
    private List<Outfit> favouriteOutfits(int n) throws IOException {
        // Casual outfits are fetched with an empty request. Those already favourite are skipped,
        // so repeated calls favourite new outfits.
        List<Outfit> outfits = api.getOutfits(CASUAL, new RecommendReq(0, null), bearer).execute().body().getOutfits();
        List<Outfit> chosen = new ArrayList<>();
        for (Outfit o : outfits) {
            // The loop stops at n; fewer are returned when the backend offers fewer.
            if (chosen.size() == n) break;
            if (o.isFavourite()) continue;
            assertTrue(api.putFavourite(o.getOutfit_id(), bearer).execute().isSuccessful());
            chosen.add(o);
        }
        return chosen;
    }

    /** Favourites every item of the closet (a new user's: a top, a bottom and shoes). */
    private void favouriteItems() throws IOException {
        // The closet is listed with false here, while favouriteItemCount reads with true and
        // expects the favourite count.
        for (Categories c : api.getCloset(false, bearer).execute().body().getCategories())
            for (Item i : c.getItems())
                assertTrue(api.putFavouriteItem(i.getItem_id(), bearer).execute().isSuccessful());
    }

    private int favouriteItemCount() throws IOException {
        int n = 0;
        // The total sums items over every category and is 0 when there are none.
        for (Categories c : api.getCloset(true, bearer).execute().body().getCategories()) n += c.getItems().length;
        return n;
    }

    private String wornLine(int itemId) throws IOException {
        // The second detail line holds the worn text. Its ", last on …" suffix is cut so the
        // assertion does not depend on the date.
        return api.getItem(itemId, bearer).execute().body().getDetails()[1].replaceAll(", last on .*", "");
    }

    private void upload(String name, Color colour) throws IOException {
        // A 60×80 image filled with one colour, so each upload is a distinct picture.
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 60, 80);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The PNG bytes go in the multipart field item_image_file, with the given name as the
        // filename.
        MultipartBody.Part file = MultipartBody.Part.createFormData("item_image_file", name,
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()));
        // "casual" is sent as a plain-text part alongside the image. The call must succeed, or the
        // seeding stops the test.
        assertTrue(api.uploadImage1(file, RequestBody.create(MediaType.parse("text/plain"), "casual"), bearer).execute().isSuccessful());
    }
}
