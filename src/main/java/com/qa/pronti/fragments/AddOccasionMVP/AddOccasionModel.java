/*
 * Sends the add-occasion and list-occasions requests over Retrofit with Gson and reports each
 * outcome to the listener it is given. Each method builds its own Retrofit instance on the default
 * client, enqueues one asynchronous call and returns at once. The result arrives later through one
 * listener callback, either the success or the failure one for that request.
 */
package com.qa.pronti.fragments.AddOccasionMVP;

import android.util.Log;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.addOccasion.AddOccasionBody;
import com.qa.pronti.models.addOccasion.GetOccasions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddOccasionModel implements AddOccasionContract.Model {

    @Override
    public void postOccasion(AddOccasionContract.Model.OnFinishedListener onFinishListener, String occasionName,
                             String cover, String token) {

        // Retrofit builder
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create Retrofit object
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // Name and cover are wrapped in the request body object, while the token goes to the API
        // method as a separate argument.
        AddOccasionBody addOcc = new AddOccasionBody(occasionName, cover);

        Call<Message> call = jsonPlaceHolderAPI.postOccasion(addOcc, token);
        call.enqueue(new Callback<Message>() {
            // on response
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // A non-2xx reply becomes a failure that carries only its status code, so a 401
                // arrives as an Exception with the message HTTP 401. The full response is written
                // to the error log first.
                if (response.isSuccessful()) {
                    onFinishListener.onSuccessAdd(response.body());
                } else {
                    Log.e("postOccasion", response.toString());
                    onFinishListener.onFailureAdd(new Exception("HTTP " + response.code()));
                }
            }

            // on failure
            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishListener.onFailureAdd(t);
            }
        });
    }

    @Override
    public void getOccasion(AddOccasionContract.Model.OnFinishedListener onFinishedListener, String token) {
        // Retrofit builder
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // JsonPlaceHolderApi
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // Response call
        Call<GetOccasions> call = jsonPlaceHolderAPI.getOccasions(token);

        // Asynchronous get request
        call.enqueue(new Callback<GetOccasions>() {
            @Override
            public void onResponse(Call<GetOccasions> call, Response<GetOccasions> response) {
                // A 2xx reply with no parsed body is also routed to onFailureGet, so onSuccessGet
                // never receives null; in that case the message shows a success code such as HTTP
                // 200.
                if (!response.isSuccessful() || response.body() == null) {
                    onFinishedListener.onFailureGet(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccessGet(response.body());
            }

            @Override
            public void onFailure(Call<GetOccasions> call, Throwable t) {
                // Transport errors such as no connection or a timeout reach the listener
                // unchanged.
                onFinishedListener.onFailureGet(t);
            }
        });
    }
}
