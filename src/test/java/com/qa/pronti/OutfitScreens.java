/*
 * Renders the outfit screens and their dialogs into PNG files for people to look at. It reuses
 * OutfitsTest's sign-in, upload and navigation helpers to build a closet, open an occasion and
 * step from Recommend to ChangeOutfit and ChooseFromCloset. Dialog screens are drawn from their
 * own window, because they are not part of the activity's view tree.
 */
package com.qa.pronti;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;

/**
 * The outfit screens as PNGs in target/outfits/, to look at: Recommend, WearNow, ChangeOutfit,
 * ChooseFromCloset and NoOutfits. Run only when named (-Dtest=OutfitScreens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class OutfitScreens {

    /**
     * Every PNG goes here; dialog() creates the folder if it is missing.
     */
    private static final File DIR = new File("target/outfits");

    @Test
    public void screens() throws IOException {
        // The OutfitsTest instance is made by hand, so its signIn() must be called before the
        // uploads, which use its token.
        OutfitsTest app = new OutfitsTest();
        app.signIn();
        app.upload("top.png", "casual");
        app.upload("jacket.png", "casual");
        app.upload("accessory.png", "casual");
        // Its id is kept so that deleting this top later leaves the office occasion with no
        // outfit.
        int officeTop = app.upload("top.png", "office");
        app.upload("bottom.png", "office");
        Activity home = OutfitsTest.home(); // the office card counts one outfit; then its top leaves the closet
        Activity recommend = OutfitsTest.tapOccasion(home, "casual");
        AppRun.png(recommend, new File(DIR, "recommend.png"));

        Activity change = AppRun.click(recommend, R.id.change_outfit);
        AppRun.click(change, R.id.top);
        AppRun.png(change, new File(DIR, "change_outfit.png"));
        Activity choose = AppRun.click(change, R.id.change);
        AppRun.png(choose, new File(DIR, "choose_from_closet.png"));

        // Wear now opens a dialog over Recommend instead of a new activity, so it is captured
        // through dialog().
        AppRun.click(recommend, R.id.wear_now);
        dialog(recommend, new File(DIR, "wear_now.png"));

        // Deleting the office top after Home has loaded makes the office card open the no-outfits
        // dialog.
        app.call(new Request.Builder().url(AppRun.backend().url() + "v1/closet/items/" + officeTop).delete());
        dialog(OutfitsTest.tapOccasion(home, "office"), new File(DIR, "no_outfits.png"));
    }

    /** Draws the activity's dialog window into a PNG. */
    private static void dialog(Activity activity, File file) throws IOException {
        Dialog dialog = null;
        // If several dialog fragments are present, the last one in the list is the one drawn.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment)
                dialog = ((DialogFragment) f).getDialog();
        View root = dialog.getWindow().getDecorView();
        // The bitmap takes the size of the dialog's decor view, so only the dialog is drawn, not
        // the screen behind it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath());
    }
}
