/*
 * Loads the closet for the closet screen with one asynchronous Retrofit call. It uses a new
 * OkHttpClient with five-minute connect, read and write timeouts and Gson parsing, and passes
 * false as the first argument of getNewCloset, as the closet picker does with getCloset.
 */
package com.qa.pronti.fragments.ClosetMVP;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.filteredCloset.GetCloset;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClosetModel implements ClosetContract.Model {

    @Override
    public void newClosetModelFunction(final OnFinishedListener onFinishedListener, String token) {

        // set timeout
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();

        // retrofit builder
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // call json api
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // call method
        Call<GetCloset> call = jsonPlaceHolderAPI.getNewCloset(false, token);

        call.enqueue(new Callback<GetCloset>() {
            @Override
            public void onResponse(Call<GetCloset> call, Response<GetCloset> response) {
                // No status check is made here. Every HTTP reply reaches onSuccessNewCloset with
                // response.body(), which Retrofit leaves null for a non-2xx status, so the
                // presenter may receive null.
                onFinishedListener.onSuccessNewCloset(response.body());
            }

            @Override
            public void onFailure(Call<GetCloset> call, Throwable t) {
                // Only transport errors, such as timeouts or no connection, arrive here.
                onFinishedListener.onFailure(t);
            }
        });
    }
}
