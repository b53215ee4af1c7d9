/*
 * Sends the answers gathered during onboarding to the server and moves on once the server accepts
 * them. A stored "myStylePrefs" flag picks one of two paths. When it is set, the three style
 * sliders go straight out through a Retrofit call built here, and a success clears the flag and
 * opens MainActivity. Otherwise the gender, sliders and first occasion are packed into an
 * OnboardingModel and handed to the presenter, which answers through submitted or
 * onResponseFailure. Both paths read the same "sharedPrefs" store and send the same bearer token
 * built in onCreate.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.OnboardingLoadingMVP.OnboardingLoadingContract;
import com.qa.pronti.OnboardingLoadingMVP.OnboardingLoadingModel;
import com.qa.pronti.OnboardingLoadingMVP.OnboardingLoadingPresenter;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.onboarding.FirstOccasion;
import com.qa.pronti.models.onboarding.Onboarded;
import com.qa.pronti.models.onboarding.OnboardingModel;
import com.qa.pronti.models.onboarding.PostStyle;
import com.qa.pronti.models.onboarding.Preferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnboardingLoading extends AppCompatActivity implements OnboardingLoadingContract.View {

    private OnboardingLoadingPresenter presenter;
    String token;
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_onboarding_loading);
        token = sharedPreferences.getString("token",null);
        token = "Bearer "+token;

        presenter = new OnboardingLoadingPresenter(this, new OnboardingLoadingModel());

        ImageView loading = findViewById(R.id.imageView17);
        ImageView loadingLogo = findViewById(R.id.imageView45);

        // The flag also decides which loading image shows: the logo for the style-preference path
        // and the other image otherwise. Each branch starts its request straight away, so a
        // request goes out every time this activity is created.
        Boolean myStylePrefs = sharedPreferences.getBoolean("myStylePrefs", false);
        if(myStylePrefs) {
            loading.setVisibility(View.INVISIBLE);
            loadingLogo.setVisibility(View.VISIBLE);
            submitStylePrefs();
        } else {
            loading.setVisibility(View.VISIBLE);
            loadingLogo.setVisibility(View.INVISIBLE);
            submit();
        }

    }

    /**
     * Posts only the slider values, with the two empty lists filling the other PostStyle fields.
     * Sliders that were never saved default to 0 here, unlike the 0.5 default in submit.
     */
    void submitStylePrefs() {
        float classicPref = sharedPreferences.getFloat("classic", 0f);
        float followPref = sharedPreferences.getFloat("follow", 0f);
        float neutralPref = sharedPreferences.getFloat("neutral", 0f);

        ArrayList<Preferences> prefs = new ArrayList<>();
        // The ids 2, 3 and 4 pair with the keys "classic", "follow" and "neutral" in the same way
        // as in submit, so both paths label each slider alike.
        prefs.add(new Preferences(2, classicPref));
        prefs.add(new Preferences(3, followPref));
        prefs.add(new Preferences(4, neutralPref));

        int gender = sharedPreferences.getInt("gender", 1);

        PostStyle postStyle = new PostStyle(prefs, new ArrayList<>(), new ArrayList<>(), gender);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.postStylePrefs(postStyle, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(@NonNull Call<Message> call, @NonNull Response<Message> response) {
                // Only a successful reply clears the flag and leaves the screen. A non-success
                // reply or a network failure leaves the flag set, so the next time this activity
                // starts it takes the style path again.
                if(response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("myStylePrefs", false);
                    editor.apply();

                    Intent goToMain = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(goToMain);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Message> call, @NonNull Throwable t) {

            }
        });

    }

    /**
     * Called by the presenter once the onboarding model is accepted; it goes on to Launch whatever
     * the reply holds.
     */
    @Override
    public void submitted(Onboarded onboarded) {
        String from_onboard = sharedPreferences.getString("from onboard", "no");
        Intent launch = new Intent(getBaseContext(),Launch.class);
        startActivity(launch);
    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        Log.e("400", String.valueOf(throwable.getMessage()));
        Log.e("400", String.valueOf(throwable.getLocalizedMessage()));
    }

    /**
     * Stored values fall back to defaults when absent: gender 1, each slider 0.5, and occasion id
     * 184 with the tag "evening". That tag default is the same one OnboardingLastScreen shows.
     */
    public void submit(){
        int gender = sharedPreferences.getInt("gender",1);
        float classicValue = sharedPreferences.getFloat("classic",.5F);
        float followTrendsValue = sharedPreferences.getFloat("follow",.5F);
        float neutralValue = sharedPreferences.getFloat("neutral",.5F);

        final Preferences classic = new Preferences(2, classicValue);
        final Preferences followTrends = new Preferences(3, followTrendsValue);
        final Preferences neutral = new Preferences(4, neutralValue);
        ArrayList<Preferences> preferences = new ArrayList<Preferences>() {{
            add(classic);
            add(followTrends);
            add(neutral);
        }};

        int occasionTagID = sharedPreferences.getInt("occasionTagID", 184);
        String occasionTag = sharedPreferences.getString("occasionTag", "evening");
        Log.e(String.valueOf(occasionTagID), occasionTag);

        FirstOccasion firstOccasion = new FirstOccasion(occasionTagID, occasionTag);

        OnboardingModel onboardingModel = new OnboardingModel(gender,preferences,firstOccasion);
        presenter.submit(onboardingModel,token);

    }


    /**
     * Pairs with the presenter created in onCreate: the presenter is told this view is ending,
     * after the framework's own teardown.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        presenter.onDestroy();
    }

}
