package com.qa.pronti;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README): the backend stand-in, then Launch, following what it starts; prints the screen
 * reached and writes its PNG to target/screen.png (or -Dpronti.png=FILE). Run only when named (-Dtest=StartApp).
 * -Dpronti.user=NAME starts it signed in: a user of that name is registered with the stand-in and its token stored,
 * as a signed-in user's app has it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.backend();
        String user = System.getProperty("pronti.user");
        // The token is written before Launch starts so that Launch finds the user signed in;
        // commit writes at once, before the start below.
        if (user != null)
            RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                    .edit().putString("token", AppRun.signedInUser(user)).commit();
        Activity screen = AppRun.follow(AppRun.start(Launch.class));
        // Falls back to target/screen.png when no file is named.
        File png = new File(System.getProperty("pronti.png", "target/screen.png"));
        AppRun.png(screen, png);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Fragments: " + AppRun.fragments(screen));
        System.out.println("Texts: " + AppRun.texts(screen));
        System.out.println("PNG: " + png.getAbsolutePath());
    }
}
