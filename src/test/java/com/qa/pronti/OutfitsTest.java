/*
 * Tests the path from Home's occasion cards to Recommend and its actions: favourite, trash, wear
 * now, share and changing an item, against the test backend. Each test signs in a new user whose
 * token goes into the prefs, and uploads extra closet items through the backend's add endpoint
 * when it needs them. openOccasion starts Launch, follows to MainActivity and taps the card, and
 * shown() reads the outfit from the pager's current page. Globals.API_URL is set back to the
 * backend after each test, because one test points it at a path that does not exist.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qa.pronti.fragments.Closet;
import com.qa.pronti.fragments.Home;
import com.qa.pronti.fragments.RecommendOutfit;
import com.qa.pronti.modals.NoOutfits;
import com.qa.pronti.modals.WearNow;
import com.qa.pronti.models.addOccasion.Occasion;
import com.qa.pronti.models.recommend.Outfit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Outfits for an occasion: from Home's occasion cards to Recommend, its actions, and changing an outfit. */
@RunWith(RobolectricTestRunner.class)
public class OutfitsTest {

    /**
     * The signed-in user's raw token. call() sends it with every direct backend request, so those
     * requests see the same closet as the app.
     */
    private String token;

    @Before
    public void signIn() {
        AppRun.backend();
        token = AppRun.signedInUser("Ada");
        prefs().edit().putString("token", token).commit();
    }

    @After
    public void backendAddress() {
        // Globals.API_URL is static, so a changed address would otherwise carry over into the
        // tests that run after it.
        Globals.API_URL = AppRun.backend().url();
    }

    // ---- jobs ----

    @Test
    public void occasionCardShowsItsOutfits() {
        Activity recommend = openOccasion("casual");

        assertEquals(Recommend.class, recommend.getClass());
        assertTrue(AppRun.texts(recommend).contains("casual"));
        Outfit shown = shown(recommend);
        assertNotNull(shown.getTop());
        assertNotNull(shown.getBottom());
        assertNotNull(shown.getShoe());
    }

    @Test
    public void outfitsComePageByPageAsTheUserMovesOn() {
        for (int k = 0; k < 3; k++) {
            upload("top.png", "casual");
            upload("bottom.png", "casual");
        }
        Activity recommend = openOccasion("casual");
        ViewPager2 pager = recommend.findViewById(R.id.viewpager);
        // The pager starts with 10 outfits. Tapping next until the button hides must grow it to
        // 16, each with a different id, so later pages are fetched without repeats.
        assertEquals(10, pager.getAdapter().getItemCount());

        java.util.Set<Integer> seen = new java.util.HashSet<>();
        seen.add(shown(recommend).getOutfit_id());
        while (recommend.findViewById(R.id.nextOutfit).getVisibility() == View.VISIBLE) {
            tap(recommend, R.id.nextOutfit);
            seen.add(shown(recommend).getOutfit_id());
        }
        assertEquals(16, pager.getAdapter().getItemCount());
        assertEquals(16, seen.size());
    }

