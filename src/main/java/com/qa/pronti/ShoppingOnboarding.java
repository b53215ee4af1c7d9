/*
 * Runs a five-page shopping questionnaire in a ViewPager2 and sends the answers to the backend.
 * onCreate builds the pager and reads the stored token. It then clears every price-level, style
 * and brand flag in the "sharedPrefs" store, so each run starts with nothing selected.
 * nextFragment advances one page per call and moves the breadcrumb dots; on the last page it calls
 * submitOnboarding, which reads those same flags back, builds the request body and enqueues it
 * with Retrofit. The last page and skip leave by the same rule: open MainActivity when "from" is
 * "menu", otherwise finish.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.qa.pronti.fragments.ShoppingFrags.Brands;
import com.qa.pronti.fragments.ShoppingFrags.Shopping1;
import com.qa.pronti.fragments.ShoppingFrags.Shopping2;
import com.qa.pronti.fragments.ShoppingFrags.Shopping3;
import com.qa.pronti.fragments.ShoppingFrags.Shopping4;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.shoppingOnboarding.ShoppingQuestionsPut;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShoppingOnboarding extends FragmentActivity{
    /**
     * token holds the "Bearer "-prefixed value sent with the request; from is the launch extra
     * that decides where skip and the last page go.
     */
    String token, from;
    SharedPreferences sharedPreferences;
    /**
     * Returned by the adapter's getItemCount; it has to match the five cases in createFragment and
     * the five page cases in nextFragment.
     */
    private static final int NUM_PAGES = 5;
    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;

    protected void onCreate(Bundle savedInstanceState)
    {
        getApplication().setTheme(R.style.Theme_Pronti);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_onboarding);

        // Read once here; skip and the last step of nextFragment compare it with "menu".
        from=getIntent().getStringExtra("from");


        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new ShoppingOnboarding.ScreenSlidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // The same "sharedPrefs" store that SignUp writes "token" into and StockImages reads it
        // from.
        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token=sharedPreferences.getString("token",null);
        // A stored token "abc" becomes "Bearer abc", which submitOnboarding passes to the API
        // call.
        token="Bearer "+token;


        // Sets all 33 selection flags to false: 5 price levels, 6 styles and 22 brands. Each key
        // must match, character for character, the key submitOnboarding reads, or a choice is
        // never sent. "ageData", "country", "growthData" and "coloursData" are not reset here, so
        // earlier values or the defaults are sent for them.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("$",false);
        editor.putBoolean("$$",false);
        editor.putBoolean("$$$",false);
        editor.putBoolean("$$$$",false);
        editor.putBoolean("$$$$$",false);
        editor.putBoolean("luxury",false);
        editor.putBoolean("affordable luxury",false);
        editor.putBoolean("premium",false);
        editor.putBoolean("mid market",false);
        editor.putBoolean("value",false);
        editor.putBoolean("discount",false);
        editor.putBoolean("walmart",false);
        editor.putBoolean("primark",false);
        editor.putBoolean("old navy",false);
        editor.putBoolean("macy's",false);
        editor.putBoolean("gap",false);
        editor.putBoolean("ardene",false);
        editor.putBoolean("adidas",false);
        editor.putBoolean("zara",false);
        editor.putBoolean("h&m",false);
        editor.putBoolean("aritzia",false);
        editor.putBoolean("coach",false);
        editor.putBoolean("nike",false);
        editor.putBoolean("levi's",false);
        editor.putBoolean("lululemon",false);
        editor.putBoolean("michael kors",false);
        editor.putBoolean("kate spade",false);
        editor.putBoolean("club monaco",false);
        editor.putBoolean("tory burch",false);
        editor.putBoolean("chanel",false);
        editor.putBoolean("dior",false);
        editor.putBoolean("louis vuitton",false);
        editor.putBoolean("gucci",false);
        // The pages pick their host by the "from" pref, which the menu's preferences leave at "menu".
        editor.putString("from", from);
        // apply updates the in-memory store at once and writes to disk later, so reads made right
        // after this already see the reset flags.
        editor.apply();

    }


    /**
     * Wired to a view's click. It looks the pager and dots up again on each call rather than using
     * the field, and it works from the page currently shown.
     */
    public void nextFragment(View v) {

        ViewPager2 vpPager=findViewById(R.id.viewpager);
        int current = vpPager.getCurrentItem();

        ImageView breadCrumb1=findViewById(R.id.onboarding_breadcrumb1);
        ImageView breadCrumb2=findViewById(R.id.onboarding_breadcrumb2);
        ImageView breadCrumb3=findViewById(R.id.onboarding_breadcrumb3);
        ImageView breadCrumb4=findViewById(R.id.onboarding_breadcrumb4);


        // Hiding all four dots first leaves only the one chosen in the switch visible. The pager
        // has five pages but there are four dots.
        breadCrumb1.setVisibility(View.INVISIBLE);
        breadCrumb2.setVisibility(View.INVISIBLE);
        breadCrumb3.setVisibility(View.INVISIBLE);
        breadCrumb4.setVisibility(View.INVISIBLE);


        switch (current) {
            case 0:
                vpPager.setCurrentItem(1,true);
                breadCrumb2.setVisibility(View.VISIBLE);
                break;
            case 1:
                vpPager.setCurrentItem(2,true);
                breadCrumb3.setVisibility(View.VISIBLE);
                break;
            case 2:
                vpPager.setCurrentItem(3,true);
                breadCrumb3.setVisibility(View.VISIBLE);
                break;
            case 3:
                vpPager.setCurrentItem(4,true);
                breadCrumb4.setVisibility(View.VISIBLE);
                break;
            // The request is only enqueued here, so the navigation below happens before any reply.
            // A successful reply later also calls finish, even after the "menu" branch has started
            // MainActivity.
            case 4:
                submitOnboarding();
                // A "menu" launch opens MainActivity on top of this activity; any other launch
                // just finishes and returns to the caller.
                if(from.equals("menu"))
                {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }else
                {
                    finish();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaves without submitting anything. The flags cleared in onCreate stay false in the store.
     */
    public void skip(View v) {
        if(from.equals("menu"))
        {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }else
            {
            finish();

        }
    }


    /**
     * Turns the stored answers into one ShoppingQuestionsPut. Missing values fall back to
     * defaults: age "25-29", country "Canada", growth and colours 1. Each list follows the fixed
     * key order below, not the order of selection. For example, with "$$$$" and "$$" set, the
     * price list is ["$$", "$$$$"]. With nothing set, each list is empty rather than null.
     */
    public void submitOnboarding() {
        String ageData = sharedPreferences.getString("ageData", "25-29");
        String countryData = sharedPreferences.getString("country", "Canada");

        ArrayList<String> priceLevelsArrayList = new ArrayList<String>();
        ArrayList<String> stylesArrayList = new ArrayList<String>();
        ArrayList<String> brandsArrayList = new ArrayList<String>();


        boolean $ = sharedPreferences.getBoolean("$", false);
        boolean $$ = sharedPreferences.getBoolean("$$", false);
        boolean $$$ = sharedPreferences.getBoolean("$$$", false);
        boolean $$$$ = sharedPreferences.getBoolean("$$$$", false);
        boolean $$$$$ = sharedPreferences.getBoolean("$$$$$", false);

        if($) priceLevelsArrayList.add("$");
        if($$) priceLevelsArrayList.add("$$");
        if($$$) priceLevelsArrayList.add("$$$");
        if($$$$) priceLevelsArrayList.add("$$$$");
        if($$$$$)priceLevelsArrayList.add("$$$$$");


        // The style keys are read and added in the same order as they were reset in onCreate.
        boolean luxury = sharedPreferences.getBoolean("luxury", false);
        boolean affordable = sharedPreferences.getBoolean("affordable luxury", false);
        boolean premium = sharedPreferences.getBoolean("premium", false);
        boolean mid = sharedPreferences.getBoolean("mid market", false);
        boolean value = sharedPreferences.getBoolean("value", false);
        boolean discount = sharedPreferences.getBoolean("discount", false);

        if(luxury) stylesArrayList.add("luxury");
        if(affordable) stylesArrayList.add("affordable luxury");
        if(premium) stylesArrayList.add("premium");
        if(mid) stylesArrayList.add("mid market");
        if(value) stylesArrayList.add("value");
        if(discount) stylesArrayList.add("discount");

        // There is one boolean per brand key. Adding a brand means adding a key to the reset block
        // in onCreate, a read here and an add below.
        boolean walmart = sharedPreferences.getBoolean("walmart", false);
        boolean primark = sharedPreferences.getBoolean("primark", false);
        boolean oldnavy = sharedPreferences.getBoolean("old navy", false);
        boolean macys = sharedPreferences.getBoolean("macy's", false);
        boolean gap = sharedPreferences.getBoolean("gap", false);
        boolean ardene = sharedPreferences.getBoolean("ardene", false);
        boolean adidas = sharedPreferences.getBoolean("adidas", false);
        boolean zara = sharedPreferences.getBoolean("zara", false);
        boolean hm = sharedPreferences.getBoolean("h&m", false);
        boolean aritzia = sharedPreferences.getBoolean("aritzia", false);
        boolean coach = sharedPreferences.getBoolean("coach", false);
        boolean nike = sharedPreferences.getBoolean("nike", false);
        boolean levis = sharedPreferences.getBoolean("levi's", false);
        boolean lululemon = sharedPreferences.getBoolean("lululemon", false);
        boolean michael = sharedPreferences.getBoolean("michael kors", false);
        boolean kate = sharedPreferences.getBoolean("kate spade", false);
        boolean clubmonaco = sharedPreferences.getBoolean("club monaco", false);
        boolean torryburch = sharedPreferences.getBoolean("tory burch", false);
        boolean chanel = sharedPreferences.getBoolean("chanel", false);
        boolean dior = sharedPreferences.getBoolean("dior", false);
        boolean louisvuitton = sharedPreferences.getBoolean("louis vuitton", false);
        boolean gucci = sharedPreferences.getBoolean("gucci", false);


        if(walmart) brandsArrayList.add("walmart");
        if(primark) brandsArrayList.add("primark");
        if(oldnavy) brandsArrayList.add("old navy");
        if(macys) brandsArrayList.add("macy's");
        if(gap) brandsArrayList.add("gap");
        if(ardene) brandsArrayList.add("ardene");
        if(adidas) brandsArrayList.add("adidas");
        if(zara) brandsArrayList.add("zara");
        if(hm) brandsArrayList.add("h&m");
        if(aritzia) brandsArrayList.add("aritzia");
        if(coach) brandsArrayList.add("coach");
        if(nike) brandsArrayList.add("nike");
        if(levis) brandsArrayList.add("levi's");
        if(lululemon) brandsArrayList.add("lululemon");
        if(michael) brandsArrayList.add("michael kors");
        if(kate) brandsArrayList.add("kate spade");
        if(clubmonaco) brandsArrayList.add("club monaco");
        if(torryburch) brandsArrayList.add("tory burch");
        if(chanel) brandsArrayList.add("chanel");
        if(dior) brandsArrayList.add("dior");
        if(louisvuitton) brandsArrayList.add("louis vuitton");
        if(gucci) brandsArrayList.add("gucci");

        // 1 is used when the key was never stored.
        float growthDataFloat = sharedPreferences.getFloat("growthData", 1);
        float coloursDataFloat = sharedPreferences.getFloat("coloursData", 1);
        ShoppingQuestionsPut quesPutObj = new ShoppingQuestionsPut(ageData,countryData,priceLevelsArrayList,stylesArrayList, brandsArrayList, growthDataFloat, coloursDataFloat);

        // A new Retrofit client is built for each submission, using Globals.API_URL with a Gson
        // converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.shoppingOnboarding(quesPutObj,token);
        // Logs the request body under the "BE" tag at error level before sending.
        Log.e("BE", quesPutObj.toString());
        // "shopping onboarded" is set before the request completes, so it stays true even if the
        // call later fails.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shopping onboarded", true);
        editor.apply();


        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {

                // Only a successful status finishes the activity. An error status or a network
                // failure is just logged, and the activity stays as it is.
                if (response.isSuccessful()) {
                    Log.e("Success", response.body().getMessage());
                    finish();
                } else {
                    Log.e("Fail1", response.toString());
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("Fail2", String.valueOf(t.getMessage()));
            }
        });

    }


    /**
     * Maps positions 0 to 4 onto the five page fragments. FragmentStateAdapter can call
     * createFragment again for a position whose fragment was destroyed, so each call returns a new
     * instance.
     */
    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            switch (position) {
                case 0: {
                    return new Shopping1();
                }
                case 1: {
                    return new Shopping2();
                }
                case 2: {
                    return new Shopping3();
                }
                case 3: {
                    return new Brands();
                }
                case 4:{
                    return new Shopping4();
                }
            }
            // Reached only for a position outside 0 to 4; getItemCount keeps the pager from asking
            // for one.
            return null;
        }


        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }
}
