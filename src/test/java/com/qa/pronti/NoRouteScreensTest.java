/*
 * Drives account, recovery, password reset, sign-up, onboarding and favourite-outfit screens
 * against the test backend by starting each screen directly. Each test types and clicks through
 * its screen, then checks the next activity, the shared preferences, the backend's state or the
 * visible texts. Before each test a Retrofit client is built on the backend's URL. Tests use that
 * client to register users, read the last code the backend sent and sign in without going through
 * the UI. A static counter goes up on each registration, so e-mails and phone numbers made later
 * in a run differ from earlier ones. The helpers at the end wrap the preferences file, raw HTTP
 * calls and a click that returns the started intent without opening its activity.
 */
package com.qa.pronti;

import static com.qa.pronti.InvitesTest.clickText;
import static com.qa.pronti.InvitesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.qa.pronti.fragments.FavouriteOutfit;
import com.qa.pronti.fragments.FavouriteOutfitsWearNow;
import com.qa.pronti.fragments.OnboardingFrags.OnBoarding2;
import com.qa.pronti.fragments.OnboardingFrags.OnBoarding3;
import com.qa.pronti.models.Invite2.EmailValidation;
import com.qa.pronti.models.recommend.Outfit;
import com.qa.pronti.models.recommend.RecommendReq;
import com.qa.pronti.models.user.Email;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The screens from other versions that nothing in this version starts, started directly:
 * each runs to its end, and its Back does not crash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NoRouteScreensTest {

    private static int users;
    /**
     * Rebuilt for every test by backend(). It talks to the same server as the app, so the state it
     * sets up is what the screens see.
     */
    private JsonPlaceHolderAPI api;

    @Before
    public void backend() {
        String url = AppRun.backend().url();   // before Retrofit's first use, so that replies reach the main thread as on a device
        api = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create()).build().create(JsonPlaceHolderAPI.class);
    }

    // --- favourite outfit pages, started directly ---

    @Test
    public void favouriteOutfitPageShowsItsDressAgainWhenRecreated() {
        // The outfit has only an id and a one-piece whose image URL points at the backend. The
        // page therefore has a dress and no separate top to lay out.
        Outfit outfit = new Gson().fromJson("{\"outfit_id\": 1, \"one_piece\": {\"image_url\": \"" + AppRun.backend().url() + "none.png\"}}", Outfit.class);
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so it is in the activity before recreate()
        // destroys and rebuilds it.
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FavouriteOutfit(outfit)).commitNow();
        // After the rebuild, the test checks that the restored page still uses the one-piece
        // layout: the dress is shown and the top slot is hidden.
        page.recreate();
        AppRun.settle();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.dress).getVisibility());
        assertEquals(View.INVISIBLE, page.get().findViewById(R.id.top).getVisibility());
    }

    @Test
    public void leavingTheFavouriteOutfitCardsBeforeTheRepliesKeepsTheAppUsable() throws Exception {
        // "Bearer " is seven characters, so substring(7) stores only the raw token in the prefs,
        // while the API calls take the full header.
        String bearer = "Bearer " + AppRun.signedInUser("Cards");
        prefs().edit().putString("token", bearer.substring(7)).commit();
        // Favouriting the first returned outfit gives the favourites screen at least one card to
        // act on.
        Outfit outfit = api.getOutfits(180, new RecommendReq(0, null), bearer).execute().body().getOutfits().get(0);
        assertTrue(api.putFavourite(outfit.getOutfit_id(), bearer).execute().isSuccessful());
        FragmentActivity main = (FragmentActivity) AppRun.start(MainActivity.class);
        // The favourites screen is reached through the nav controller of the R.id.fragment2 host.
        // The current destination is then that host's primary navigation fragment.
        Navigation.findNavController(main, R.id.fragment2).navigate(R.id.favouriteOutfitsWearNow);
        AppRun.settle();
        FragmentManager screens = main.getSupportFragmentManager().findFragmentById(R.id.fragment2).getChildFragmentManager();
        FavouriteOutfitsWearNow cards = (FavouriteOutfitsWearNow) screens.getPrimaryNavigationFragment();
        // A bare View stands in for the pressed yes button, because wearNow and unFav take their
        // outfit from the view's id.
        View yes = new View(main);
        yes.setId(outfit.getOutfit_id() + 674); // "wear now"'s yes carries the card's id
        cards.wearNow(yes);
        yes.setId(outfit.getOutfit_id()); // "remove from favourites"'s yes carries the outfit's id
        cards.unFav(yes);
        // Back is pressed before settle(), so both requests are still unanswered when the fragment
        // is popped.
        main.getOnBackPressedDispatcher().onBackPressed();
        // The pop has to be finished before settle() delivers the replies, or they would reach a
        // fragment that is still attached.
        screens.executePendingTransactions();
        AppRun.settle();
        // Once the late replies have run, the window must not be left with FLAG_NOT_TOUCHABLE,
        // which would freeze every later touch.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    // --- jobs ---

    @Test
    public void recoveryEmailSignsInANewUserWhoGivesANameAndGoesToOnboarding() throws Exception {
        String email = registered("grace");
        Activity recovery1 = AppRun.start(RecoveryEmail1.class);
        type(recovery1, R.id.email_text_recov, email);
        // Next only becomes visible for a well-formed address. The error test shows it staying
        // invisible for "not-an-email".
        assertEquals(View.VISIBLE, recovery1.findViewById(R.id.nextButtonEnabled).getVisibility());
        AppRun.png(recovery1, new File("target/screens/recovery_email1.png"));

        Activity recovery2 = AppRun.click(recovery1, R.id.nextButtonEnabled);
        assertEquals(RecoveryEmail2.class, recovery2.getClass());
        // The code is read from the backend, which records the last code sent to each address.
        type(recovery2, R.id.codePinView, AppRun.backend().lastCode(email));
        Activity newUser = AppRun.click(recovery2, R.id.nextButtonEnabled);
        assertEquals(NewUser.class, newUser.getClass());
        // Confirming the code signs the user in. From here on the token is in the prefs under
        // "token".
        String token = prefs().getString("token", null);
        assertNotNull(token);

        type(newUser, R.id.name_text, "Grace");
        type(newUser, R.id.email_text, "grace.hopper@example.com");
        AppRun.png(newUser, new File("target/screens/new_user.png"));
        // Onboarding is only checked by its component name, not opened, so the test ends on
        // NewUser's own work.
        assertEquals(Onboarding.class.getName(), clickWithoutFollowing(newUser, R.id.nextButtonEnabled).getComponent().getClassName());
        assertEquals("Grace", prefs().getString("UserName", null));
        // The name typed on NewUser must have reached the backend through the token saved at
        // recovery.
        assertEquals("{\"name\":\"Grace\"}", get("v1/user/name", token));
        assertEquals(404, api.loginEmail(email).execute().code());   // the e-mail was changed
    }

    @Test
    public void recoveryEmailTakesAnOnboardedUserToMainActivity() throws Exception {
        String email = registered("ada");
        // Posting an onboarding answer marks the user as onboarded. That is what sends this
        // recovery to MainActivity instead of NewUser.
        post("v1/onboarding", "{\"first_occasion\":{\"tag_id\":180}}", tokenOf(email));
        Activity recovery1 = AppRun.start(RecoveryEmail1.class);
        type(recovery1, R.id.email_text_recov, email);
        Activity recovery2 = AppRun.click(recovery1, R.id.nextButtonEnabled);
        type(recovery2, R.id.codePinView, AppRun.backend().lastCode(email));
        assertEquals(MainActivity.class, AppRun.click(recovery2, R.id.nextButtonEnabled).getClass());
    }

    @Test
    public void invite2ConfirmsAPhoneRegistrationWithTheTextedCode() throws Exception {
        // With the counter going from 0 to 1, this gives "+12025550101". The registration's reply
        // is not checked.
        String phone = "+12025550" + (100 + ++users);
        api.registerUser(new com.qa.pronti.models.phone.Phone(phone)).execute();
        // Invite2 is started with no extras, so the number to confirm is put in the prefs under
        // "phone".
        prefs().edit().putString("phone", phone).commit();
        Activity invite2 = AppRun.start(Invite2.class);
        AppRun.png(invite2, new File("target/screens/invite2.png"));
        type(invite2, R.id.codePinView, AppRun.backend().lastCode(phone));
        assertEquals(NewUser.class, AppRun.click(invite2, R.id.nextButtonEnabled).getClass());
        assertNotNull(prefs().getString("token", null));
    }

    @Test
    public void resetPasswordRunsItsFourSteps() throws Exception {
        String email = registered("alan");
        Activity reset = AppRun.start(ResetPassword.class);
        AppRun.png(reset, new File("target/screens/reset1.png"));
        type(reset, R.id.email_text, email);
        clickText(reset, "Send code");
        assertTrue(AppRun.texts(reset).contains("Enter the 6-digit code we just emailed you."));

        type(reset, R.id.codePinView, AppRun.backend().lastCode(email));
        clickText(reset, "Next");
        assertTrue(AppRun.texts(reset).contains("Choose a new password"));

        type(reset, R.id.password_text, "a long new password");
        type(reset, R.id.repassword_text, "a long new password");
        clickText(reset, "Reset password");
        assertTrue(AppRun.texts(reset).contains("All done!"));
        AppRun.png(reset, new File("target/screens/reset4.png"));
        assertEquals(Welcome.class, clickText(reset, "Back to sign in").getClass());
    }

    @Test
    public void signUpChecksItsFieldsAndSendsNothing() throws Exception {
        Activity signUp = AppRun.start(SignUp.class);
        // Tapping Sign up with every field empty must show all three field errors together.
        clickText(signUp, "Sign up");
        assertTrue(AppRun.texts(signUp).containsAll(java.util.Arrays.asList("Please enter a name of 1 to 49 characters.",
                "Oops! The email you entered is not valid.", "Your password must have at least 9 characters.")));
        AppRun.png(signUp, new File("target/screens/sign_up.png"));

        type(signUp, R.id.first_name_text, "Ada");
        type(signUp, R.id.email_text, "ada@example.com");
        type(signUp, R.id.password_text, "123456789");
        clickText(signUp, "Sign up");   // its model has no request to send: the screen stays
        // No started activity means the valid form neither moved on nor opened anything.
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals(Welcome.class, clickText(signUp, "Already have an account? Sign in").getClass());
    }

    @Test
    public void backButtonsOpenTheirScreenWithoutCrashing() {
        // Each Back is tapped on a freshly started screen with no extras or saved state, to show
        // it opens its target without crashing.
        Activity fromRecovery = clickText(AppRun.start(RecoveryEmail1.class), "‹ Back");
        assertEquals(RegisterSignIn.class, fromRecovery.getClass());
        assertEquals(RecoveryEmail1.class, clickText(AppRun.start(RecoveryEmail2.class), "‹ Back").getClass());
        assertEquals(Invite2.class, clickText(AppRun.start(NewUser.class), "‹ Back").getClass());
        Activity fromInvite2 = clickText(AppRun.start(Invite2.class), "‹ Back");
        assertEquals(RegisterSignIn.class, fromInvite2.getClass());
        assertEquals(Welcome.class, clickText(AppRun.start(ResetPassword.class), "Back to sign in").getClass());
    }

    @Test
    public void recoveryLinksOpenTheTermsAndThePrivacyPolicyBeforeSignIn() {
        Activity recovery1 = AppRun.start(RecoveryEmail1.class);
        TextView byEntering = recovery1.findViewById(R.id.by_entering);
        Spanned text = (Spanned) byEntering.getText();
        // The test expects the first two clickable spans, in the order returned, to cover the
        // Terms of Service and the Privacy Policy words.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // The span's onClick is called directly, as a tap on that word would. settle() then lets
        // any posted work run before the started activity is followed.
        links[0].onClick(byEntering);
        AppRun.settle();
        Activity terms = AppRun.follow(recovery1);
        assertEquals(TermsAndConditions.class, terms.getClass());
        // The terms and privacy screens are opened before any sign-in, so their text must come
        // without a token.
        assertTrue(AppRun.texts(terms).contains("Last updated: 1 January 2024"));
        links[1].onClick(byEntering);
        AppRun.settle();
        Activity privacy = AppRun.follow(recovery1);
        assertEquals(PrivacyPolicy.class, privacy.getClass());
        assertTrue(AppRun.texts(privacy).contains("Last updated: 1 January 2024"));
    }

    // --- account, sign-up, onboarding and invites ---

    @Test
    public void signUpClearsTheErrorOfAFieldThatWasFixed() {
        Activity signUp = AppRun.start(SignUp.class);
        clickText(signUp, "Sign up");
        // Only the name is fixed between the two taps, so only its error may go away.
        type(signUp, R.id.first_name_text, "Ada");
        clickText(signUp, "Sign up");
        assertFalse(AppRun.texts(signUp).contains("Please enter a name of 1 to 49 characters."));
        // The name box's stroke must no longer be the error colour constant, while the e-mail
        // error stays shown.
        assertNotEquals(0xFFC0392B, ((TextInputLayout) signUp.findViewById(R.id.first_name)).getBoxStrokeColor());
        assertTrue(AppRun.texts(signUp).contains("Oops! The email you entered is not valid."));
    }

    @Test
    public void invite2BackShowsThatTheServerRefusedTheCancel() throws Exception {
        // The "+12025551" prefix keeps these numbers apart from the other phone test's "+12025550"
        // ones.
        String phone = "+12025551" + (100 + ++users);
        api.registerUser(new com.qa.pronti.models.phone.Phone(phone)).execute();
        // Confirming with the real code before the screen opens makes the later cancel fail on the
        // backend.
        api.confirmRegistration(new com.qa.pronti.models.Invite2.PhoneValidation(phone, AppRun.backend().lastCode(phone))).execute();
        prefs().edit().putString("phone", phone).commit();
        Activity invite2 = AppRun.start(Invite2.class);
        clickText(invite2, "‹ Back");   // 400: the registration is already confirmed
        assertEquals(View.VISIBLE, invite2.findViewById(R.id.error_constraint_layout).getVisibility());
    }

    @Test
    public void onboardingPagesLeftBeforeTheSavedStyleArrivesDoNotCrash() throws Exception {
        String token = tokenOf(registered("lin"));
        // The saved style and the myStylePrefs flag set below make both onboarding pages start
        // from an existing style.
        post("v1/user/style", "{\"preferences\":[{\"id\":2,\"value\":0.2},{\"id\":3,\"value\":0.5},{\"id\":4,\"value\":0.8}]}", token);
        prefs().edit().putString("token", token).putBoolean("myStylePrefs", true).commit();
        FragmentManager pager = ((AppCompatActivity) AppRun.start(Onboarding.class)).getSupportFragmentManager();
        Fragment gender = new OnBoarding2(), style = new OnBoarding3();
        // Both pages are added and then removed in two separate commitNow calls, so their requests
        // are sent but not yet answered.
        pager.beginTransaction().add(android.R.id.content, gender).add(android.R.id.content, style).commitNow();
        pager.beginTransaction().remove(gender).remove(style).commitNow();   // swiped away before the replies
        // The replies are delivered here, after the pages are gone. The test passes as long as
        // nothing throws.
        AppRun.settle();
    }

    @Test
    public void cancellingTheCameraOnTheLastOnboardingScreenUploadsNothing() {
        prefs().edit().putString("token", AppRun.signedInUser("Kit")).commit();
        AppCompatActivity last = (AppCompatActivity) AppRun.start(OnboardingLastScreen.class);
        // Granting the permissions first lets the camera button go straight to the camera intent
        // instead of a permission request.
        shadowOf(last.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.click(last, R.id.cameraButton);
        // The capture intent just started is answered with RESULT_CANCELED and no data, as when
        // the user backs out of the camera.
        shadowOf(last).receiveResult(shadowOf(last).peekNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppRun.settle();
        assertTrue(last.getSupportFragmentManager().getFragments().isEmpty());   // no Uploaded dialog
    }

    // --- rules and error paths ---

    @Test
    public void wrongEmailsAndCodesAreShownOnTheirStep() throws Exception {
        Activity recovery1 = AppRun.start(RecoveryEmail1.class);
        type(recovery1, R.id.email_text_recov, "not-an-email");
        assertEquals(View.INVISIBLE, recovery1.findViewById(R.id.nextButtonEnabled).getVisibility());
        type(recovery1, R.id.email_text_recov, "nobody@example.com");
        // A well-formed address the backend does not know keeps the user on RecoveryEmail1 and
        // shows the not-found text.
        assertEquals(RecoveryEmail1.class, AppRun.click(recovery1, R.id.nextButtonEnabled).getClass());
        assertTrue(AppRun.texts(recovery1).contains("Oh no! We could not find that email."));

        String email = registered("wrong");
        // RecoveryEmail2 gets the address and the session token from loginEmail as extras, so the
        // code step runs without the first screen.
        Activity recovery2 = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), RecoveryEmail2.class)
                .putExtra("email", email).putExtra("cognito", api.loginEmail(email).execute().body().getCognito_token()));
        // This always picks a code other than the real one. If the backend sent "000000", "111111"
        // is typed; otherwise "000000" is.
        type(recovery2, R.id.codePinView, "000000".equals(AppRun.backend().lastCode(email)) ? "111111" : "000000");
        assertEquals(RecoveryEmail2.class, AppRun.click(recovery2, R.id.nextButtonEnabled).getClass());
        assertTrue(AppRun.texts(recovery2).contains("Wrong validation code."));

        Activity reset = AppRun.start(ResetPassword.class);
        type(reset, R.id.email_text, "nobody@example.com");
        clickText(reset, "Send code");
        // An unknown address on the reset's first step shows the e-mail error instead of moving on
        // to the code step.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.erroremail).getVisibility());
    }

    @Test
    public void resetRefusesAWrongCodeAndPasswordsThatDiffer() throws Exception {
        String email = registered("reset");
        Activity reset = AppRun.start(ResetPassword.class);
        type(reset, R.id.email_text, email);
        clickText(reset, "Send code");
        String code = AppRun.backend().lastCode(email);
        // A wrong code is tried first, with the same pick as above, and the real code is kept for
        // the retry.
        type(reset, R.id.codePinView, code.equals("000000") ? "111111" : "000000");
        clickText(reset, "Next");
        assertEquals(View.VISIBLE, reset.findViewById(R.id.errorpin).getVisibility());

        type(reset, R.id.codePinView, code);
        clickText(reset, "Next");
        type(reset, R.id.password_text, "a long new password");
        // The two password fields differ, so the reset must stay on its password step and show the
        // mismatch text.
        type(reset, R.id.repassword_text, "another password");
        clickText(reset, "Reset password");
        assertTrue(AppRun.texts(reset).contains("Oops! The passwords do not match."));
        assertTrue(AppRun.texts(reset).contains("Choose a new password"));

        // Stepping back twice must reach the first step, where a different e-mail can be entered.
        clickText(reset, "Back to the code");
        clickText(reset, "Use a different email");
        assertTrue(AppRun.texts(reset).contains("Reset your password"));
    }

    // --- helpers ---

    private static SharedPreferences prefs() {
        // The preferences file named "sharedPrefs" holds the token, phone, user name and
        // onboarding flag that the tests set and read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** A verified e-mail user of the backend stand-in. */
    private String registered(String name) throws IOException {
        String email = name + "." + (++users) + "@example.com";
        api.registerUserEmail(new Email(email)).execute();
        // Confirming with the last sent code leaves the account verified. Neither reply is
        // checked.
        api.confirmRegistrationEmail(new EmailValidation(email, AppRun.backend().lastCode(email))).execute();
        return email;
    }

    private String tokenOf(String email) throws IOException {
        // Login is a two-step exchange. loginEmail returns a session token, and confirming it with
        // the last e-mailed code returns the API token. The e-mail must already be registered.
        String session = api.loginEmail(email).execute().body().getCognito_token();
        return api.confirmLoginEmail(new com.qa.pronti.models.recovery.ConfirmEmailLogin(email,
                AppRun.backend().lastCode(email), session)).execute().body().getToken();
    }

    /**
     * Plain HttpURLConnection is used for backend paths the Retrofit interface is not used for
     * here. Only a 200 status is accepted, and the reply body is not read.
     */
    private static void post(String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.backend().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static String get(String path, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.backend().url() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // getInputStream throws an IOException for an error status, so a refused GET fails the
        // test instead of returning an error body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Intent clickWithoutFollowing(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a button without one fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
        AppRun.settle();
        // The intent is taken from the application's shadow without starting it. The result is
        // null when the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
