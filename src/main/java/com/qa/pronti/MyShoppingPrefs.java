/*
 * Runs a four-page shopping-preferences questionnaire in a ViewPager2, filled from the server and
 * sent back to it at the end. onCreate builds the pager and the bearer token, then getPrefs
 * fetches the saved answers and copies them into the "sharedPrefs" store. The activity keeps no
 * answers in fields: submitOnboarding rebuilds the whole request from stored keys, so getPrefs and
 * the submission must use the same key strings. nextFragment moves through pages 0 to 3 and on the
 * last one submits, then opens MainActivity or finishes depending on the "from" extra.
 */
package com.qa.pronti;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.qa.pronti.fragments.ShoppingFrags.Brands;
import com.qa.pronti.fragments.ShoppingFrags.Shopping2;
import com.qa.pronti.fragments.ShoppingFrags.Shopping3;
import com.qa.pronti.fragments.ShoppingFrags.Shopping4;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.shoppingOnboarding.BudgetData;
import com.qa.pronti.models.shoppingOnboarding.BudgetValue;
import com.qa.pronti.models.shoppingOnboarding.GetShopping;
import com.qa.pronti.models.shoppingOnboarding.SegmentValue;
import com.qa.pronti.models.shoppingOnboarding.ShoppingQuestionsPut;
import com.qa.pronti.models.shoppingOnboarding.Value;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyShoppingPrefs extends FragmentActivity {
    private ViewPager2 viewPager;
    /**
     * Returned by getItemCount; it must agree with the four cases in createFragment and with the
     * page indices 0 to 3 that nextFragment switches on.
     */
    private static final int NUM_PAGES = 4;
    private FragmentStateAdapter pagerAdapter;
    SharedPreferences sharedPreferences;
    String token;
    /**
     * The "from" intent extra: "menu" makes leaving open MainActivity, any other value finishes
     * this activity, and "main" also triggers getRecs after a successful submission.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping_prefs);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new ScreenSlidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // The stored token is prefixed with "Bearer " once here, and that string is passed to both
        // API calls in this class.
        token = sharedPreferences.getString("token", null);
        token = "Bearer " + token;
        // The fetch runs asynchronously after the adapter is set, so the pages can be created
        // before these stored keys are refreshed.
        getPrefs();
    }

    /**
     * Builds its own Retrofit client, fetches GetShopping and writes every section through one
     * editor that is applied once at the end. On an unsuccessful response or a network failure
     * nothing is written, so any earlier stored values stay.
     */
    public void getPrefs() {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<GetShopping> call = jsonPlaceHolderAPI.getShoppingQuestions(token);

        call.enqueue(new Callback<GetShopping>() {
            @Override
            public void onResponse(Call<GetShopping> call, Response<GetShopping> response) {
                if (response.isSuccessful()) {
                    GetShopping shopping = response.body();
                    List<Value> ageValues = shopping.getAge_data().getAge_values();
                    // Only selected ages are written. If several are selected, the last one wins
                    // because each put overwrites "ageData". If none is selected, the key keeps
                    // its old value and submitOnboarding falls back to "25-29".
                    for (Value age : ageValues) {
                        if (age.getSelected()) {
                            Log.e("age1", age.getDescription());
                            editor.putString("ageData", age.getDescription());
                        }
                    }
                    List<Value> countryValues = shopping.getCountry_data().getCountry_values();
                    // Same rule as age: last selected wins, and with no stored value the
                    // submission uses "Canada".
                    for (Value country : countryValues) {
                        if (country.getSelected()) {
                            editor.putString("country", country.getDescription());
                        }
                    }

                    BudgetData budgetData = shopping.getBudget_data();
                    Log.e("PLEASE", budgetData.toString());
                    // Every budget option is written, selected or not, so options the server
                    // reports as unselected are reset to false. submitOnboarding reads them back
                    // only under "$" to "$$$$$", so the descriptions must match those strings to
                    // be sent.
                    List<Value> budgetValues = budgetData.getBudget_values();
                    for (Value budget : budgetValues) {
                        editor.putBoolean(budget.getDescription(), budget.getSelected());
                    }

                    List<Value> segmentValues = shopping.getSegment_data().getSegment_values();
                    for (Value segment : segmentValues) {
                        editor.putBoolean(segment.getDescription(), segment.getSelected());
                        // Also under its type ("luxury" … "discount"), the key the pages and the submission use.
                        editor.putBoolean(segment.getType(), segment.getSelected());
                    }

                    // All brands are written, selected or not. A brand whose lowercase name is not
                    // among the 22 keys submitOnboarding reads is stored but never sent.
                    List<SegmentValue> brandValues = shopping.getBrand_data().getBrand_values();
                    for (SegmentValue brand : brandValues) {
                        // The brand keys are lowercase, as the brands page and the submission use them.
                        editor.putBoolean(brand.getDescription().toLowerCase(), brand.getSelected());
                    }

                    ArrayList<BudgetValue> growthValues = shopping.getGrowth_colours_data().getBudget_values();
                    // Index 0 is read as the growth/style value and index 1 as the colours value,
                    // so the server's list order decides which is which. For example, a curr_value
                    // of 0.5 at index 0 is stored as 0.5 under both "style" and "growthData".
                    BudgetValue growth = growthValues.get(0);
                    // Stored as "style" and "colour", and as "growthData" and "coloursData" for
                    // Shopping4 to show and submitOnboarding to send when the sliders are not moved.
                    editor.putFloat("style", growth.getCurr_value());
                    editor.putFloat("growthData", growth.getCurr_value());
                    BudgetValue colours = growthValues.get(1);
                    editor.putFloat("colour", colours.getCurr_value());
                    editor.putFloat("coloursData", colours.getCurr_value());

                    // apply commits every section together and writes to disk in the background.
                    editor.apply();
                }
            }

            // A network failure is ignored, so the pages and the submission fall back to whatever
            // was stored before.
            @Override
            public void onFailure(Call<GetShopping> call, Throwable t) {

            }
        });
    }

    /**
     * Pages 0 to 2 each advance by one with a smooth scroll. Page 3 is the end: it submits, then
     * leaves the same way skip does. The pager is looked up again by id; this is the same view
     * that the field holds.
     */
    public void nextFragment(View view) {
        final ViewPager2 viewPager = findViewById(R.id.viewpager);
        int frag = viewPager.getCurrentItem();
        switch (frag) {
            case 0:
                viewPager.setCurrentItem(1, true);
                break;
            case 1:
                viewPager.setCurrentItem(2, true);
                break;
            case 2:
                viewPager.setCurrentItem(3, true);
                break;
            case 3:
                submitOnboarding();
                // With "menu", MainActivity is started on top and this activity is not finished.
                // Otherwise finish() returns to the screen that launched it.
                if (from.equals("menu")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Leaves by the same rule as the last page but sends nothing. Values that getPrefs already
     * stored are kept.
     */
    public void skip(View view) {
        if (from.equals("menu")) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Reads every answer back from SharedPreferences, using a default where none is stored, and
     * adds only the true flags to each list in a fixed order. For example, if only "$$" and "$$$"
     * are true, prices is ["$$", "$$$"] however they were stored.
     */
    public void submitOnboarding() {
        String ageData = sharedPreferences.getString("ageData", "25-29");
        String country = sharedPreferences.getString("country", "Canada");
        ArrayList<String> prices = new ArrayList<>();
        ArrayList<String> segments = new ArrayList<>();
        ArrayList<String> brands = new ArrayList<>();

        boolean cheap = sharedPreferences.getBoolean("$",false);
        boolean meh = sharedPreferences.getBoolean("$$",false);
        boolean average = sharedPreferences.getBoolean("$$$",false);
        boolean pricey = sharedPreferences.getBoolean("$$$$",false);
        boolean expensive = sharedPreferences.getBoolean("$$$$$",false);

        if (cheap) prices.add("$");
        if (meh) prices.add("$$");
        if (average) prices.add("$$$");
        if (pricey) prices.add("$$$$");
        if (expensive) prices.add("$$$$$");

        // These are the segment type keys written by getPrefs' second put, not the descriptions.
        boolean lux = sharedPreferences.getBoolean("luxury",false);
        boolean affLux = sharedPreferences.getBoolean("affordable luxury",false);
        boolean premium = sharedPreferences.getBoolean("premium",false);
        boolean mid = sharedPreferences.getBoolean("mid market",false);
        boolean value = sharedPreferences.getBoolean("value",false);
        boolean discount = sharedPreferences.getBoolean("discount",false);
        if (lux) segments.add("luxury");
        if (affLux) segments.add("affordable luxury");
        if (premium) segments.add("premium");
        if (mid) segments.add("mid market");
        if (value) segments.add("value");
        if (discount) segments.add("discount");

        // Brand keys are the lowercase names written by getPrefs. The list order here, not the
        // selection order, sets the order sent.
        boolean wm = sharedPreferences.getBoolean("walmart", false);
        boolean pr = sharedPreferences.getBoolean("primark", false);
        boolean on = sharedPreferences.getBoolean("old navy", false);
        boolean ma = sharedPreferences.getBoolean("macy's", false);
        boolean gap = sharedPreferences.getBoolean("gap", false);
        boolean ar = sharedPreferences.getBoolean("ardene", false);
        boolean ad = sharedPreferences.getBoolean("adidas", false);
        boolean zar = sharedPreferences.getBoolean("zara", false);
        boolean hm = sharedPreferences.getBoolean("h&m", false);
        boolean aritz = sharedPreferences.getBoolean("aritzia", false);
        boolean co = sharedPreferences.getBoolean("coach", false);
        boolean nike = sharedPreferences.getBoolean("nike", false);
        boolean levi = sharedPreferences.getBoolean("levi's", false);
        boolean lula = sharedPreferences.getBoolean("lululemon", false);
        boolean kors = sharedPreferences.getBoolean("michael kors", false);
        boolean spade = sharedPreferences.getBoolean("kate spade", false);
        boolean club = sharedPreferences.getBoolean("club monaco", false);
        boolean tory = sharedPreferences.getBoolean("tory burch", false);
        boolean chanel = sharedPreferences.getBoolean("chanel", false);
        boolean dior = sharedPreferences.getBoolean("dior", false);
        boolean louis = sharedPreferences.getBoolean("louis vuitton", false);
        boolean gucci = sharedPreferences.getBoolean("gucci", false);
        if (wm) brands.add("walmart");
        if (pr) brands.add("primark");
        if (on) brands.add("old navy");
        if (ma) brands.add("macy's");
        if (gap) brands.add("gap");
        if (ar) brands.add("ardene");
        if (ad) brands.add("adidas");
        if (zar) brands.add("zara");
        if (hm) brands.add("h&m");
        if (aritz) brands.add("aritzia");
        if (co) brands.add("coach");
        if (nike) brands.add("nike");
        if (levi) brands.add("levi's");
        if (lula) brands.add("lululemon");
        if (kors) brands.add("michael kors");
        if (spade) brands.add("kate spade");
        if (club) brands.add("club monaco");
        if (tory) brands.add("tory burch");
        if (chanel) brands.add("chanel");
        if (dior) brands.add("dior");
        if (louis) brands.add("louis vuitton");
        if (gucci) brands.add("gucci");

        // Defaults to 1 when neither getPrefs nor a page has stored these keys.
        float growth = sharedPreferences.getFloat("growthData",1);
        float colours = sharedPreferences.getFloat("coloursData",1);

        ShoppingQuestionsPut shoppingQuestionsPut = new ShoppingQuestionsPut(ageData, country, prices, segments, brands, growth, colours);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> response = jsonPlaceHolderAPI.shoppingOnboarding(shoppingQuestionsPut, token);
        Log.e("BE", shoppingQuestionsPut.toString());

        // "shopping onboarded" is set before the request is sent, so it stays true even if the
        // submission fails.
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shopping onboarded", true);
        editor.apply();

        response.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()) {
                    Log.e("Success", response.body().getMessage());
                    // Only when launched with "main", getRecs is called with the same token on a
                    // newly constructed MainActivity.
                    if (from.equals("main")) {
                        MainActivity main = new MainActivity();
                        main.getRecs(token);
                    }
                } else {
                    Log.e("Fail1", response.toString());
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("Fail2", t.getMessage());

            }
        });
    }

    /**
     * Maps positions 0 to 3 to the four pages. The null default is never reached, because
     * getItemCount limits positions to NUM_PAGES.
     */
    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            @SuppressLint("CommitPrefEdits") SharedPreferences.Editor sharedPrefsEdit = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            switch (position) {
                case 0:
                    return new Shopping2();
                case 1:
                    return new Shopping3();
                case 2:
                    return new Brands();
                case 3:
                    return new Shopping4();
                default:
                    return null;
            }
        }
        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }
}
