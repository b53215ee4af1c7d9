/*
 * Walks a signed-in user through the shopping questions, then the shopping preferences reached
 * from the drawer, then each style-preference screen, and writes a PNG after each step into DIR.
 * The activities come from helpers of ShoppingPrefsTest and StylePrefsTest, so this run depends on
 * them returning the screen now on display. Both png overloads first let the main looper run for
 * one second of emulated time, so pending work has drawn before the capture. The Dialog overload
 * draws the dialog's own window, which a capture of the activity would not include.
 */
package com.qa.pronti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * PNGs of the shopping-question and style-preference screens, reached as a user does, in target/prefs/.
 * Run only when named (-Dtest=PrefsScreens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PrefsScreens {
    /**
     * A relative path, so the files land under the working directory of the test run.
     */
    static final File DIR = new File("target/prefs");

    @Test
    public void screens() throws Exception {
        AppRun.backend();
        // commit rather than apply, so the token is written synchronously before anything is
        // launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("token", AppRun.signedInUser("Ada")).commit();

        Activity main = ShoppingPrefsTest.launch();
        Activity onboarding = ShoppingPrefsTest.shoppingTown(main);
        png(onboarding, "onboarding1_shopping1");
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.withText(ShoppingPrefsTest.page(onboarding), "Next"));
        png(onboarding, "onboarding2_shopping2");
        // There is no capture between these four taps, so onboarding3 shows the page after all of
        // them have run.
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.page(onboarding).findViewById(R.id.next_age));
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.page(onboarding).findViewById(R.id.background2));
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.page(onboarding).findViewById(R.id.luxury_button));
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.page(onboarding).findViewById(R.id.premium_button));
        png(onboarding, "onboarding3_shopping3");
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.page(onboarding).findViewById(R.id.budget_text));
        // The budget view opens a dialog. It is dismissed before the next tap so that later
        // lookups and captures reach the onboarding page again.
        png(ShadowDialog.getLatestDialog(), "onboarding3_budget_reference");
        ShadowDialog.getLatestDialog().dismiss();
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.page(onboarding).findViewById(R.id.nextBrands));
        // One brand tile is selected, so the brands capture shows a page with a choice made.
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.brandTile(onboarding, "dior"));
        png(onboarding, "onboarding4_brands");
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.page(onboarding).findViewById(R.id.nextBrands));
        png(onboarding, "onboarding5_shopping4");
        ShoppingPrefsTest.tap(onboarding, ShoppingPrefsTest.withText(ShoppingPrefsTest.page(onboarding), "Finish"));
        // After Finish the capture is of main, the activity that started the questions.
        png(main, "onboarding6_after");

        // The preferences open as their own activity from the drawer, and the captures of this
        // part are of that activity.
        Activity prefs = ShoppingPrefsTest.drawer(ShoppingPrefsTest.home(main), R.id.shopping_preferences);
        png(prefs, "prefs1_shopping2");
        ShoppingPrefsTest.tap(prefs, ShoppingPrefsTest.page(prefs).findViewById(R.id.next_age));
        png(prefs, "prefs2_shopping3");
        ShoppingPrefsTest.tap(prefs, ShoppingPrefsTest.page(prefs).findViewById(R.id.nextBrands));
        png(prefs, "prefs3_brands");

        Activity menu = StylePrefsTest.menu();
        png(menu, "style0_menu");
        String[] screens = {"Gender", "My Style", "Colour Combinations", "Style Details", "Stock Images"};
        // Each entry opens from a new call to menu(), and its label becomes part of the file name:
        // i = 1 gives "style2_My_Style".
        for (int i = 0; i < screens.length; i++)
            png(StylePrefsTest.tap(StylePrefsTest.menu(), screens[i]), "style" + (i + 1) + "_" + screens[i].replace(' ', '_'));
    }

    static void png(Activity activity, String name) throws Exception {
        // idleFor advances the looper's clock, so posted and delayed work due within one second
        // runs before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.png(activity, new File(DIR, name + ".png"));
    }

    static void png(Dialog dialog, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = dialog.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        DIR.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
