/*
 * Checks where Launch sends the user: to Welcome with no stored token, to MainActivity with a
 * current version, and nowhere when the backend's minimum version is above the app's. Each test
 * starts AppRun's backend first. The minimum version goes through a system property, which the
 * After method clears so it cannot reach other tests.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: Launch routes by the stored token and the backend's version check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void backend() {
        AppRun.backend();
    }

    @After
    public void minimumVersion() {
        // System properties are process-wide, so the minimum set by one test is removed after
        // every test.
        System.clearProperty("pronti.minVersion");
    }

    private static void storeToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
    }

    @Test
    public void withoutTokenWelcomeStartsSignInAndSignUp() {
        Activity welcome = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(Welcome.class, welcome.getClass());

        welcome.findViewById(R.id.sign_in).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // sign-up intent.
        Intent signIn = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RegisterSignIn.class.getName(), signIn.getComponent().getClassName());
        assertEquals("SignIn", signIn.getStringExtra("GoTo"));

        welcome.findViewById(R.id.sign_up).performClick();
        Intent signUp = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RegisterSignIn.class.getName(), signUp.getComponent().getClassName());
        // Sign-up must pass a GoTo value, but any value other than SignIn passes.
        assertTrue(!"SignIn".equals(signUp.getStringExtra("GoTo")) && signUp.getStringExtra("GoTo") != null);
    }

    @Test
    public void outdatedVersionStopsAtTheUpdateMessage() {
        // A minimum version the test expects to be above the app's own.
        System.setProperty("pronti.minVersion", "0.8.0");
        storeToken(AppRun.signedInUser("Ada"));
        Activity launch = AppRun.start(Launch.class);
        // peek does not remove the intent; null means Launch started no screen and stayed on its
        // message.
        assertNull(shadowOf(launch).peekNextStartedActivity());
        assertTrue(AppRun.texts(launch).stream().anyMatch(t -> t.contains("update")));
    }

    @Test
    public void currentVersionStartsMainActivity() {
        storeToken(AppRun.signedInUser("Ada"));
        Activity launch = AppRun.start(Launch.class);
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
