package com.qa.pronti.TermsAndConditionsMVP;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.menu.GetTermsAndConditions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TermsAndConditionsModel implements TermsAndConditionsContract.Model {
    @Override
    public void termsAndConditionsModelFunction(final OnFinishedListener onFinishedListener, String token) {
        //Retrofit setup
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()) //Changing response into to gson format
                .build();
        // A new Retrofit client is built for every request, using the content host base URL and
        // Gson to parse the body.
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);


        //Passing token
        Call<GetTermsAndConditions> call = jsonPlaceHolderAPI.getTermsAndConditions(token);

        //Sending request for the Data
        call.enqueue(new Callback<GetTermsAndConditions>() {
            @Override
            public void onResponse(Call<GetTermsAndConditions> call, Response<GetTermsAndConditions> response) {
                // Retrofit calls onResponse for any HTTP reply, including error status codes, which
                // have no body: they are reported as a failure.
                if (!response.isSuccessful() || response.body() == null) {
                    onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<GetTermsAndConditions> call, Throwable t) {
                //since there is problem in the retrofit request
                onFinishedListener.onFailure(t);
            }
        });
    }
}
