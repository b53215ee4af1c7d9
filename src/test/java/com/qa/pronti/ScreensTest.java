/*
 * Opens every listed activity, every listed navigation destination of MainActivity and every
 * listed dialog fragment as a signed-in user, recording failures instead of throwing them. check
 * runs one opener and adds "name: throwable" to failures, so a single run reports every screen
 * that breaks. Each test then compares failures with an empty list, which puts all of them in the
 * assertion message. JUnit makes a new instance for each test, so failures starts empty in both.
 */
package com.qa.pronti;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Every screen of the build opens with its layout: each activity, each destination of MainActivity, each dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Holds one entry per screen that threw; check fills it and the final assertEquals of each
     * test reads it.
     */
    private final List<String> failures = new ArrayList<>();

    @Before
    public void signedIn() {
        // Runs before each test, so both tests have a signed-in user whose token is in the app's
        // preferences.
        AppRun.backend();
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("token", AppRun.signedInUser("Screens")).commit();
    }

    private void check(String name, Runnable open) {
        // Throwable, not Exception, so assertion errors and other Errors raised by a screen are
        // recorded too.
        try {
            open.run();
        } catch (Throwable t) {
            failures.add(name + ": " + t);
        }
    }

    @Test
    public void everyActivityOpens() {
        String[] names = {"Launch", "Welcome", "MainActivity", "ChangeOutfit", "ChooseFromCloset", "ColorCombos", "ContactUs",
                "Gender", "HelpImprove", "Invite2", "Legal", "MyShoppingPrefs", "MyStyle", "MyStylePreferences", "NewUser",
                "Onboarding", "OnboardingLastScreen", "OnboardingLoading", "PendingInvites", "PreReferral", "PrivacyPolicy",
                "Recommend", "RecoveryEmail1", "RecoveryEmail2", "Referral", "RegisterSignIn", "ResetPassword", "ShopCloset",
                "ShoppingOnboarding", "SignUp", "StockImages", "StyleDetails", "TermsAndConditions", "ViewTutorial", "CameraSetup"};
        for (String name : names)
            check(name, () -> {
                // Every activity gets the same set of extras, the union of what the various
                // screens read; an activity ignores extras it never looks up. The class name is
                // built from the simple name, so a misspelt entry is reported as that screen's
                // failure.
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.qa.pronti." + name)
                        .putExtra("GoTo", "SignUp").putExtra("occasionTagID", 180).putExtra("occasionName", "casual")
                        .putExtra("from", "main").putExtra("desc", "Top").putExtra("outfit_id", "1")
                        .putExtra("item_ids", new HashMap<String, Integer>()).putExtra("item_imageurls", new HashMap<String, String>());
                AppRun.start(intent);
            });
        // This MainActivity is in a different package and is started by class instead of by name.
        check("com.peldatix.pronti.MainActivity", () -> AppRun.start(com.peldatix.pronti.MainActivity.class));
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void everyDestinationAndDialogOpens() {
        // A stored recommendation in JSON, so destinations that read "shoppingRec" find one.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("shoppingRec", "{\"item\": {\"name\": \"Shirt\", \"currency_code\": \"CAD\"}}").commit();
        FragmentActivity main = (FragmentActivity) AppRun.start(MainActivity.class);
        // One bundle serves every destination and every dialog, and each takes only the keys it
        // reads.
        Bundle args = new Bundle();
        args.putString("cardType", "1");
        args.putInt("item_id", 1);
        args.putString("item_category", "Top");
        args.putStringArrayList("primary_colors", new ArrayList<>(Collections.singletonList("Navy")));
        args.putStringArrayList("secondary_colors", new ArrayList<String>());
        args.putString("tagIDs", "{\"casual\": 180}");
        int[] destinations = {R.id.home, R.id.not_enough_items, R.id.add_occasion, R.id.add_your_own_occasion,
                R.id.create_new_occasion, R.id.closet, R.id.itemDetails, R.id.favs, R.id.favItems, R.id.favOutfits,
                R.id.favItemDetails, R.id.favouriteOutfitsWearNow, R.id.shoppingMenu, R.id.shoppingMap,
                R.id.locationToggleCard, R.id.shoppingItemDetails};
        for (int destination : destinations)
            check(main.getResources().getResourceEntryName(destination), () -> {
                // Each destination is navigated to from wherever the previous one left the
                // controller, not from a new activity.
                Navigation.findNavController(main, R.id.fragment2).navigate(destination, args);
                AppRun.settle();
            });
        String[] dialogs = {"BudgetReference", "CameraPopUp", "CropperPopup", "DeleteItem", "DeleteItemsCloset", "DeleteOccasion",
                "DeletedItems", "DontHaveNumber", "EditCategory", "EditColor", "EditItem", "EditOccasion", "NoInvite", "NoOutfits",
                "Occasion", "OpenTips", "RemoveFavouriteItem", "ShoppingBear", "Uploaded", "WearNow", "WearOutfitNow"};
        for (String name : dialogs)
            check(name, () -> {
                DialogFragment dialog;
                try {
                    // Each dialog class is built with its no-argument constructor. A missing
                    // class, a missing constructor or a class that is not a DialogFragment becomes
                    // that dialog's recorded failure.
                    dialog = (DialogFragment) Class.forName("com.qa.pronti.modals." + name).newInstance();
                } catch (ReflectiveOperationException e) {
                    // The Runnable cannot throw checked exceptions, so the reflective one is
                    // wrapped.
                    throw new IllegalStateException(e);
                }
                dialog.setArguments(args);
                try {
                    dialog.show(main.getSupportFragmentManager(), name);
                    AppRun.settle();
                } finally {
                    // This runs in finally, so the dialog is removed even when show or settling
                    // throws, and the next dialog starts without it. Allowing state loss keeps the
                    // removal from failing if the state was already saved.
                    main.getSupportFragmentManager().beginTransaction().remove(dialog).commitNowAllowingStateLoss();
                }
            });
        assertEquals(new ArrayList<String>(), failures);
    }
}
