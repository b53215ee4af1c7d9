/*
 * Sends the onboarding data with a token through Retrofit, using an OkHttp client with long
 * timeouts, and hands the result to the listener asynchronously.
 */
package com.qa.pronti.OnboardingLoadingMVP;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.onboarding.Onboarded;
import com.qa.pronti.models.onboarding.OnboardingModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnboardingLoadingModel implements OnboardingLoadingContract.Model {
    @Override
    public void submit(final OnFinishedListener onFinishedListener, OnboardingModel onboardingModel, String token) {
        // Onboarding can take a long time on the server, so the timeouts are generous
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();
        // Passing the custom client is what applies those timeouts. Without .client(...), Retrofit
        // would build a default OkHttp client with its much shorter default timeouts.
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Onboarded> call = jsonPlaceHolderAPI.onboard(onboardingModel,token);
        call.enqueue(new Callback<Onboarded>() {
            @Override
            public void onResponse(Call<Onboarded> call, Response<Onboarded> response) {
                // Every HTTP response goes to onSuccess, including error statuses. For a non-2xx
                // status Retrofit leaves response.body() null, so the view receives null.
                onFinishedListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<Onboarded> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }
}
