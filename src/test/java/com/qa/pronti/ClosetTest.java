package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.qa.pronti.fragments.Closet;
import com.qa.pronti.models.filteredCloset.Item;
import com.qa.pronti.modals.Uploaded;

import org.robolectric.shadows.ShadowContentResolver;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.robolectric.Shadows.shadowOf;

/** The closet from the app's start: Launch with a signed-in user, MainActivity, the bottom bar's Closet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ClosetTest {

    @Before
    public void signedIn() {
        AppRun.backend();
        // The token is stored before any activity starts, so Launch sees a signed-in user.
        prefs().edit().putString("token", AppRun.signedInUser("Closet")).commit();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** Launch → MainActivity → bottom bar Closet. */
    static FragmentActivity openCloset() {
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
        return (FragmentActivity) AppRun.click(main, R.id.closet);
    }

    /** Grants the camera and storage permissions and taps the closet's camera: the intent that it sends. */
    private static Intent openCamera(FragmentActivity main) {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.click(main, R.id.closet_plus);
        AppRun.click(main, R.id.imageView25);
        // peek leaves the intent queued, and the test's receiveResult later answers this same
        // intent.
        return shadowOf(main).peekNextStartedActivityForResult().intent;
    }

    static String token() {
        return "Bearer " + prefs().getString("token", "");
    }

    static JsonPlaceHolderAPI api() {
        // Checks reach the backend through AppRun.backend().url(), not Globals.API_URL. That way
        // they still reach it while a test points the app elsewhere.
        return new Retrofit.Builder().baseUrl(AppRun.backend().url()).addConverterFactory(GsonConverterFactory.create())
                .build().create(JsonPlaceHolderAPI.class);
    }

    /** The user's closet items as the backend holds them, by id. */
    static Map<String, Item> items() throws IOException {
        // body() is null when the call fails, which ends the test with a NullPointerException.
        return api().getNewCloset(false, token()).execute().body().getItems();
    }

    static Item newest() throws IOException {
        // The newest item has the highest item_id. get() throws when the closet is empty.
        return items().values().stream().max((a, b) -> a.getItem_id() - b.getItem_id()).get();
    }

    /** The fragment shown in MainActivity's NavHostFragment. */
    static Fragment shown(FragmentActivity main) {
        // fragment2 hosts the navigation, and its primary navigation fragment is the current
        // destination.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment2).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The dialog of the shown DialogFragment of that type, anywhere in the activity. */
    static Dialog dialogOf(FragmentActivity main, Class<? extends DialogFragment> type) {
        Dialog d = find(main.getSupportFragmentManager(), type);
        if (d == null) throw new AssertionError("no " + type.getSimpleName());
        return d;
    }

    /**
     * The search goes depth-first through every fragment and its children, and only a showing
     * dialog counts. Null means none was found, which the cropping-tips test relies on.
     */
    static Dialog find(androidx.fragment.app.FragmentManager fm, Class<? extends DialogFragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return ((DialogFragment) f).getDialog();
            Dialog d = find(f.getChildFragmentManager(), type);
            if (d != null) return d;
        }
        return null;
    }

    /** Opens the first item of the closet's n-th category row. */
    static Fragment openItem(FragmentActivity main, int category) {
        // getChildAt(0) is the first laid-out child, which is position 0 only while the row is
        // unscrolled.
        row(main, category).getChildAt(0).performClick();
        AppRun.settle();
        return shown(main);
    }

    /** A landscape w x h JPEG, left half red, tagged with the given EXIF orientation. */
    static File jpeg(int w, int h, int orientation) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        android.graphics.Paint red = new android.graphics.Paint();
        red.setColor(Color.RED);
        new android.graphics.Canvas(b).drawRect(0, 0, w / 2f, h, red);
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // The tag is written after compress, rewriting the file in place. The pixels stay
        // landscape and only the tag says how to turn them: 4000x3000 with ROTATE_90 shows as
        // 3000x4000.
        exif.saveAttributes();
        return f;
    }

    /** The gallery answers the app's ACTION_PICK with a content Uri of the file. */
    static void pick(FragmentActivity main, File photo) {
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // the user's photos, not the system's
        // The name's hash keeps the Uris of different temp files apart, as two picks in one test
        // need. It may be negative; it only has to differ.
        Uri uri = Uri.parse("content://media/external/images/media/" + photo.getName().hashCode());
        // A supplier opens the file anew for every read of the Uri. The app may open it more than
        // once, and each time it gets the whole file.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(photo);
            } catch (IOException e) {
                // The supplier cannot throw checked exceptions, so a missing file surfaces as a
                // RuntimeException at the app's read.
                throw new RuntimeException(e);
            }
        });
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        AppRun.settle();
    }

    static java.awt.image.BufferedImage served(Item item) throws IOException {
        return javax.imageio.ImageIO.read(new URL(item.getImage_url()));
    }

    /** The item row of the closet's n-th category (titles and rows alternate). */
    static androidx.recyclerview.widget.RecyclerView row(FragmentActivity main, int n) {
        android.view.ViewGroup column = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.closetRel)).getChildAt(0);
        // Titles and rows alternate under the column, so category n's row is child 2n+1. Category
        // 0 is child 1, and category 4 is child 9.
        return (androidx.recyclerview.widget.RecyclerView) column.getChildAt(2 * n + 1);
    }

    @Test
    public void galleryUploadIsUprightShrunkAndTheClosetReloads() throws Exception {
        FragmentActivity main = openCloset();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.click(main, R.id.closet_plus);
        AppRun.click(main, R.id.imageView24);
        pick(main, jpeg(4000, 3000, ExifInterface.ORIENTATION_ROTATE_90));

        // The user starts with three stock items, so one upload makes four.
        assertEquals(4, items().size());
        java.awt.image.BufferedImage img = served(newest());
        // turned upright (portrait, the left half on top), sampled to 1000x1333 and shrunk by 2
        assertTrue(img.getWidth() < img.getHeight());
        // Worked size: 3000x4000 once upright, sampled by 3 to 1000x1333, then halved to about
        // 500x666. The 400 to 600 window leaves room for rounding.
        assertTrue(img.getWidth() > 400 && img.getWidth() < 600);
        // The samples sit at mid width, twenty pixels in from the top and from the bottom. Red
        // above and blue below holds only if the ROTATE_90 tag was applied.
        assertTrue(new java.awt.Color(img.getRGB(img.getWidth() / 2, 20)).getRed() > 200);
        assertTrue(new java.awt.Color(img.getRGB(img.getWidth() / 2, img.getHeight() - 20)).getBlue() > 200);
        Fragment closet = shown(main);
        assertTrue(closet instanceof Closet);
        Dialog uploaded = dialogOf(main, Uploaded.class);
        assertTrue(uploaded.isShowing());
        assertEquals(3, row(main, 0).getAdapter().getItemCount()); // TOPS: the stock top, the upload, the camera tile

        uploaded.findViewById(R.id.label_add_another).performClick();
        AppRun.settle();
        pick(main, jpeg(300, 300, ExifInterface.ORIENTATION_NORMAL));
        // Add another goes back to the gallery, and the second upload makes five.
        assertEquals(5, items().size());
    }

    @Test
    public void itemDetailsFavouriteUnfavouriteAndDelete() throws Exception {
        FragmentActivity main = openCloset();
        Fragment details = openItem(main, 1); // the stock navy bottom
        assertTrue(details instanceof com.qa.pronti.fragments.ItemDetails);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("You have not worn this item yet"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Navy")));
        int id = details.getArguments().getInt("item_id");
        AppRun.png(main, new File("target/item_details.png"));

        AppRun.click(main, R.id.favourite_heart_unfilled);
        assertTrue(items().get(String.valueOf(id)).isFavourite());
        AppRun.click(main, R.id.favourite_heart);
        // Each heart tap is checked against the backend, and the filled heart undoes the first
        // tap.
        assertFalse(items().get(String.valueOf(id)).isFavourite());

        AppRun.click(main, R.id.img_delete_item);
        dialogOf(main, com.qa.pronti.modals.DeleteItem.class).findViewById(R.id.img_confirm_delete).performClick();
        AppRun.settle();
        assertFalse(items().containsKey(String.valueOf(id)));
        assertTrue(shown(main) instanceof Closet);
    }

    /** An item the user added before (a top), uploaded through the app's API. */
    static void uploadedTop() throws IOException {
        uploaded("item_image_file.jpg");
    }

    /** An item uploaded through the app's API; the stand-in takes a category named in the file name. */
    static void uploaded(String fileName) throws IOException {
        File photo = jpeg(300, 150, ExifInterface.ORIENTATION_NORMAL);
        okhttp3.MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData("item_image_file", fileName,
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), photo));
        assertTrue(api().uploadImage0(part, token()).execute().isSuccessful());
    }

    @Test
    public void editCategoryShowsInTheDetails() throws Exception {
        uploadedTop();
        FragmentActivity main = openCloset();
        // The first item of row 0 is the newest top, here the one just uploaded. Edit tests upload
        // first because a stock item refuses saves.
        int id = openItem(main, 0).getArguments().getInt("item_id");
        AppRun.click(main, R.id.img_edit_item);
        Dialog edit = dialogOf(main, com.qa.pronti.modals.EditItem.class);
        edit.findViewById(R.id.img_edit_category).performClick();
        AppRun.settle();
        Dialog category = dialogOf(main, com.qa.pronti.modals.EditCategory.class);
        category.findViewById(R.id.img_add_jacket).performClick();
        category.findViewById(R.id.save_enabled).performClick();
        AppRun.settle();
        // The backend's case is ignored here; the screen shows the capitalised form.
        assertEquals("jacket", items().get(String.valueOf(id)).getCategory_name().toLowerCase());
        assertEquals("Jacket", ((android.widget.TextView) edit.findViewById(R.id.tv_edit_category_tags)).getText().toString());

        edit.findViewById(R.id.legal_cross).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof com.qa.pronti.fragments.ItemDetails);
        assertEquals("Jacket", ((android.widget.TextView) main.findViewById(R.id.tv_type_tags)).getText().toString());
    }

    @Test
    public void aSecondRotateSaveTurnsTheStoredImageByWhatTheScreenAdds() throws Exception {
        uploadedTop();
        FragmentActivity main = openCloset();
        int id = openItem(main, 0).getArguments().getInt("item_id");
        AppRun.click(main, R.id.rotate_button);
        AppRun.click(main, R.id.save_rotate_button);
        AppRun.click(main, R.id.rotate_button);
        AppRun.click(main, R.id.rotate_button);
        AppRun.click(main, R.id.save_rotate_button);
        // 90 then 180 more: 270 in all, so the 300x150 top stands upright
        java.awt.image.BufferedImage img = served(items().get(String.valueOf(id)));
        assertEquals(150, img.getWidth());
        assertEquals(300, img.getHeight());
    }

    /** Taps the first item of each given category row (in edit mode this selects it). */
    static void select(FragmentActivity main, int... categories) {
        for (int c : categories) row(main, c).getChildAt(0).performClick();
        AppRun.settle();
    }

    /** Taps the occasion named so in the list of other occasions. */
    static void pickOccasion(FragmentActivity main, String name) {
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.occasion_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View rowView = list.getChildAt(i);
            String text = ((android.widget.TextView) rowView.findViewById(R.id.occasion_list_item_text)).getText().toString();
            // Only rows laid out on screen are searched, and the match ignores case.
            if (text.equalsIgnoreCase(name)) {
                rowView.performClick();
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no occasion " + name);
    }

    static List<String> occasionsOf(int id) throws IOException {
        return items().get(String.valueOf(id)).getOccasion_tags();
    }

    /** The id of the newest item of the category (the first of its row). */
    static int firstItemId(FragmentActivity main, int category) throws IOException {
        String name = new String[]{"top", "bottom"}[category];
        // Only category indexes 0 (top) and 1 (bottom) are known. The name must equal
        // getCategory_name exactly, and getAsInt throws when the category has no item.
        return items().values().stream().filter(i -> i.getCategory_name().equals(name))
                .mapToInt(Item::getItem_id).max().getAsInt();
    }

    @Test
    public void selectedItemsGoToAnotherOccasion() throws Exception {
        FragmentActivity main = openCloset();
        // These ids are read before edit mode; they belong to the items select(main, 0, 1) taps.
        int top = firstItemId(main, 0), bottom = firstItemId(main, 1);
        AppRun.click(main, R.id.closet_edit);
        select(main, 0, 1);
        assertTrue(AppRun.texts(main).contains("2 items selected"));
        AppRun.click(main, R.id.add_to_other_occasions);
        pickOccasion(main, "office");
        AppRun.png(main, new File("target/closet_select.png"));
        AppRun.click(main, R.id.add_to_occasions_button_enabled);
        assertTrue(occasionsOf(top).contains("office"));
        assertTrue(occasionsOf(bottom).contains("office"));
        assertTrue(shown(main) instanceof Closet);
    }

    @Test
    public void aCancelledOccasionPickIsForgotten() throws Exception {
        FragmentActivity main = openCloset();
        int top = firstItemId(main, 0);
        AppRun.click(main, R.id.closet_edit);
        select(main, 0);
        AppRun.click(main, R.id.add_to_other_occasions);
        pickOccasion(main, "office");
        AppRun.click(main, R.id.cancel_edit);

        AppRun.click(main, R.id.closet_edit);
        select(main, 0);
        AppRun.click(main, R.id.add_to_other_occasions);
        pickOccasion(main, "virtual office");
        assertTrue(main.findViewById(R.id.add_to_occasions_button_enabled).isShown());
        AppRun.click(main, R.id.add_to_occasions_button_enabled);
        assertTrue(occasionsOf(top).contains("virtual office"));
        assertFalse(occasionsOf(top).contains("office"));
    }

    @Test
    public void selectedItemsLeaveThisOccasionOrTheCloset() throws Exception {
        FragmentActivity main = openCloset();
        AppRun.click(main, R.id.next_occasion_closet);
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("casual"));
        int top = firstItemId(main, 0);
        AppRun.click(main, R.id.closet_edit);
        select(main, 0);
        AppRun.click(main, R.id.closet_select_trashcan_enabled);
        AppRun.click(main, R.id.remove_items_from_this_occasion);
        // Removing an item from this occasion drops only the tag; the item stays in the closet.
        assertFalse(occasionsOf(top).contains("casual"));

        // AppRun.click returns the activity in front, which is kept for the rest of the test.
        main = (FragmentActivity) AppRun.click(main, R.id.closet_edit);
        int bottom = firstItemId(main, 1);
        select(main, 0, 1);
        AppRun.click(main, R.id.closet_select_trashcan_enabled);
        AppRun.click(main, R.id.delete_items_from_closet);
        dialogOf(main, com.qa.pronti.modals.DeleteItemsCloset.class).findViewById(R.id.delete).performClick();
        AppRun.settle();
        assertFalse(items().containsKey(String.valueOf(top)) || items().containsKey(String.valueOf(bottom)));
        dialogOf(main, com.qa.pronti.modals.DeletedItems.class).findViewById(R.id.done).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof Closet);
        // Three stock items, less the top and the bottom deleted, leaves one. The earlier removal
        // only dropped the "casual" tag.
        assertEquals(1, items().size());
    }

    @Test
    public void cameraPhotoIsUprightShrunkAndUploaded() throws Exception {
        FragmentActivity main = openCloset();
        Intent capture = openCamera(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its photo (taken holding the phone upright) where EXTRA_OUTPUT says
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the EXTRA_OUTPUT Uri's last segment and placed in the app's
        // external Pictures folder. The test relies on the app reading it back from there.
        File photoFile = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        java.nio.file.Files.copy(jpeg(4000, 3000, ExifInterface.ORIENTATION_ROTATE_90).toPath(), photoFile.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The data is null because the photo is in the EXTRA_OUTPUT file, not in the result.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        AppRun.settle();

        assertEquals(4, items().size());
        java.awt.image.BufferedImage img = served(newest());
        // Width below height means upright, and the longer side is at most 1024.
        assertTrue(img.getWidth() + "x" + img.getHeight(), img.getWidth() < img.getHeight() && img.getHeight() <= 1024);
        Dialog uploaded = dialogOf(main, Uploaded.class);
        uploaded.findViewById(R.id.label_finished).performClick();
        AppRun.settle();
        assertFalse(uploaded.isShowing());
        assertTrue(shown(main) instanceof Closet);
    }

    @Test
    public void croppingTipsOnceOccasionsInTurnAndTheHelpPanel() throws Exception {
        FragmentActivity main = openCloset();
        Dialog tips = dialogOf(main, com.qa.pronti.modals.CropperPopup.class);
        tips.findViewById(R.id.lets_go).performClick();
        AppRun.settle();
        AppRun.click(main, R.id.home);
        AppRun.click(main, R.id.closet);
        // The cropping tips show only the first time the closet opens.
        assertEquals(null, find(main.getSupportFragmentManager(), com.qa.pronti.modals.CropperPopup.class));

        AppRun.click(main, R.id.next_occasion_closet);
        assertTrue(AppRun.texts(main).contains("casual"));
        AppRun.click(main, R.id.next_occasion_closet);
        assertTrue(AppRun.texts(main).contains("evening"));
        // At the last occasion, evening, the next arrow is hidden.
        assertFalse(main.findViewById(R.id.next_occasion_closet).isShown());
        AppRun.click(main, R.id.prev_occasion_closet);
        assertTrue(AppRun.texts(main).contains("casual"));

        AppRun.click(main, R.id.closet_plus);
        AppRun.click(main, R.id.imageView23);
        assertTrue(AppRun.texts(main).contains("How can we help with your closet?"));
        AppRun.png(main, new File("target/closet_help.png"));
        android.widget.ListView options = main.findViewById(R.id.options_listview);
        options.getChildAt(0).findViewById(R.id.textView).performClick();
        Intent browse = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://www.wardrobe-app.example/tutorial/uploading-to-the-closet/", browse.getDataString());
        AppRun.click(main, R.id.close_help_closet);
        assertFalse(main.findViewById(R.id.help_closet).isShown());
    }

    @Test
    public void stockItemsGoOffFromAStockItemAndComeBackInTheSettings() throws Exception {
        FragmentActivity main = openCloset();
        openItem(main, 0); // the stock white top
        AppRun.click(main, R.id.img_delete_stock_items);
        assertTrue(shown(main) instanceof Closet);
        // Deleting from a stock item removes every stock item, leaving none.
        assertEquals(0, items().size());

        AppRun.click(main, R.id.home);
        main.findViewById(R.id.sidebarIcon).performClick();
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.my_style_preferences, 0);
        AppRun.settle();
        Activity prefs = AppRun.follow(main);
        assertEquals(MyStylePreferences.class, prefs.getClass());
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        prefs.getWindow().getDecorView().findViewsWithText(found, "Stock Images", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRun.settle();
        Activity stockImages = AppRun.follow(prefs);
        assertEquals(StockImages.class, stockImages.getClass());
        // The toggle's state is read from its content description.
        assertEquals("off", stockImages.findViewById(R.id.toggle).getContentDescription());
        AppRun.click(stockImages, R.id.toggle);
        assertEquals("on", stockImages.findViewById(R.id.toggle).getContentDescription());
        // Turned on again, the three stock items come back.
        assertEquals(3, items().size());
    }

    /** Taps the chip with that text in the chip group. */
    static void chip(Dialog dialog, int group, String text) {
        android.view.ViewGroup chips = dialog.findViewById(group);
        for (int i = 0; i < chips.getChildCount(); i++)
            if (((android.widget.TextView) chips.getChildAt(i)).getText().toString().equalsIgnoreCase(text)) {
                chips.getChildAt(i).performClick();
                AppRun.settle();
                return;
            }
        throw new AssertionError("no chip " + text);
    }

    @Test
    public void editOccasionsShowsInTheDetails() throws Exception {
        uploadedTop();
        FragmentActivity main = openCloset();
        int id = openItem(main, 0).getArguments().getInt("item_id");
        AppRun.click(main, R.id.img_edit_item);
        Dialog edit = dialogOf(main, com.qa.pronti.modals.EditItem.class);
        edit.findViewById(R.id.img_edit_occasion).performClick();
        AppRun.settle();
        Dialog occasions = dialogOf(main, com.qa.pronti.modals.EditOccasion.class);
        chip(occasions, R.id.chip_group_unselected, "office");
        occasions.findViewById(R.id.save_enabled).performClick();
        AppRun.settle();
        assertEquals(Collections.singletonList("office"), occasionsOf(id));
        edit.findViewById(R.id.legal_cross).performClick();
        AppRun.settle();
        assertEquals("Office", ((android.widget.TextView) main.findViewById(R.id.tv_occasion_tags)).getText().toString());
    }

    /** Opens the colour editor of a newly uploaded top, from its details. */
    static Dialog[] editColours(FragmentActivity main) {
        AppRun.click(main, R.id.img_edit_item);
        Dialog edit = dialogOf(main, com.qa.pronti.modals.EditItem.class);
        edit.findViewById(R.id.img_edit_colors).performClick();
        AppRun.settle();
        // Index 0 is EditItem, left open under the colour editor; index 1 is EditColor.
        return new Dialog[]{edit, dialogOf(main, com.qa.pronti.modals.EditColor.class)};
    }

    /** The item's primary ("colour") or secondary ("secondary colour") colours as the backend holds them. */
    static List<String> colours(int id, String side) throws IOException {
        List<String> list = new java.util.ArrayList<>();
        for (com.qa.pronti.models.closet.TagSection t : api().getItem(id, token()).execute().body().getTag_sections())
            if (t.getType().getDescription().equals("colour"))
                for (com.qa.pronti.models.closet.Tag tag : t.getTags())
                    if (Boolean.FALSE.equals(tag.isPrimary_color()) == side.equals("secondary colour")) list.add(tag.getDescription());
        return list;
    }

    static void tap(Dialog dialog, int recycler, int position) {
        ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.settle();
    }

    static void tapView(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppRun.settle();
    }

    @Test
    public void editColoursAddsAPrimaryAndASecondaryShade() throws Exception {
        uploadedTop();
        FragmentActivity main = openCloset();
        int id = openItem(main, 0).getArguments().getInt("item_id");
        List<String> before = colours(id, "colour");
        Dialog[] d = editColours(main);
        tap(d[1], R.id.rv_color_families_primary, 0);    // Red
        tapView(d[1], R.id.color_box_primary_1);
        tap(d[1], R.id.rv_color_families_secondary, 1);  // Orange
        tapView(d[1], R.id.color_box_secondary_1);
        tapView(d[1], R.id.save_disabled);
        assertEquals(before.size() + 1, colours(id, "colour").size());
        assertEquals(1, colours(id, "secondary colour").size());
        tapView(d[0], R.id.legal_cross);
        String shown = ((android.widget.TextView) main.findViewById(R.id.tv_secondary_color_tags)).getText().toString();
        assertEquals(colours(id, "secondary colour").get(0).toLowerCase(), shown.toLowerCase());
    }

    @Test
    public void aRemovedShadeLeavesTheRestInStep() throws Exception {
        uploadedTop();
        FragmentActivity main = openCloset();
        int id = openItem(main, 0).getArguments().getInt("item_id");
        List<String> before = colours(id, "colour");
        Dialog[] d = editColours(main);
        tap(d[1], R.id.rv_color_families_primary, 0);
        tapView(d[1], R.id.color_box_primary_1);
        tapView(d[1], R.id.color_box_primary_2);
        tap(d[1], R.id.rv_primary_color_selected, 1);
        tapView(d[1], R.id.img_remove);
        // The removal at position 1 leaves two shades: the item's own shade plus the two added,
        // less one. The first shade keeps its place.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) d[1].findViewById(R.id.rv_primary_color_selected)).getChildCount());
        tapView(d[1], R.id.save_disabled);
        assertEquals(2, colours(id, "colour").size());
        assertEquals(before.get(0), colours(id, "colour").get(0));
    }

    @Test
    public void systemBackFromAnItemLeavesTheClosetShownAndTouchable() throws Exception {
        FragmentActivity main = openCloset();
        openItem(main, 0);
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        assertTrue(shown(main) instanceof Closet);
        // A zero under the mask means the window takes touches again.
        assertEquals(0, main.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertTrue(AppRun.texts(main).contains("TOPS"));
    }

    /** Taps the item at that place of a category row, scrolled into view. */
    static android.view.View tapItem(FragmentActivity main, int category, int position) {
        androidx.recyclerview.widget.RecyclerView r = row(main, category);
        // It scrolls, then settles, so that a view holder exists for the position.
        // findViewHolderForAdapterPosition returns null otherwise.
        r.scrollToPosition(position);
        AppRun.settle();
        android.view.View v = r.findViewHolderForAdapterPosition(position).itemView;
        v.performClick();
        AppRun.settle();
        return v;
    }

    @Test
    public void atMostTwentyItemsAreSelected() throws Exception {
        // Eighteen uploads plus the stock top give 19 tops, so the bottom makes 20, the cap.
        for (int i = 0; i < 18; i++) uploaded("top.jpg");
        FragmentActivity main = openCloset();
        AppRun.click(main, R.id.closet_edit);
        for (int p = 0; p < 19; p++) tapItem(main, 0, p);   // the 19 tops
        assertTrue(AppRun.texts(main).contains("19 items selected"));
        tapItem(main, 1, 0);                                 // the bottom
        assertTrue(AppRun.texts(main).contains("Max items selected"));
        android.view.View shoe = tapItem(main, 4, 0);        // a 21st is not taken
        // The shoe's unselect button stays invisible, so it was not selected.
        assertEquals(android.view.View.INVISIBLE, shoe.findViewById(R.id.unselect_button).getVisibility());
        assertTrue(AppRun.texts(main).contains("Max items selected"));
        tapItem(main, 1, 0);                                 // the bottom again lets go of it
        // Tapping a selected item again deselects it, which brings the count back to 19.
        assertTrue(AppRun.texts(main).contains("19 items selected"));
    }

    @Test
    public void theColourEditorNamesTwoWordShades() throws Exception {
        uploadedTop();
        int id = newest().getItem_id();
        // colours the backend holds under two-word names, as it does "lime green" or "hot pink"
        api().editItemColours(new com.qa.pronti.models.closet.EditItemColours(id,
                java.util.Arrays.asList("light pink", "olive drab", "dark magenta"), Collections.emptyList()), token()).execute();
        FragmentActivity main = openCloset();
        openItem(main, 0);
        Dialog colours = editColours(main)[1];
        androidx.recyclerview.widget.RecyclerView primary = colours.findViewById(R.id.rv_primary_color_selected);
        List<String> names = new java.util.ArrayList<>();
        // getChildCount counts only laid-out rows. A row with no label adds "none", so the
        // assertion message shows it.
        for (int i = 0; i < primary.getChildCount(); i++) {
            android.widget.TextView name = primary.getChildAt(i).findViewById(R.id.tv_selected_color);
            names.add(name == null ? "none" : name.getText().toString());
        }
        assertEquals(java.util.Arrays.asList("light pink", "olive drab", "dark magenta"), names);
    }

    @Test
    public void aClosetThatCannotReachTheServerStaysUsable() throws Exception {
        Activity home = AppRun.follow(AppRun.start(Launch.class));
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String api = Globals.API_URL;
        // Port 1 on localhost takes no connections, so every call from the app fails. API_URL is
        // static and is put back in finally whatever the outcome.
        Globals.API_URL = "http://localhost:1/";
        try {
            FragmentActivity main = (FragmentActivity) AppRun.click(home, R.id.closet);
            assertEquals(0, main.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AppRun.click(main, R.id.closet_plus);
            AppRun.click(main, R.id.imageView24);
            pick(main, jpeg(300, 300, ExifInterface.ORIENTATION_NORMAL));
            assertFalse(main.findViewById(R.id.progress_bar).isShown());
        } finally {
            Globals.API_URL = api;
        }
    }

    @Test
    public void aCameraPhotoThatCannotBeReadIsNotSent() throws Exception {
        FragmentActivity main = openCloset();
        Intent capture = openCamera(main);
        // the camera app answers OK but leaves its file empty
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        AppRun.settle();
        // Nothing was sent, so the closet still holds the three stock items.
        assertEquals(3, items().size());
        assertEquals("The photo could not be read.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.progress_bar).isShown());
    }

    /** Runs the pending fragment steps (the activity's and the NavHostFragment's) now, before any reply is let in. */
    static void leaveNow(FragmentActivity main) {
        // This only runs queued fragment transactions, not the main looper, so replies that are
        // waiting stay waiting.
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().findFragmentById(R.id.fragment2).getChildFragmentManager().executePendingTransactions();
    }

    /** Closes the dialog of that type at once, as its back arrow does once the main thread has run. */
    static void closeNow(FragmentActivity main, Class<? extends DialogFragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) main.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
    }

    @Test
    public void repliesThatComeAfterTheirScreenIsLeftAreDropped() throws Exception {
        FragmentActivity main = openCloset();
        AppRun.click(main, R.id.closet_plus);
        // This uses performClick rather than AppRun.click, so nothing settles. The help request is
        // still unanswered when the item opens.
        main.findViewById(R.id.imageView23).performClick();     // the help goes out...
        row(main, 0).getChildAt(0).performClick();               // ...and the stock top is opened before it answers
        // The navigation runs before settle lets the pending help reply in, so that reply arrives
        // for a screen already left.
        leaveNow(main);
        AppRun.settle();
        assertTrue(shown(main) instanceof com.qa.pronti.fragments.ItemDetails);

        Dialog[] d = editColours(main);
        tap(d[1], R.id.rv_color_families_primary, 0);
        tapView(d[1], R.id.color_box_primary_1);
        // No item was uploaded, so this is the stock top and the save is refused. The refusal
        // lands after closeNow has removed the dialog.
        d[1].findViewById(R.id.save_disabled).performClick();  // refused (a stock item)...
        closeNow(main, com.qa.pronti.modals.EditColor.class);   // ...after the dialog is closed
        AppRun.settle();

        d[0].findViewById(R.id.img_edit_occasion).performClick();
        leaveNow(main);                                          // the occasions are asked for...
        closeNow(main, com.qa.pronti.modals.EditOccasion.class); // ...and the dialog is closed before they come
        AppRun.settle();
        // EditItem survives both late replies.
        assertTrue(d[0].isShowing());
    }

    @Test
    public void savesThatCannotReachTheServerLetGoOfTheirSpinners() throws Exception {
        uploadedTop();
        FragmentActivity main = openCloset();
        openItem(main, 0);
        AppRun.click(main, R.id.img_edit_item);
        Dialog edit = dialogOf(main, com.qa.pronti.modals.EditItem.class);
        String api = Globals.API_URL;
        try {
            tapView(edit, R.id.img_edit_category);
            Dialog category = dialogOf(main, com.qa.pronti.modals.EditCategory.class);
            tapView(category, R.id.img_add_jacket);
            // The address is switched only after the category dialog opened with the real one, so
            // only the save fails.
            Globals.API_URL = "http://localhost:1/";
            tapView(category, R.id.save_enabled);
            // After a failed save the spinner must be hidden again.
            assertFalse(category.findViewById(R.id.loading).isShown());
            tapView(category, R.id.back_fav);

            // The real address is restored so the occasions load, and it is broken again just
            // before their save.
            Globals.API_URL = api;
            tapView(edit, R.id.img_edit_occasion);
            Dialog occasions = dialogOf(main, com.qa.pronti.modals.EditOccasion.class);
            chip(occasions, R.id.chip_group_unselected, "office");
            Globals.API_URL = "http://localhost:1/";
            tapView(occasions, R.id.save_enabled);
            assertFalse(occasions.findViewById(R.id.loading).isShown());
        } finally {
            Globals.API_URL = api;
        }
    }

    @Test
    public void aPickedOccasionBubbleStaysWithItsOccasionWhenTheListScrolls() {
        FragmentActivity main = openCloset();
        StringBuilder mine = new StringBuilder("[");
        // There are 25 occasions, more than the list shows at once, so scrolling recycles row
        // views.
        for (int i = 0; i < 25; i++)
            mine.append(i == 0 ? "" : ",").append("{\"description\":\"gym ").append(i).append("\",\"card_design\":\"generic_1\"}");
        prefs().edit().putString("occasionsList", mine.append("]").toString()).commit();
        new com.qa.pronti.modals.CameraPopUp().show(main.getSupportFragmentManager(), "camera");
        AppRun.settle();
        androidx.recyclerview.widget.RecyclerView list = dialogOf(main, com.qa.pronti.modals.CameraPopUp.class).findViewById(R.id.rv_occasion_popup);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_occasion_bubble).performClick();
        for (int k = 0; k < 8; k++)                              // row by row, so that the picked row's view is taken again
            list.scrollBy(0, list.getChildAt(0).getHeight());
        AppRun.settle();
        // Drawables from one resource share a ConstantState, so comparing states picks out the
        // selected background.
        Object picked = main.getDrawable(R.drawable.onboarding_4_selected).getConstantState();
        // Row 0 holds the picked occasion. Any other row with the picked background means the
        // bubble went along with the recycled view.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAdapterPosition(list.getChildAt(i)) > 0)
                assertFalse(picked == list.getChildAt(i).findViewById(R.id.img_occasion_bubble).getBackground().getConstantState());
    }

    @Test
    public void bottomBarOpensTheClosetByCategoryAndOccasion() throws Exception {
        FragmentActivity main = openCloset();
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), AppRun.fragments(main).contains("com.qa.pronti.fragments.Closet"));
        assertTrue(texts.toString(), texts.contains("All Closet"));
        assertTrue(texts.toString(), texts.contains("TOPS") && texts.contains("BOTTOMS"));
        AppRun.png(main, new File("target/closet.png"));
    }
}