    @Test
    public void occasionWithoutOutfitsShowsNoOutfitsWhoseButtonOpensTheCloset() throws IOException {
        int top = upload("top.png", "office");
        upload("bottom.png", "office");
        Activity home = home(); // the office card counts one outfit; then its top leaves the closet
        call(new Request.Builder().url(AppRun.backend().url() + "v1/closet/items/" + top).delete());
        Activity recommend = tapOccasion(home, "office");

        NoOutfits noOutfits = fragment(recommend, NoOutfits.class);
        // The dialog's button is reached through getDialog(), because the dialog is not in the
        // activity's view tree.
        noOutfits.getDialog().findViewById(R.id.go_to_closet).performClick();
        AppRun.settle();
        Activity main = AppRun.follow(recommend);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppRun.fragments(main).contains(Closet.class.getName()));
    }

    @Test
    public void favouriteThenUnfavouriteThenBackHome() {
        Activity recommend = openOccasion("casual");
        int id = shown(recommend).getOutfit_id();

        tap(recommend, R.id.favourite);
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.favourited).getVisibility());
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.delfavourite).getVisibility());
        // The trailing comma makes the match exact. For outfit 1, ""outfit_id":1," cannot match
        // ""outfit_id":12,".
        assertTrue(api("v1/favourites").toString().contains("\"outfit_id\":" + id + ","));

        tap(recommend, R.id.delfavourite);
        assertEquals(View.GONE, recommend.findViewById(R.id.favourited).getVisibility());
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.favourite).getVisibility());
        assertFalse(api("v1/favourites").toString().contains("\"outfit_id\":" + id + ","));

        Activity main = AppRun.click(recommend, R.id.back_home);
        assertTrue(AppRun.fragments(main).contains(Home.class.getName()));
    }

    @Test
    public void trashShowsTheNextOutfitSkippingNone() {
        upload("top.png", "casual");
        upload("top.png", "casual");
        Activity recommend = openOccasion("casual");
        // Trace: ids [a, b, c]. Trashing a shows b. Next shows c. Trashing c goes back to b, and
        // one outfit is left.
        List<Integer> ids = ids(((Recommend) recommend).outfits);

        tap(recommend, R.id.trash_outfit);
        assertEquals(ids.get(1).intValue(), shown(recommend).getOutfit_id());
        tap(recommend, R.id.nextOutfit);
        assertEquals(ids.get(2).intValue(), shown(recommend).getOutfit_id());
        tap(recommend, R.id.trash_outfit);
        assertEquals(ids.get(1).intValue(), shown(recommend).getOutfit_id());
        assertEquals(1, ((ViewPager2) recommend.findViewById(R.id.viewpager)).getAdapter().getItemCount());
    }

    @Test
    public void wearNowMarksTheOutfitWornAndWearNowGoesHome() {
        Activity recommend = openOccasion("casual");
        int top = shown(recommend).getTop().getItem_id();

        tap(recommend, R.id.wear_now);
        // The item's JSON text shows how often it was worn, so one Wear now must count exactly
        // once.
        assertTrue(api("v1/closet/items/" + top).toString().contains("Worn 1 time"));
        WearNow wearNow = fragment(recommend, WearNow.class);
        wearNow.getDialog().findViewById(R.id.go_to_waitlist).performClick();
        AppRun.settle();
        Activity main = AppRun.follow(recommend);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppRun.fragments(main).contains(Home.class.getName()));
    }

    @Test
    public void shareHandsTheOutfitImageToTheShareSheet() throws IOException {
        Activity recommend = openOccasion("casual");

        tap(recommend, R.id.share_outfit);
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The shared image is written to this file in the app's pictures folder and handed out
        // through the FileProvider with this authority.
        File saved = new File(recommend.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.png");
        assertEquals(FileProvider.getUriForFile(recommend, "com.example.android.fileprovider", saved),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(saved)) {
            assertEquals(4, in.read(head));
        }
        // A PNG file starts with one byte and then the letters "PNG", so bytes 1 to 3 show the
        // file really is a PNG.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }

    @Test
    public void changedOutfitComesBackToRecommendWithTheChosenItem() {
        // closetIds lists the newest item first. Read before the upload, it gives the top the user
        // already had. After the upload, newTop is newest and the outfit uses it.
        int basicTop = closetIds("TOPS").get(0);
        int newTop = upload("top.png", "casual");
        int bottom = closetIds("BOTTOMS").get(0);
        Activity recommend = openOccasion("casual");
        Outfit outfit = shown(recommend);
        assertEquals(newTop, outfit.getTop().getItem_id());

        Activity change = AppRun.click(recommend, R.id.change_outfit);
        assertEquals(ChangeOutfit.class, change.getClass());
        assertTrue(AppRun.texts(change).contains("casual"));
        AppRun.click(change, R.id.top);
        Activity choose = AppRun.click(change, R.id.change);
        assertEquals(ChooseFromCloset.class, choose.getClass());
        assertTrue(AppRun.texts(choose).contains("TOPS"));
        // The chooser uses item ids as view ids, so newTop must be listed and the bottom must not
        // be among the TOPS.
        assertNotNull(choose.findViewById(newTop));
        assertNull(choose.findViewById(bottom));

        AppRun.click(choose, basicTop);
        Activity again = AppRun.click(choose, R.id.save_to_outfit_enabled);
        assertEquals(Recommend.class, again.getClass());
        assertTrue(AppRun.texts(again).contains("casual"));
        // The same outfit id must come back, carrying the chosen top in place of the new one.
        assertEquals(outfit.getOutfit_id(), shown(again).getOutfit_id());
        assertEquals(basicTop, shown(again).getTop().getItem_id());
    }

    @Test
    public void removingAnItemFromTheOutfitLeavesItsSlotEmpty() {
        int shoe = closetIds("SHOES").get(0);
        Activity recommend = openOccasion("casual");
        int id = shown(recommend).getOutfit_id();

        Activity change = AppRun.click(recommend, R.id.change_outfit);
        AppRun.click(change, R.id.shoe);
        Activity choose = AppRun.click(change, R.id.change);
        // Tapping the shoe the outfit already has, while REMOVE is offered, and then saving must
        // leave the shoe slot empty.
        assertTrue(AppRun.texts(choose).contains("REMOVE"));
        AppRun.click(choose, shoe);
        Activity again = AppRun.click(choose, R.id.save_to_outfit_enabled);

        assertEquals(id, shown(again).getOutfit_id());
        assertNull(shown(again).getShoe());
        assertNotNull(shown(again).getTop());
    }

    // ---- rules and error paths ----

    @Test
    public void theCachedWeatherGoesWithTheRequest() {
        upload("jacket.png", "casual");
        // The cached weather is a warm day, and with it the recommended outfit must leave out the
        // jacket just uploaded.
        prefs().edit().putString("weatherData", "{\"current_max\":30.0,\"current_min\":21.0,"
                + "\"current_weather_name\":\"Sunny\",\"current_weather_id\":[6]}").commit();

        assertNull(shown(openOccasion("casual")).getJacket());
    }

    @Test
    public void withoutCachedWeatherAJacketIsAdded() {
        int jacket = upload("jacket.png", "casual");

        // With no weatherData in the prefs, the jacket just uploaded must be the outfit's jacket.
        assertEquals(jacket, shown(openOccasion("casual")).getJacket().getItem_id());
    }

    @Test
    public void aOnePieceOutfitShowsTheOnePiece() {
        int dress = upload("dress.png", "casual");
        Activity recommend = openOccasion("casual");

        // The dress outfit is on the second page, so the pager is moved once before it is checked.
        tap(recommend, R.id.nextOutfit);
        assertEquals(dress, shown(recommend).getDress().getItem_id());
        View page = page(recommend).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.dress).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.top).getVisibility());
    }

    @Test
    public void refusedOutfitRequestLeavesAUsableScreen() {
        Activity main = home();
        // The token expires after Home has loaded, so only the outfit request is refused.
        prefs().edit().putString("token", "expired").commit();

        Activity recommend = tapOccasion(main, "casual");
        // A refused request must not leave the window untouchable, or the Back home button below
        // could not be used.
        assertEquals(0, (recommend.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        recommend.findViewById(R.id.back_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedClosetRequestLeavesChooseFromClosetUsable() {
        Activity change = AppRun.click(openOccasion("casual"), R.id.change_outfit);
        AppRun.click(change, R.id.top);
        // Here only the closet request made by ChooseFromCloset is refused. Its loading wheel must
        // not stay on.
        prefs().edit().putString("token", "expired").commit();
        Activity choose = AppRun.click(change, R.id.change);
        assertEquals(ChooseFromCloset.class, choose.getClass());
        assertFalse(choose.findViewById(R.id.loading_wheel).isShown());
    }

    @Test
    public void outfitActionsThatTheBackendRefusesChangeNothing() {
        upload("top.png", "casual"); // a second outfit
        Activity recommend = openOccasion("casual");
        tap(recommend, R.id.favourite);
        Globals.API_URL = AppRun.backend().url() + "missing/"; // every request answers 404

        tap(recommend, R.id.delfavourite);
        // Each action below is refused. The favourite marks, the outfit count and the share sheet
        // must stay as they were, and the loading icon must end hidden.
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.favourited).getVisibility());
        tap(recommend, R.id.nextOutfit);
        tap(recommend, R.id.favourite);
        assertEquals(View.GONE, recommend.findViewById(R.id.favourited).getVisibility());
        int count = ((Recommend) recommend).outfits.size();
        tap(recommend, R.id.trash_outfit);
        assertEquals(count, ((Recommend) recommend).outfits.size());
        tap(recommend, R.id.share_outfit);
        assertNull(shadowOf(recommend).getNextStartedActivity());
        assertEquals(View.INVISIBLE, recommend.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void aRecreatedRecommendScreenStillShowsItsOutfits() {
        Activity first = openOccasion("casual");
        // A second Recommend is built from the first one's intent through a controller, so
        // recreate() can be called on it.
        ActivityController<Recommend> controller = Robolectric.buildActivity(Recommend.class, first.getIntent()).setup();
        AppRun.settle();
        controller.recreate(); // as after a rotation: the pages are made again by the system
        AppRun.settle();
        assertEquals(shown(first).getOutfit_id(), shown(controller.get()).getOutfit_id());
    }

    @Test
    public void leavingRecommendBeforeWearNowIsAnsweredIsSafe() {
        Activity first = openOccasion("casual");
        int top = shown(first).getTop().getItem_id();
        ActivityController<Recommend> controller = Robolectric.buildActivity(Recommend.class, first.getIntent()).setup();
        AppRun.settle();
        controller.get().findViewById(R.id.wear_now).performClick();
        // The activity is destroyed before the wear-now reply, yet the backend must still record
        // the wear.
        controller.pause().stop().destroy(); // Back before the reply
        AppRun.settle();
        assertTrue(api("v1/closet/items/" + top).toString().contains("Worn 1 time"));
    }

    // ---- helpers ----

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** Adds an item to the closet as the app's Closet does (the stand-in takes its category from the file name). */
    int upload(String filename, String occasion) {
        // The uploaded image is a 60 by 60 PNG made in memory. The backend takes the item's
        // category from the file name.
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(new Color(filename.hashCode() & 0xFFFFFF));
        image.getGraphics().fillRect(10, 10, 40, 40);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("item_image_file", filename, RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
                    .addFormDataPart("occasion_1", occasion).build();
            // The new item's id is read from the add reply. IOException is rethrown unchecked, so
            // callers need not declare it.
            return new JsonParser().parse(call(new Request.Builder().url(AppRun.backend().url() + "v1/closet/add").post(body)))
                    .getAsJsonObject().get("item_id").getAsInt();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** What the stand-in answers to a GET for this user. */
    private JsonObject api(String path) {
        try {
            // The path is appended to the backend URL and sent as a GET with this user's token.
            // The reply must be a JSON object.
            return new JsonParser().parse(call(new Request.Builder().url(AppRun.backend().url() + path))).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    String call(Request.Builder request) throws IOException {
        // The request gets this test's bearer token and must succeed. The body is read before
        // try-with-resources closes the response.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.header("Authorization", "Bearer " + token).build()).execute()) {
            assertTrue(response.isSuccessful());
            return response.body().string();
        }
    }

    /** The ids of the closet's items of a category (as GET v1/closet names it), newest first. */
    private List<Integer> closetIds(String category) {
        List<Integer> ids = new java.util.ArrayList<>();
        // Only the category whose description matches contributes. Its item ids are added in the
        // order the backend lists them.
        for (com.google.gson.JsonElement c : api("v1/closet").getAsJsonArray("categories"))
            if (c.getAsJsonObject().getAsJsonObject("category").get("description").getAsString().equals(category))
                for (com.google.gson.JsonElement i : c.getAsJsonObject().getAsJsonArray("items"))
                    ids.add(i.getAsJsonObject().get("item_id").getAsInt());
        return ids;
    }

    private static List<Integer> ids(List<Outfit> outfits) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (Outfit o : outfits)
            ids.add(o.getOutfit_id());
        return ids;
    }

    /** Clicks, and lets the pager's scroll run to its end. */
    private static void tap(Activity activity, int id) {
        AppRun.click(activity, id);
        // Two seconds of looper time let the pager's smooth scroll finish before the current page
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.settle();
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // The first fragment of the type wins. If there is none, the test fails with the type's
        // simple name.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Starts the app signed in, and taps the occasion's card on Home. */
    Activity openOccasion(String description) {
        return tapOccasion(home(), description);
    }

    static Activity home() {
        // Launch must hand over to MainActivity, which is the case for a signed-in user.
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    static Activity tapOccasion(Activity main, String description) {
        // The occasions come from the "occasionsList" JSON in the prefs, or from an empty list if
        // it is missing. If descriptions repeat, the last match wins.
        List<Occasion> occasions = new Gson().fromJson(prefs().getString("occasionsList", "[]"),
                new TypeToken<List<Occasion>>() { }.getType());
        int position = -1;
        for (int i = 0; i < occasions.size(); i++)
            if (occasions.get(i).getDescription().equals(description))
                position = i;
        RecyclerView cards = main.findViewById(R.id.rv_occasion_cards);
        // Scrolling first makes sure the card's view holder is bound before its image is clicked.
        cards.scrollToPosition(position);
        AppRun.settle();
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_occasion_card).performClick();
        AppRun.settle();
        return AppRun.follow(main);
    }

    /** The outfit on the page that the pager shows. */
    private static Outfit shown(Activity recommend) {
        return page(recommend).getOutfit();
    }

    private static RecommendOutfit page(Activity recommend) {
        ViewPager2 pager = recommend.findViewById(R.id.viewpager);
        // ViewPager2's adapter makes only the current page's fragment menu-visible, so resumed and
        // menu-visible together pick out the page on screen.
        for (Fragment f : ((FragmentActivity) recommend).getSupportFragmentManager().getFragments())
            if (f instanceof RecommendOutfit && f.isResumed() && f.isMenuVisible())
                return (RecommendOutfit) f;
        throw new AssertionError("no outfit page is shown (pager at " + pager.getCurrentItem() + ")");
    }
}
