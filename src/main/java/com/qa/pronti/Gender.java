/*
 * Reads the user's saved style with getStylePrefs, turns the stored gender code into a slider
 * position, and fills in the description and note text the server sends. On Save it maps the
 * slider back to a code and posts it through postStylePrefs along with the loaded preferences and
 * colour combinations. The loaded StylePrefs is shared by both steps, and submitGender does
 * nothing until it is set. On a successful save the code is also stored locally under "gender".
 */
package com.qa.pronti;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.onboarding.ColourCombination;
import com.qa.pronti.models.onboarding.GenderData;
import com.qa.pronti.models.onboarding.PostStyle;
import com.qa.pronti.models.onboarding.Preferences;
import com.qa.pronti.models.onboarding.SettingData;
import com.qa.pronti.models.onboarding.StylePrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lets the user change the gender style setting. It loads the saved style, shows the gender on
 * the same three-position slider as Onboarding, and saves it with the other saved values kept.
 */
public class Gender extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String token;
    /**
     * The saved style from the server; null until it has loaded, and Save stays disabled till then.
     */
    StylePrefs stylePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);

        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        token = "Bearer " + sharedPreferences.getString("token", null);

        loadPrefs();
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
                // An error status or an empty body leaves the slider at its layout default and
                // Save disabled.
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e("not success load gender", response.toString());
                    return;
                }
                stylePrefs = response.body();
                GenderData genderData = stylePrefs.getGender_data();
                if (genderData != null) {
                    if (genderData.getSetting_data() != null) {
                        // The server keeps the gender code; the slider shows its position.
                        int code = (int) genderData.getSetting_data().getCurr_value();
                        ((SeekBar) findViewById(R.id.genderSeekbar)).setProgress(getGenderPosition(code));
                    }
                    if (genderData.getDescription() != null) {
                        ((TextView) findViewById(R.id.gender_description)).setText(genderData.getDescription());
                    }
                    // The note view is made visible only when there is body text to put in it;
                    // otherwise it stays as the layout has it.
                    if (genderData.getGender_note() != null && genderData.getGender_note().getBody_text() != null) {
                        TextView note = findViewById(R.id.gender_note);
                        note.setText(genderData.getGender_note().getBody_text());
                        note.setVisibility(View.VISIBLE);
                    }
                }
                findViewById(R.id.save_gender).setEnabled(true);
            }

            @Override
            public void onFailure(Call<StylePrefs> call, Throwable t) {
                Log.e("fail load gender", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The three buttons set positions 0, 1 and 2, which getGenderValue saves as codes 0, 3 and 1.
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
     * Slider position to gender code, as in Onboarding: 0→0, 1→3, 2→1, 3→4, 4→2, else 1.
     */
    public int getGenderValue(int position) {
        // Position 2 falls to the default, as does any position outside 0 to 4, giving code 1; for
        // example, the male button's position 2 is saved as code 1.
        switch (position) {
            case 0: return 0;
            case 1: return 3;
            case 3: return 4;
            case 4: return 2;
            default: return 1;
        }
    }

    /**
     * Gender code to slider position, the inverse of getGenderValue.
     */
    public int getGenderPosition(int code) {
        // Code 1 and any unknown code fall to position 2, so an unknown code read from the server
        // is saved back as 1 if the slider is left alone. For positions 0 to 4,
        // getGenderPosition(getGenderValue(p)) returns p.
        switch (code) {
            case 0: return 0;
            case 3: return 1;
            case 4: return 3;
            case 2: return 4;
            default: return 2;
        }
    }

    public void back(View view) { finish(); }

    /**
     * Sends the chosen gender with the saved preferences and colour combinations unchanged.
     */
    public void submitGender(View view) {
        if (stylePrefs == null) return;
        // The code is read from the slider now, before the request, and the callback keeps it for
        // storing locally.
        int gender = getGenderValue(((SeekBar) findViewById(R.id.genderSeekbar)).getProgress());

        ArrayList<Preferences> preferences = new ArrayList<>();
        // The loaded preferences and combinations are copied back as they were, so this save
        // changes only the gender; when either is missing, an empty list is sent in its place.
        if (stylePrefs.getPreference_data() != null && stylePrefs.getPreference_data().getSetting_data() != null) {
            for (SettingData setting : stylePrefs.getPreference_data().getSetting_data()) {
                preferences.add(new Preferences(setting.getId(), setting.getCurr_value()));
            }
        }
        ArrayList<ColourCombination> combinations = new ArrayList<>();
        if (stylePrefs.getColour_combination_data() != null && stylePrefs.getColour_combination_data().getSetting_data() != null) {
            for (SettingData setting : stylePrefs.getColour_combination_data().getSetting_data()) {
                combinations.add(new ColourCombination(setting.getId(), setting.getCurr_value()));
            }
        }
        PostStyle postStyle = new PostStyle(preferences, combinations, new ArrayList<>(), gender);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.postStylePrefs(postStyle, token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // The local copy is updated only when the server has accepted the change.
                if (response.isSuccessful()) {
                    // OnboardingLoading sends this key with the style preferences.
                    sharedPreferences.edit().putInt("gender", gender).apply();
                } else {
                    Log.e("not success save gender", response.toString());
                }
                // The screen closes after any answer; failures are only logged.
                finish();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("fail save gender", String.valueOf(t.getMessage()));
                finish();
            }
        });
    }
}
