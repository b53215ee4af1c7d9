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
import java.util.List;

/** The closet from the app's start: Launch with a signed-in user, MainActivity, the bottom bar's Closet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ClosetTest {

    @Before
    public void signedIn() {
        AppRun.backend();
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
