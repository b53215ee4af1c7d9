/*
 * Fetches the privacy policy with Retrofit and reduces every outcome to exactly one success or one
 * failure call on the given listener.
 */
package com.qa.pronti.PrivacyPolicyMVP;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.menu.GetPrivacyPolicy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrivacyPolicyModel implements PrivacyPolicyContract.Model {
    @Override
    public void privacyPolicyModelFunction(final OnFinishedListener onFinishedListener, String token) {
        // Each request gets a new Retrofit instance with default timeouts and Gson conversion.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI api = retrofit.create(JsonPlaceHolderAPI.class);
        Call<GetPrivacyPolicy> call = api.getPrivacyPolicy(token);
        call.enqueue(new Callback<GetPrivacyPolicy>() {
            @Override
            public void onResponse(Call<GetPrivacyPolicy> call, Response<GetPrivacyPolicy> response) {
                // An error status has no body: it is reported as a failure.
                if (!response.isSuccessful() || response.body() == null) {
                    // The failure is a new Exception naming the status, so a 404 reply reaches the
                    // view as "HTTP 404". A 2xx reply with no body, such as 204, becomes "HTTP
                    // 204".
                    onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<GetPrivacyPolicy> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }
}
