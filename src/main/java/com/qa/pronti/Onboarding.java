/*
 * Runs the first onboarding steps. A gender slider, also moved by female, unisex and male buttons,
 * saves a mapped gender code to shared preferences on every change. next() then hides that step's
 * views and reveals the explore step, while skip and nextLoading both open the loading screen,
 * skip after storing a default occasion tag. The activity also defines a server fetch that sets
 * and locks the slider from saved style preferences, and a three-page fragment adapter whose last
 * page saves three slider values as fractions.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.qa.pronti.fragments.OnboardingFrags.OnBoarding2;
import com.qa.pronti.fragments.OnboardingFrags.OnBoarding3;
import com.qa.pronti.fragments.OnboardingFrags.OnBoarding4;
import com.qa.pronti.models.onboarding.StylePrefs;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Onboarding extends AppCompatActivity {
    /**
     * Bearer header value built in onCreate from the stored token; only loadPrefs uses it.
     */
    String token;

    /**
     * Page count for ScreenSlidePagerAdapter, matching its three createFragment cases.
     */
    private static final int NUM_PAGES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); // hide the title bar
        setContentView(R.layout.activity_new_onboarding);

        // Get token
        SharedPreferences shdp = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        token = shdp.getString("token", null);
        token = "Bearer " + token;

        // set up shared preferences
        final SharedPreferences.Editor shdpEditor = shdp.edit();

        // set up gender seekbar
        final SeekBar genderSeekbar = findViewById(R.id.genderSeekbar);
        // The one editor created above is reused by every slider change for the life of this
        // activity.
        genderSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic setProgress calls, so the buttons below and
                // loadPrefs store a gender value too.
                int pos = genderSeekbar.getProgress();
                int genderVal = getGenderValue(pos);
                // update shared pref
                shdpEditor.putInt("gender", genderVal);
                // commit() blocks until the value is written, once per progress change.
                shdpEditor.commit();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public void nextLoading(View view) {
        startActivity(new Intent(getBaseContext(), OnboardingLoading.class));
    }

    /**
     * Switches steps by toggling individual views: gender-step views become invisible but keep
     * their layout space, and explore-step views become visible. Nothing is saved here because the
     * slider listener has already stored the gender code.
     */
    public void next(View view) {
        (findViewById(R.id.gender_layout)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.imageView53)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.imageView54)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.what_gender)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.nextButton)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.female)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.male)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.unisex)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.imageView11)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.genderSeekbar)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.imageView13)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.imageView14)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.imageView16)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.imageView55)).setVisibility(View.VISIBLE);
        (findViewById(R.id.imageView56)).setVisibility(View.VISIBLE);
        (findViewById(R.id.explore_app_layout)).setVisibility(View.VISIBLE);
        (findViewById(R.id.explore_app)).setVisibility(View.VISIBLE);
        (findViewById(R.id.upload_1)).setVisibility(View.VISIBLE);
        (findViewById(R.id.letsstart)).setVisibility(View.VISIBLE);
    }

    /**
     * Each button moves the slider, and its listener stores the code: female stores 0, unisex 3,
     * male 1. Pressing the button for the current position changes nothing, so nothing is stored.
     */
    public void female(View view) {
        ((SeekBar) findViewById(R.id.genderSeekbar)).setProgress(0);
    }

    public void unisex(View view) {
        ((SeekBar) findViewById(R.id.genderSeekbar)).setProgress(1);
    }

    public void male(View view) {
        ((SeekBar) findViewById(R.id.genderSeekbar)).setProgress(2);
    }


    /**
     * Maps a slider position to the stored gender code: 0 to 0, 1 to 3, 2 to 1, 3 to 4, 4 to 2;
     * for example, progress 1 from the unisex button stores 3.
     */
    public int getGenderValue(int progress) {
        switch (progress) {
            case 0:
                return 0;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 2;
        }
        // any other position maps to 1
        return 1;
    }

    public void loadPrefs() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<StylePrefs> call = jsonPlaceHolderAPI.getStylePrefs(token);
        call.enqueue(new Callback<StylePrefs>() {
            @Override
            public void onResponse(Call<StylePrefs> call, Response<StylePrefs> response) {
                if (response.isSuccessful()) {
                    // The server value is a float truncated toward zero, so 2.7 becomes progress
                    // 2; setProgress then fires the change listener, which stores the matching
                    // code.
                    float val = response.body().getGender_data().getSetting_data().getCurr_value();
                    SeekBar bar = findViewById(R.id.genderSeekbar);
                    bar.setProgress((int)val);
                    // Disables the slider and makes the three gender images unclickable so the
                    // fetched value cannot be changed here.
                    bar.setEnabled(false);
                    ImageView femaleImage = findViewById(R.id.femaleImage);
                    ImageView unisexImage = findViewById(R.id.unisexImage);
                    ImageView maleImage = findViewById(R.id.maleImage);
                    femaleImage.setClickable(false);
                    unisexImage.setClickable(false);
                    maleImage.setClickable(false);
                    Log.e("TTTT", String.valueOf(val));
                }
            }
            // Failures leave the slider as it was and report nothing.
            @Override
            public void onFailure(Call<StylePrefs> call, Throwable t) {
            }
        });
    }

    /**
     * Creates the onboarding fragments by position; positions beyond 2 return null, and
     * getItemCount keeps them from being requested.
     */
    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // set up shared preferences
            final SharedPreferences.Editor shdpEditor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();

            switch (position) {
                case 0:
                    return new OnBoarding2();
                case 1:
                    return new OnBoarding3();
                case 2:
                    OnBoarding4 fragment = new OnBoarding4();
                    // Reads the three style sliders from the activity's views when page 2 is
                    // created and stores each as progress divided by 1000, so 500 becomes 0.5.
                    SeekBar classicSeekbar = findViewById(R.id.classicSeekbar);
                    SeekBar followSeekbar = findViewById(R.id.followSeekbar);
                    SeekBar neutralSeekbar = findViewById(R.id.neutralSeekbar);
                    shdpEditor.putFloat("classic", classicSeekbar.getProgress() / 1000f);
                    shdpEditor.putFloat("follow", followSeekbar.getProgress() / 1000f);
                    shdpEditor.putFloat("neutral", neutralSeekbar.getProgress() / 1000f);
                    shdpEditor.apply();

                    return fragment;
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Stores a fixed default occasion tag and its id in place of a user choice, then leaves for
     * the loading screen.
     */
    public void skip(View view) {
        // set shared pref
        final SharedPreferences.Editor shdpEditor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
        shdpEditor.putString("occasionTag", "evening");
        shdpEditor.putInt("occasionTagID", 184);
        shdpEditor.apply();

        // skip to the loading screen
        startActivity(new Intent(getBaseContext(), OnboardingLoading.class));
    }



}
