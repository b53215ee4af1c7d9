/*
 * Start-up depends on a stored token and a version check: without a token Launch hands off at
 * once, and with one it sends BuildConfig.VERSION_NAME and "android" to isVersionOutdated. Only a
 * successful, not-outdated reply opens MainActivity. Every other outcome keeps Launch on screen,
 * with the wheel hidden, a message shown and no retry.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qa.pronti.models.Outdated;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher: a signed-out user goes to Welcome; a signed-in one goes to MainActivity once the
 * backend says this version of the app is not outdated.
 */
public class Launch extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_launch);

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", null);

        if (token == null) {
            startActivity(new Intent(getBaseContext(), Welcome.class));
            // Finishing keeps Launch out of the back stack, and the return skips the network check
            // for a signed-out user.
            finish();
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // The saved token goes in as a Bearer authorization value.
        jsonPlaceHolderAPI.isVersionOutdated(BuildConfig.VERSION_NAME, "android", "Bearer " + token).enqueue(new Callback<Outdated>() {
            @Override
            public void onResponse(Call<Outdated> call, Response<Outdated> response) {
                // An error status or an empty body is treated as not knowing rather than as up to
                // date, so the user passes only on a clear not-outdated answer.
                if (!response.isSuccessful() || response.body() == null)
                    showMessage("Pronti can't check this version of the app right now. Please try again later.");
                else if (response.body().isOutdated())
                    showMessage("This version of Pronti is out of date. Please update the app to continue.");
                else {
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Outdated> call, Throwable t) {
                showMessage("Pronti can't reach its server. Check your connection and try again.");
            }
        });
    }

    /**
     * Runs from Retrofit callbacks, which on Android are delivered on the main thread, so it may
     * touch views directly.
     */
    private void showMessage(String text) {
        findViewById(R.id.loading_wheel).setVisibility(View.GONE);
        TextView message = findViewById(R.id.launch_message);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }
}
