/*
 * Builds a Retrofit client for the sign-up screen, using the shared base URL and a Gson converter,
 * and creates a JsonPlaceHolderAPI proxy from it inside onSubmit.
 */
package com.qa.pronti.SignUpMVP;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpModel implements SignUpContract.Model {
    @Override
    public void onSubmit(final OnFinishedListener onFinishedListener, String email, String password, String firstName) {

        //Retrofit setup
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()) //Changing response into to gson format
                .build();

        // retrofit.create only returns a dynamic proxy that implements the interface; building it
        // does no network I/O.
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
    }
}
