/*
 * Loads the user's saved style from the server with getStylePrefs and sets one slider for each
 * colour combination it knows. On Save it posts the slider values back through postStylePrefs
 * together with the loaded preferences and gender, so that only the combinations change. The
 * loaded StylePrefs is the state shared by both steps: submitColourCombos does nothing until
 * loadPrefs has stored it. Both requests carry the stored token with a "Bearer " prefix, and the
 * screen closes once the save has answered, whatever the outcome.
 */
package com.qa.pronti;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.onboarding.ColourCombination;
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
 * Lets the user rate three colour combinations on sliders, as MyStyle does for the style sliders:
 * it loads the saved style, shows the combinations, and saves them with the other values kept.
 * Ids 5, 6 and 7 are tonal, neutrals with a pop of colour, and contrasting; values run 0 to 1
 * (progress / 1000).
 */
public class ColorCombos extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String token;
    /**
     * The saved style from the server; null until it has loaded, and Save stays disabled till then.
     */
    StylePrefs stylePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_combos);

        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // The header value is built once here and reused by both the load and the save request.
        token = "Bearer " + sharedPreferences.getString("token", null);

        loadPrefs();
    }

    /**
     * Maps a colour-combination id to its slider. Any id other than 5, 6 or 7 gives null, which
     * loadPrefs uses to skip settings this screen has no slider for.
     */
    SeekBar seekbarFor(int id) {
        switch (id) {
            case 5: return findViewById(R.id.tonalSeekbar);
            case 6: return findViewById(R.id.popSeekbar);
            case 7: return findViewById(R.id.contrastSeekbar);
            default: return null;
        }
    }

    public void loadPrefs() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<StylePrefs> call = jsonPlaceHolderAPI.getStylePrefs(token);

        // The request runs asynchronously, and Retrofit delivers the callback on the Android main
        // thread, so the views can be touched directly inside it.
        call.enqueue(new Callback<StylePrefs>() {
            @Override
            public void onResponse(Call<StylePrefs> call, Response<StylePrefs> response) {
                // On an error status or an empty body the sliders keep their layout defaults and
                // Save stays disabled, so nothing can be posted over values that were never read.
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e("not success load combos", response.toString());
                    return;
                }
                stylePrefs = response.body();
                if (stylePrefs.getColour_combination_data() != null && stylePrefs.getColour_combination_data().getSetting_data() != null) {
                    for (SettingData setting : stylePrefs.getColour_combination_data().getSetting_data()) {
                        SeekBar bar = seekbarFor(setting.getId());
                        // A stored value of 0.5 becomes progress 500; the cast drops any fraction
                        // of a step.
                        if (bar != null) bar.setProgress((int) (setting.getCurr_value() * 1000));
                    }
                }
                findViewById(R.id.save_colour_combos).setEnabled(true);
            }

            @Override
            public void onFailure(Call<StylePrefs> call, Throwable t) {
                Log.e("fail load combos", String.valueOf(t.getMessage()));
            }
        });
    }

    public void back(View view) { finish(); }

    /**
     * Sends the three combinations with the saved preferences and gender unchanged.
     */
    public void submitColourCombos(View view) {
        // Guards taps that arrive before the load has succeeded.
        if (stylePrefs == null) return;

        ArrayList<ColourCombination> combinations = new ArrayList<>();
        // Ids 5 to 7 are exactly the ones seekbarFor maps, so no lookup here returns null; a
        // progress of 250 is sent as 0.25.
        for (int id = 5; id <= 7; id++) {
            combinations.add(new ColourCombination(id, seekbarFor(id).getProgress() / 1000f));
        }
        ArrayList<Preferences> preferences = new ArrayList<>();
        // The saved preferences are sent back unchanged; if the server sent none, an empty list is
        // posted.
        if (stylePrefs.getPreference_data() != null && stylePrefs.getPreference_data().getSetting_data() != null) {
            for (SettingData setting : stylePrefs.getPreference_data().getSetting_data()) {
                preferences.add(new Preferences(setting.getId(), setting.getCurr_value()));
            }
        }
        // Falls back to gender code 1 when the loaded style has no gender setting; otherwise the
        // stored value is truncated to an int.
        int gender = 1;
        if (stylePrefs.getGender_data() != null && stylePrefs.getGender_data().getSetting_data() != null) {
            gender = (int) stylePrefs.getGender_data().getSetting_data().getCurr_value();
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
                // The screen closes after any answer; a failed save is only logged, and the user
                // is not told.
                if (!response.isSuccessful()) Log.e("not success save combos", response.toString());
                finish();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("fail save combos", String.valueOf(t.getMessage()));
                finish();
            }
        });
    }
}
