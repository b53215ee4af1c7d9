package com.qa.pronti;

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
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qa.pronti.fragments.RecommendOutfit;
import com.qa.pronti.models.addOccasion.Occasion;
import com.qa.pronti.models.recommend.Outfit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Outfits for an occasion (issue 9): from Home's occasion cards to Recommend, its actions, and changing an outfit. */
@RunWith(RobolectricTestRunner.class)
public class OutfitsTest {

    private String token;

    @Before
    public void signIn() {
        AppRun.backend();
        token = AppRun.signedInUser("Ada");
        prefs().edit().putString("token", token).commit();
    }

    // ---- jobs ----

    @Test
    public void occasionCardShowsItsOutfits() {
        Activity recommend = openOccasion("casual");

        assertEquals(Recommend.class, recommend.getClass());
        assertTrue(AppRun.texts(recommend).contains("casual"));
        Outfit shown = shown(recommend);
        assertNotNull(shown.getTop());
        assertNotNull(shown.getBottom());
        assertNotNull(shown.getShoe());
    }

    // ---- helpers ----

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** Starts the app signed in, and taps the occasion's card on Home. */
    private Activity openOccasion(String description) {
        Activity main = AppRun.follow(AppRun.start(Launch.class));
        assertEquals(MainActivity.class, main.getClass());
        List<Occasion> occasions = new Gson().fromJson(prefs().getString("occasionsList", "[]"),
                new TypeToken<List<Occasion>>() { }.getType());
        int position = -1;
        for (int i = 0; i < occasions.size(); i++)
            if (occasions.get(i).getDescription().equals(description))
                position = i;
        RecyclerView cards = main.findViewById(R.id.rv_occasion_cards);
        cards.scrollToPosition(position);
        AppRun.settle();
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_occasion_card).performClick();
        AppRun.settle();
        return AppRun.follow(main);
    }

    /** The outfit on the page that the pager shows. */
    private static Outfit shown(Activity recommend) {
        ViewPager2 pager = recommend.findViewById(R.id.viewpager);
        for (Fragment f : ((FragmentActivity) recommend).getSupportFragmentManager().getFragments())
            if (f instanceof RecommendOutfit && f.isResumed() && f.isMenuVisible())
                return ((RecommendOutfit) f).getOutfit();
        throw new AssertionError("no outfit page is shown (pager at " + pager.getCurrentItem() + ")");
    }
}
