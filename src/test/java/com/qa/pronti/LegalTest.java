/*
 * Walks the rest of Home's drawer from a signed-in MainActivity: legal texts, the contact email,
 * the tutorial and the feedback survey. The tests check screen texts, outgoing intents and what
 * the backend recorded. Tests reuse InvitesTest's drawer, clickText and type helpers. One test
 * points the static Globals.API_URL at a failing path, so the After method resets it. Surveys are
 * read by reflection from private fields of the backend object.
 */
package com.qa.pronti;

import static com.qa.pronti.InvitesTest.clickText;
import static com.qa.pronti.InvitesTest.drawer;
import static com.qa.pronti.InvitesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Legal, contact, tutorial and feedback from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LegalTest {

    private String token;
    /**
     * The Home screen reached in setup, from which every test opens the drawer.
     */
    private Activity main;

    @Before
    public void signedIn() {
        AppRun.backend();
        token = AppRun.signedInUser("Ada");
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
    }

    @After
    public void backendAddress() {
        // API_URL is static and one test changes it, so it is reset to the backend's address after
        // every test.
        Globals.API_URL = AppRun.backend().url();
    }

    // --- jobs ---

    @Test
    public void legalShowsTermsAndPrivacyPolicyWhoseComposeOpensContactUs() throws Exception {
        Activity legal = drawer(main, R.id.legal);
        assertEquals(Legal.class, legal.getClass());

        Activity terms = clickText(legal, "Terms and Conditions");
        assertEquals(TermsAndConditions.class, terms.getClass());
        assertEquals("Terms and Conditions", text(terms, R.id.legal_title));
        assertEquals("Last updated: 1 January 2024", text(terms, R.id.subtitle));
        assertTrue(text(terms, R.id.body).startsWith("These terms apply to your use of the Pronti app."));
        // The wheel is hidden once the text has loaded.
        assertEquals(View.INVISIBLE, terms.findViewById(R.id.loading_wheel).getVisibility());
        AppRun.png(terms, new File("target/screens/terms.png"));

        // Legal stays open under Terms, so its other link is still clickable.
        Activity privacy = clickText(legal, "Privacy Policy");
        assertEquals(PrivacyPolicy.class, privacy.getClass());
        assertEquals("Privacy Policy", text(privacy, R.id.legal_title));
        assertTrue(text(privacy, R.id.body).startsWith("We keep the details you give us"));
        AppRun.png(privacy, new File("target/screens/privacy.png"));

        // The privacy text carries its own Contact us link.
        Activity contact = clickText(privacy, "Contact us");
        assertEquals(ContactUs.class, contact.getClass());
        clickText(contact, "Write us an email");
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:hello@wardrobe-app.example", email.getDataString());

        // Back finishes Legal and returns to MainActivity.
        assertEquals(MainActivity.class, clickText(legal, "‹ Back").getClass());
        assertTrue(legal.isFinishing());
    }

    @Test
    public void legalShowsTheUserAgreement() {
        Activity agreement = clickText(drawer(main, R.id.legal), "User Agreement");
        assertEquals(UserAgreement.class, agreement.getClass());
        assertEquals("User Agreement", text(agreement, R.id.legal_title));
        assertEquals("Last updated: 1 January 2024", text(agreement, R.id.subtitle));
        assertTrue(text(agreement, R.id.body).startsWith("By using Pronti you agree"));
        assertEquals(View.INVISIBLE, agreement.findViewById(R.id.loading_wheel).getVisibility());
    }

    @Test
    public void tutorialShowsHowProntiWorksAndLeadsBackToMain() throws Exception {
        Activity tutorial = drawer(main, R.id.view_tutorial);
        assertEquals(ViewTutorial.class, tutorial.getClass());
        assertTrue(AppRun.texts(tutorial).contains("How Pronti works"));
        AppRun.png(tutorial, new File("target/screens/tutorial.png"));
        assertEquals(MainActivity.class, clickText(tutorial, "Got it").getClass());
    }

    @Test
    public void contactUsFromTheDrawerComposesAnEmailAndBackReturnsToMain() {
        Activity contact = drawer(main, R.id.contact_us);
        assertEquals(ContactUs.class, contact.getClass());
        clickText(contact, "Write us an email");
        assertEquals("mailto:hello@wardrobe-app.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(MainActivity.class, clickText(contact, "‹ Back").getClass());
    }

    @Test
    public void helpImproveSendsTheAnswersAndReturnsToMain() throws Exception {
        Activity help = drawer(main, R.id.help_improve_pronti);
        assertEquals(HelpImprove.class, help.getClass());
        type(help, R.id.et_question_1, "More colours");
        type(help, R.id.et_question_2, "The outfits");
        help.findViewById(R.id.img_very_disappointed).performClick();
        // The second face replaces the first, so only "somewhat" is sent.
        help.findViewById(R.id.img_somewhat_disappointed).performClick();
        type(help, R.id.et_question_4, "ada@example.com");
        // The checkbox toggles the checkmark, which is sent as help_further true.
        help.findViewById(R.id.img_checkbox).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.img_checkmark).getVisibility());
        AppRun.png(help, new File("target/screens/help_improve.png"));

        // Submitting returns to MainActivity once the backend accepts the survey.
        assertEquals(MainActivity.class, AppRun.click(help, R.id.submit_btn).getClass());
        List<JsonObject> sent = feedbackOnBackend();
        // Exactly one survey must be recorded for this user.
        assertEquals(1, sent.size());
        JsonObject survey = sent.get(0);
        assertEquals("More colours", survey.get("how_can_we_improve").getAsString());
        assertEquals("The outfits", survey.get("what_do_you_already_like").getAsString());
        assertEquals("somewhat", survey.get("feel_if_no_longer_use_pronti").getAsString());
        assertEquals("ada@example.com", survey.get("email_address").getAsString());
        assertTrue(survey.get("help_further").getAsBoolean());
        assertEquals("android", survey.get("platform").getAsString());
    }

    @Test
    public void helpImproveCancelSendsNothingAndAnEmptySurveyIsRefused() throws Exception {
        Activity help = drawer(main, R.id.help_improve_pronti);
        help.findViewById(R.id.img_checkbox).performClick();
        // A second click toggles the checkbox back off.
        help.findViewById(R.id.img_checkbox).performClick();
        assertEquals(View.INVISIBLE, help.findViewById(R.id.img_checkmark).getVisibility());
        help.findViewById(R.id.submit_btn).performClick();
        AppRun.settle();
        assertNull(shadowOf(help).getNextStartedActivity());   // the backend refused it: the user stays on the form

        // Cancel and the cross both return to MainActivity without submitting.
        assertEquals(MainActivity.class, AppRun.click(help, R.id.cancel_view).getClass());
        assertEquals(MainActivity.class, AppRun.click(help, R.id.legal_cross).getClass());
        assertTrue(help.isFinishing());
        assertTrue(feedbackOnBackend().isEmpty());
    }

    // --- error paths ---

    @Test
    public void legalTextsThatFailToLoadDoNotCrash() {
        Globals.API_URL = AppRun.backend().url() + "missing/";   // every request answers 404
        Activity privacy = AppRun.start(PrivacyPolicy.class);
        // A failed privacy text leaves an empty body, while the other two texts show an error
        // message.
        assertEquals("", text(privacy, R.id.body));
        Activity terms = AppRun.start(TermsAndConditions.class);
        assertEquals("The terms could not be loaded. Please try again later.", text(terms, R.id.body));
        Activity agreement = AppRun.start(UserAgreement.class);
        assertEquals("The user agreement could not be loaded. Please try again later.", text(agreement, R.id.body));
    }

    // --- helpers ---

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The surveys that the backend stand-in recorded for this user. */
    @SuppressWarnings("unchecked")
    private List<JsonObject> feedbackOnBackend() throws Exception {
        // The chain goes from the backend's store, through tokens (token to user id) and users (id
        // to user), to that user's feedback list. Each field name must match exactly.
        Object store = field(AppRun.backend(), "store");
        Object id = ((Map<String, Integer>) field(store, "tokens")).get(token);
        Object user = ((Map<Integer, Object>) field(store, "users")).get(id);
        return (List<JsonObject>) field(user, "feedback");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so an inherited field throws
        // NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        // Needed to read private fields.
        field.setAccessible(true);
        return field.get(owner);
    }
}
