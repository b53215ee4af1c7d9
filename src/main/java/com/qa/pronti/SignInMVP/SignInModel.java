package com.qa.pronti.SignInMVP;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignInModel implements SignInContract.Model{
    public SignInModel() {
    }

    /*
     * Builds the API client; no request is sent yet.
     * */
    @Override
    public void onSubmit(final OnFinishedListener onFinishedListener, String email, String password) {

        //Retrofit setup
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()) //Changing response into to gson format
                .build();

        // The client is built anew on every submit against the auth host base URL. The listener,
        // email and password are not used in this method.
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
    }
}
