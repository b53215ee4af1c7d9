/*
 * Shows three style sliders, classic, follow and neutral, fills them from the server and posts
 * them back. Each slider listener stores its progress divided by 1000 under its own key in
 * "sharedPrefs"; for example, progress 750 is stored as 0.75. loadPrefs sets the bars and those
 * keys from the server's preference entries and remembers the gender value. submitStylePrefs reads
 * the three stored floats, not the bars, and posts them with ids 2, 3 and 4 together with that
 * gender. A value therefore reaches the server only after a listener or loadPrefs has stored it.
 */
package com.qa.pronti;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.models.Message;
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

public class MyStyle extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String token;
    /**
     * Set only by a successful loadPrefs, from gender_data's curr_value truncated to int (for
     * example, 1.9 becomes 1). It stays 0 if submission happens before the load succeeds.
     */
    int gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_style);

        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        token = "Bearer " + token;

        // One editor is shared by all three listeners, and each change is applied at once.
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();

        SeekBar classic = findViewById(R.id.classicSeekbar);
        SeekBar follow = findViewById(R.id.followSeekbar);
        SeekBar neutral = findViewById(R.id.neutralSeekbar);

        // Fires both when the user drags and when loadPrefs calls setProgress, so server values
        // are also stored through this path. It reads classic.getProgress(), which equals the
        // progress argument.
        classic.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        float positiveProg = classic.getProgress() * 1f;
                        positiveProg /= 1000;
                        editor.putFloat("classic",positiveProg);
                        editor.apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        follow.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        float positiveProg = follow.getProgress() * 1f;
                        positiveProg /= 1000;
                        editor.putFloat("follow",positiveProg);
                        editor.apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        neutral.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        float positiveProg = neutral.getProgress() * 1f;
                        positiveProg /= 1000;
                        editor.putFloat("neutral",positiveProg);
                        editor.apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        // Called after the listeners are attached, so the setProgress calls in loadPrefs also
        // trigger the listeners' stores.
        loadPrefs();
    }

    /**
     * Fetches StylePrefs and, on success, sets the bars and stored floats from the first three
     * preference entries, then commits them with one apply. Errors and failures are only logged,
     * and the bars keep their layout values.
     */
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
                    SeekBar classic = findViewById(R.id.classicSeekbar);
                    SeekBar follow = findViewById(R.id.followSeekbar);
                    SeekBar neutral = findViewById(R.id.neutralSeekbar);

                    StylePrefs stylePrefs = response.body();

                    GenderData genderData = stylePrefs.getGender_data();
                    // The cast truncates toward zero, so the server value is kept as a whole
                    // number.
                    gender = (int) genderData.getSetting_data().getCurr_value();

                    // Exactly indices 0, 1 and 2 are read, so the list must hold at least three
                    // entries. Ids other than 2, 3 and 4 leave the bars unchanged.
                    ArrayList<SettingData> overall = stylePrefs.getPreference_data().getSetting_data();
                    // Example: entries with ids 2, 3 and 4 and values 0.2, 0.5 and 0.8 leave
                    // classic at 0.2, follow at 0.5 and neutral at 0.8. In the order 4, 3, 2 all
                    // three bars end at the id-2 value.
                    SettingData one = overall.get(0);
                    @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
                    // An id also sets every bar after its own; later entries overwrite earlier ones
                    switch (one.getId()) {
                        case 2:
                            classic.setProgress((int)(one.getCurr_value() * 1000));
                            // The value goes through the bar's integer progress, so it is
                            // truncated to thousandths; for example, 0.4567 becomes progress 456
                            // and is stored as 0.456.
                            editor.putFloat("classic",classic.getProgress() * 1f / 1000);
                            follow.setProgress((int)(one.getCurr_value() * 1000));
                            editor.putFloat("follow",follow.getProgress() * 1f / 1000);
                            neutral.setProgress((int)(one.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                        case 3:
                            follow.setProgress((int)(one.getCurr_value() * 1000));
                            editor.putFloat("follow",follow.getProgress() * 1f / 1000);
                            neutral.setProgress((int)(one.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                        case 4:
                            neutral.setProgress((int)(one.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                    }
                    SettingData two = overall.get(1);
                    switch (two.getId()) {
                        case 2:
                            classic.setProgress((int)(two.getCurr_value() * 1000));
                            editor.putFloat("classic",classic.getProgress() * 1f / 1000);
                            follow.setProgress((int)(two.getCurr_value() * 1000));
                            editor.putFloat("follow",follow.getProgress() * 1f / 1000);
                            neutral.setProgress((int)(two.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                        case 3:
                            follow.setProgress((int)(two.getCurr_value() * 1000));
                            editor.putFloat("follow",follow.getProgress() * 1f / 1000);
                            neutral.setProgress((int)(two.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                        case 4:
                            neutral.setProgress((int)(two.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                    }
                    SettingData three = overall.get(2);
                    switch (three.getId()) {
                        case 2:
                            classic.setProgress((int)(three.getCurr_value() * 1000));
                            editor.putFloat("classic",classic.getProgress() * 1f / 1000);
                            follow.setProgress((int)(three.getCurr_value() * 1000));
                            editor.putFloat("follow",follow.getProgress() * 1f / 1000);
                            neutral.setProgress((int)(three.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                        case 3:
                            follow.setProgress((int)(three.getCurr_value() * 1000));
                            editor.putFloat("follow",follow.getProgress() * 1f / 1000);
                            neutral.setProgress((int)(three.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                        case 4:
                            neutral.setProgress((int)(three.getCurr_value() * 1000));
                            editor.putFloat("neutral",neutral.getProgress() * 1f / 1000);
                            break;
                    }
                    editor.apply();
                } else {
                    Log.e("not success load myStyle", response.toString());
                }
            }

            @Override
            public void onFailure(Call<StylePrefs> call, Throwable t) {
                Log.e("fail load myStyle", String.valueOf(t.getMessage()));
            }
        });
    }

    public void back(View view) { finish(); }

    /**
     * Ids 2, 3 and 4 are the same ids that loadPrefs maps to classic, follow and neutral. A key
     * never stored is sent as 0. The second and third lists of PostStyle are sent empty.
     */
    public void submitStylePrefs(View view) {
        float classic = sharedPreferences.getFloat("classic", 0);
        float follow = sharedPreferences.getFloat("follow",0);
        float neutral = sharedPreferences.getFloat("neutral",0);
        ArrayList<Preferences> overall = new ArrayList<>();
        Preferences classicP = new Preferences(2, classic);
        Preferences followP = new Preferences(3, follow);
        Preferences neutralP = new Preferences(4, neutral);
        overall.add(classicP);
        overall.add(followP);
        overall.add(neutralP);
        ArrayList<Preferences> modern = new ArrayList<>();
        ArrayList<Preferences> vintage = new ArrayList<>();

        PostStyle postStyle = new PostStyle(overall, new ArrayList<>(), new ArrayList<>(), gender);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.postStylePrefs(postStyle, token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // The screen closes on any outcome, including an error response or a network
                // failure, without telling the user.
                finish();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                finish();
            }
        });
    }
}
