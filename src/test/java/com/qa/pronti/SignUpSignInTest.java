/*
 * Robolectric tests that drive the app's own screens from Launch through sign-up, sign-in and the
 * first onboarding, against the backend that AppRun.backend() provides; that backend also reports
 * the last code it issued for each contact. Each test builds a fresh contact from a shared
 * counter, so no two tests register the same e-mail or number. Screen steps go through next, which
 * presses the visible Next button, and until, which alternates AppRun.settle and AppRun.follow
 * until a predicate holds. Users who must already exist are seeded over the Retrofit API by
 * registeredAndOnboarded rather than through the screens. Results are checked on the views, in the
 * app's shared preferences and by reading state back from the backend.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.qa.pronti.models.Invite2.EmailValidation;
import com.qa.pronti.models.Invite2.PhoneValidation;
import com.qa.pronti.models.onboarding.FirstOccasion;
import com.qa.pronti.models.onboarding.OnboardingModel;
import com.qa.pronti.models.phone.Phone;
import com.qa.pronti.models.user.Email;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Sign up and sign in by phone and e-mail, and the first onboarding, from Launch -> Welcome. */
@RunWith(RobolectricTestRunner.class)
public class SignUpSignInTest {
    /**
     * Shared by newEmail and newDigits, so every call in a run draws a value no earlier call used,
     * whether it became an e-mail or a phone number.
     */
    private static final AtomicInteger users = new AtomicInteger();

    /**
     * Runs before each test so the backend exists before Launch or any API call needs its URL.
     */
    @Before
    public void backend() {
        AppRun.backend();
    }

    // ---- the jobs ----

    @Test
    public void signUpByEmailReachesOnboardingWithAToken() {
        // A fresh address, so the sign-up is not refused with the already-registered message.
        String email = newEmail();
        Activity onboarding = signUp("Ada", email);
        // Reaching Onboarding and not MainActivity shows that a new account is sent to onboarding
        // first.
        assertEquals(Onboarding.class, onboarding.getClass());
        // The app keeps its session token and the entered name in the sharedPrefs file read by
        // prefs().
        assertNotNull(prefs().getString("token", null));
        assertEquals("Ada", prefs().getString("UserName", null));
    }

    /**
     * The resend button stays hidden until a timer on the main looper runs out; the test advances
     * that looper's clock rather than waiting in real time.
     */
    @Test
    public void signUpByPhoneWithTheCodeResentAfterItsTimer() {
        Activity page = nameAndContinue("Bo");
        AppRun.click(page, R.id.phone_click);
        // GB on the picker turns the national digits into the full number, for example "+44"
        // followed by "7700000002", which is the key the backend files the code under.
        String phone = phoneOnPicker(page, "GB", newDigits());
        page = next(page, a -> shown(a, R.id.codePinView));
        assertEquals("enter the code we just texted you", text(page, R.id.enter_your_));
        // Kept so the later check can prove that resending issued a different code rather than
        // showing the same one again.
        String first = AppRun.backend().lastCode(phone);

        assertFalse(shown(page, R.id.resendCode));
        // Five minutes of looper time covers the resend timer; assertTrue on the next line fails
        // if the delay in the app were longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(shown(page, R.id.resendCode));
        AppRun.click(page, R.id.resendCode);
        // Waits for the loading wheel to disappear, meaning the resend request has returned.
        page = until(page, a -> !shown(a, R.id.loading_wheel));
        assertNotEquals(first, AppRun.backend().lastCode(phone));

        typePin(page, AppRun.backend().lastCode(phone));
        assertEquals(Onboarding.class, next(page, a -> a instanceof Onboarding).getClass());
    }

    /**
     * Leaving the code page must undo the server-side registration, so the same e-mail could start
     * over.
     */
    @Test
    public void backOnTheCodePageCancelsTheRegistration() throws IOException {
        String email = newEmail();
        Activity page = nameAndContinue("Cy");
        type(page, R.id.editTextEmail_text, email);
        page = next(page, a -> shown(a, R.id.codePinView));
        // The status is read straight from the API: after the address is sent it is registered but
        // not yet verified.
        assertEquals("RegisteredButNotVerified", api().getRegistrationStatusEmail(email).execute().body().getStatus());

        AppRun.click(page, R.id.back_enter_phone);
        // One settle lets the cancel request finish before the status is read again.
        AppRun.settle();
        assertTrue(shown(page, R.id.editTextEmail_text));
        assertEquals("NotRegistered", api().getRegistrationStatusEmail(email).execute().body().getStatus());
    }

    /**
     * The account is seeded and onboarded first, so a correct code on sign-in leads to Home and
     * not to Onboarding.
     */
    @Test
    public void signInByEmailReachesHome() throws IOException {
        String email = newEmail();
        registeredAndOnboarded(email);
        Activity page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_in);
        type(page, R.id.editTextEmail_text, email);
        page = next(page, a -> shown(a, R.id.codePinView));
        assertEquals("enter the code we just emailed you", text(page, R.id.enter_your_));
        typePin(page, AppRun.backend().lastCode(email));
        Activity home = next(page, a -> a instanceof MainActivity);
        // Home is a fragment inside MainActivity, so the check looks at the attached fragment
        // class names.
        assertTrue(AppRun.fragments(home).contains(com.qa.pronti.fragments.Home.class.getName()));
    }

    @Test
    public void signInByPhoneReachesHome() throws IOException {
        String digits = newDigits();
        registeredAndOnboarded("+1" + digits);
        Activity page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_in);
        AppRun.click(page, R.id.phone_click);
        String phone = phoneOnPicker(page, "US", digits);
        assertEquals("+1" + digits, phone);
        page = next(page, a -> shown(a, R.id.codePinView));
        typePin(page, AppRun.backend().lastCode(phone));
        assertEquals(MainActivity.class, next(page, a -> a instanceof MainActivity).getClass());
    }

    /** The resend button on the sign-in code page asks for a new sign-in code (not a registration code). */
    @Test
    public void signInResendIssuesANewSignInCode() throws IOException {
        String email = newEmail();
        registeredAndOnboarded(email);
        Activity page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_in);
        type(page, R.id.editTextEmail_text, email);
        page = next(page, a -> shown(a, R.id.codePinView));
        // The code from the sign-in request, compared after the resend.
        String first = AppRun.backend().lastCode(email);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        AppRun.click(page, R.id.resendCode);
        page = until(page, a -> !shown(a, R.id.loading_wheel));
        // An error here would mean the resend went to a request the server refuses for a
        // registered contact.
        assertFalse(shown(page, R.id.error_phone_text));
        assertNotEquals(first, AppRun.backend().lastCode(email));

        typePin(page, AppRun.backend().lastCode(email));
        assertEquals(MainActivity.class, next(page, a -> a instanceof MainActivity).getClass());
    }

    @Test
    public void firstOnboardingPostsTheGenderAndReachesHome() throws IOException {
        Activity onboarding = signUp("Di", newEmail());
        AppRun.click(onboarding, R.id.female);
        AppRun.click(onboarding, R.id.nextButton);
        assertTrue(shown(onboarding, R.id.explore_app));
        assertFalse(shown(onboarding, R.id.genderSeekbar));

        // The let's-start button leads to MainActivity, and the greeting must show the name given
        // at sign-up.
        Activity home = until(AppRun.click(onboarding, R.id.letsstart), a -> a instanceof MainActivity);
        assertTrue(AppRun.texts(home).contains("Hello Di"));
        String token = "Bearer " + prefs().getString("token", null);
        // Choosing female on the first onboarding is stored as gender value 0, read back with the
        // saved token.
        assertEquals(0f, api().getStylePrefs(token).execute().body().getGender_data().getSetting_data().getCurr_value(), 0f);
        // substring(7) drops the 7 characters of "Bearer " so only the raw token is searched for
        // in the Robolectric log.
        assertFalse("the token is logged", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(token.substring(7))));
    }

    // ---- error paths ----

    @Test
    public void aWrongCodeIsRefusedOnSignUpAndOnSignIn() throws IOException {
        Activity page = nameAndContinue("Ed");
        String email = newEmail();
        type(page, R.id.editTextEmail_text, email);
        page = next(page, a -> shown(a, R.id.codePinView));
        // A code one higher than the real one is always wrong, so the page must stay on
        // RegisterSignIn and show the error.
        typePin(page, otherCode(AppRun.backend().lastCode(email)));
        page = next(page, a -> !shown(a, R.id.loading_wheel));
        assertEquals(RegisterSignIn.class, page.getClass());
        assertEquals("Wrong validation code.", text(page, R.id.error_phone_text));

        // The same check on sign-in uses a second, seeded account.
        String member = newEmail();
        registeredAndOnboarded(member);
        page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_in);
        type(page, R.id.editTextEmail_text, member);
        page = next(page, a -> shown(a, R.id.codePinView));
        typePin(page, otherCode(AppRun.backend().lastCode(member)));
        page = next(page, a -> !shown(a, R.id.loading_wheel));
        assertEquals(RegisterSignIn.class, page.getClass());
        assertEquals("Wrong validation code.", text(page, R.id.error_phone_text));
    }

    /** A sign-in request that the server refuses (the contact was removed after its status was read) is reported. */
    @Test
    public void aRefusedSignInRequestIsReported() {
        // The contact is never registered, so calling login directly makes the server refuse the
        // request; this path is otherwise reached only when the status check passed first.
        Activity page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_in);
        type(page, R.id.editTextEmail_text, newEmail());
        ((RegisterSignIn) page).login(null);   // 404
        page = until(page, a -> !shown(a, R.id.loading_wheel));
        assertEquals("Please try again later.", text(page, R.id.error_phone_text));
    }

    @Test
    public void signInWithAnUnknownContactSaysItIsNotRegistered() {
        Activity page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_in);
        type(page, R.id.editTextEmail_text, newEmail());
        // An unknown address fails the status check, so the error shows and the code page is never
        // reached.
        page = next(page, a -> !shown(a, R.id.loading_wheel));
        assertEquals("This email is not registered.", text(page, R.id.error_phone_text));
        assertFalse(shown(page, R.id.codePinView));
    }

    @Test
    public void signUpWithARegisteredContactSaysSo() throws IOException {
        String email = newEmail();
        registeredAndOnboarded(email);
        Activity page = nameAndContinue("Flo");
        type(page, R.id.editTextEmail_text, email);
        // Sign-up checks the contact first and stops on an existing account.
        page = next(page, a -> !shown(a, R.id.loading_wheel));
        assertEquals("This email is already registered.", text(page, R.id.error_phone_text));
        assertFalse(shown(page, R.id.codePinView));
    }

    /** Next is offered only when the field on the page is filled in: name, e-mail, phone, then the code. */
    @Test
    public void nextIsOfferedOnlyForAFilledField() {
        // Walks every page of sign-up and checks that the Next button appears only while the
        // page's field has content.
        Activity page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_up);
        assertFalse(shown(page, R.id.nextButtonEnabled));
        type(page, R.id.editTextName_text, "Gus");
        AppRun.click(page, R.id.nextButtonEnabled);
        assertFalse("Next on the empty e-mail page", shown(page, R.id.nextButtonEnabled));
        // Going back must keep the typed name and show Next again.
        AppRun.click(page, R.id.back_enter_phone);
        assertTrue("Next back on the filled name page", shown(page, R.id.nextButtonEnabled));
        AppRun.click(page, R.id.nextButtonEnabled);

        type(page, R.id.editTextEmail_text, newEmail());
        assertTrue(shown(page, R.id.nextButtonEnabled));
        // Switching to the phone page shows an empty phone field, so Next is hidden until
        // returning to e-mail.
        AppRun.click(page, R.id.phone_click);
        assertFalse("Next on the empty phone page", shown(page, R.id.nextButtonEnabled));
        AppRun.click(page, R.id.email_click);

        page = next(page, a -> shown(a, R.id.codePinView));
        assertFalse("Next on the empty code page", shown(page, R.id.nextButtonEnabled));
        // Five digits are fewer than the six that otherCode pads codes to, so Next stays hidden
        // and no wrong code is sent.
        typePin(page, "12345");
        assertFalse(shown(page, R.id.nextButtonEnabled));
    }

    // ---- helpers ----

    private static String newEmail() {
        return "user" + users.incrementAndGet() + "@example.com";
    }

    private static String newDigits() {
        // A long sum keeps the digit count fixed; counter value 5 gives "7700000005".
        return String.valueOf(7700000000L + users.incrementAndGet());
    }

    /** Welcome -> Sign up -> the name -> Next: the contact page. */
    private static Activity nameAndContinue(String name) {
        // Launch is followed to the Welcome screen before Sign up is pressed.
        Activity page = AppRun.click(AppRun.follow(AppRun.start(Launch.class)), R.id.sign_up);
        assertEquals(RegisterSignIn.class, page.getClass());
        type(page, R.id.editTextName_text, name);
        // Next on the name page must lead to the e-mail field being shown.
        return next(page, a -> shown(a, R.id.editTextEmail_text));
    }

    /** Signs up by e-mail through the screens, up to the screen after the code. */
    private static Activity signUp(String name, String email) {
        Activity page = nameAndContinue(name);
        type(page, R.id.editTextEmail_text, email);
        page = next(page, a -> shown(a, R.id.codePinView));
        // The real code from the backend, so this helper always finishes the sign-up.
        typePin(page, AppRun.backend().lastCode(email));
        // Returns the first screen outside RegisterSignIn, which the callers expect to be
        // Onboarding.
        return next(page, a -> !(a instanceof RegisterSignIn));
    }

    /** Picks the country on the picker and types a national number; returns the full number. */
    private static String phoneOnPicker(Activity page, String country, String digits) {
        // The picker's selected country supplies the dialling code; for "US" that code is 1.
        CountryCodePicker picker = page.findViewById(R.id.countryCodePicker);
        picker.setCountryForNameCode(country);
        type(page, R.id.editTextPhone_text, digits);
        // The same full number the app sends, used to look up that number's code.
        return "+" + picker.getSelectedCountryCode() + digits;
    }

    /** Presses the shown Next button and waits until the page is where it should be. */
    private static Activity next(Activity page, Predicate<Activity> reached) {
        // Fails at once if Next is hidden, so a test cannot silently press a button the user could
        // not see.
        assertTrue("Next is not offered", shown(page, R.id.nextButtonEnabled));
        return until(AppRun.click(page, R.id.nextButtonEnabled), reached);
    }

    /** Lets the network answer (it may take longer than one settle) and follows the activities started. */
    private static Activity until(Activity activity, Predicate<Activity> reached) {
        // The predicate is tested before each round, so a page that is already there costs no
        // settle; after 60 rounds the loop stops.
        for (int i = 0; i < 60 && !reached.test(activity); i++) {
            AppRun.settle();
            activity = AppRun.follow(activity);
        }
        // The failure message names the activity reached and its texts, to show where the flow
        // stopped.
        assertTrue("not reached; on " + activity.getClass().getSimpleName() + " " + AppRun.texts(activity), reached.test(activity));
        return activity;
    }

    private static boolean shown(Activity activity, int id) {
        // The null check covers ids missing from the current layout; isShown also needs the view's
        // parents to be visible.
        return activity.findViewById(id) != null && activity.findViewById(id).isShown();
    }

    private static void type(Activity activity, int id, String text) {
        // Typing into a hidden field fails the test, as a user could not do it.
        assertTrue(shown(activity, id));
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void typePin(Activity activity, String code) {
        // The pin view is a text view, so the whole code is set at once.
        type(activity, R.id.codePinView, code);
    }

    private static String text(Activity activity, int id) {
        // Reading an error message that is not shown fails the test.
        assertTrue(shown(activity, id));
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String otherCode(String code) {
        // Adds one and wraps at a million, keeping six digits: "123456" gives "123457", "999999"
        // gives "000000".
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    private static android.content.SharedPreferences prefs() {
        // The same preferences file and mode the app writes its token and name to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    private static JsonPlaceHolderAPI api() {
        // A new client for each call, built on the backend's URL with Gson conversion, using the
        // app's own API interface.
        return new Retrofit.Builder().baseUrl(AppRun.backend().url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(JsonPlaceHolderAPI.class);
    }

    /** A user who signed up (by phone or e-mail) and went through onboarding earlier, through the app's API. */
    private static void registeredAndOnboarded(String contact) throws IOException {
        // The contact type is chosen by the presence of "@"; anything else is sent as a phone
        // number.
        JsonPlaceHolderAPI api = api();
        String token;
        if (contact.contains("@")) {
            api.registerUserEmail(new Email(contact)).execute();
            // The code is taken from the backend and confirmed at once; the response body holds
            // the token used to onboard.
            token = api.confirmRegistrationEmail(new EmailValidation(contact, AppRun.backend().lastCode(contact))).execute().body().getToken();
        } else {
            api.registerUser(new Phone(contact)).execute();
            token = api.confirmRegistration(new PhoneValidation(contact, AppRun.backend().lastCode(contact))).execute().body().getToken();
        }
        // The onboarding post must succeed, so the account later signs in to Home.
        assertTrue(api.onboard(new OnboardingModel(1, new ArrayList<>(), new FirstOccasion(180, "casual")), "Bearer " + token)
                .execute().isSuccessful());
    }
}
