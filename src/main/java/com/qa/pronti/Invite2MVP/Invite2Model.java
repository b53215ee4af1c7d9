/*
 * Sends four phone-verification requests through Retrofit (confirm registration, confirm login,
 * cancel registration and resend code) and reports each outcome to the listener passed in. Every
 * method builds its own Retrofit on Globals.API_URL with Gson conversion, enqueues the call and
 * returns at once, so results arrive later through the callback. The four callbacks share one
 * rule. A 2xx response goes to the matching success method with the parsed body. Status 401 goes
 * to onFailure401 and status 400 goes to onFailure400. An error with no response goes to
 * onFailure.
 */
package com.qa.pronti.Invite2MVP;

import android.util.Log;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.Invite2.PhoneValidation;
import com.qa.pronti.models.Invite2.PhoneValidationSession;
import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Invite2Model implements Invite2Contract.Model {
    @Override
    public void confirmRegistration(final OnFinishedListener onFinishedListener, String phone,String code) {
        // The class has no fields, so each call builds its own Retrofit instance and API proxy and
        // nothing is shared between requests.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        PhoneValidation phoneValidation = new PhoneValidation(phone, code);
        Call<RegistrationConfirmed> call = jsonPlaceHolderAPI.confirmRegistration(phoneValidation);
        call.enqueue(new Callback<RegistrationConfirmed>() {
            @Override
            public void onResponse(Call<RegistrationConfirmed> call, Response<RegistrationConfirmed> response) {
                // isSuccessful is true only for statuses 200 to 299. Any other status is logged in
                // full. Only 401 and 400 have callbacks, so codes such as 404 or 500 reach no
                // listener method.
                if(!response.isSuccessful()){
                    Log.e("FAILED",response.toString());
                    if(response.code() == 401){
                        // The Throwable carries no message; the status alone tells the view what
                        // went wrong.
                        onFinishedListener.onFailure401(new Throwable());
                    }
                    else if(response.code() == 400){
                        // Here the 400 detail is response.toString(), the whole response summary.
                        // The other three methods pass only response.message(), the HTTP reason
                        // phrase.
                        onFinishedListener.onFailure400(new Throwable(),response.toString());
                    }
                    // Returning keeps an error response from also reaching the success path below.
                    return;
                }
                onFinishedListener.onSuccessRegistration(response.body());
            }

            @Override
            public void onFailure(Call<RegistrationConfirmed> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    @Override
    public void confirmLogin(final OnFinishedListener onFinishedListener, String phone, String code,String session) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // Login adds the session string to phone and code, so it uses PhoneValidationSession
        // instead of PhoneValidation. The reply has the same RegistrationConfirmed type as
        // registration.
        PhoneValidationSession phoneValidationSession = new PhoneValidationSession(phone, code,session);
        Call<RegistrationConfirmed> call = jsonPlaceHolderAPI.confirmLogin(phoneValidationSession);
        call.enqueue(new Callback<RegistrationConfirmed>() {
            @Override
            public void onResponse(Call<RegistrationConfirmed> call, Response<RegistrationConfirmed> response) {
                if(!response.isSuccessful()){
                    Log.e("FAILED",response.toString());
                    if(response.code() == 401){
                        onFinishedListener.onFailure401(new Throwable());
                    }
                    else if(response.code() == 400){
                        onFinishedListener.onFailure400(new Throwable(),response.message());
                    }
                    return;
                }
                onFinishedListener.onSuccessLogin(response.body());
            }
            @Override
            public void onFailure(Call<RegistrationConfirmed> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }
    @Override
    public void cancelRegistration(final OnFinishedListener onFinishedListener, String phone) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // Cancel and resend send only the phone and expect a Message reply instead of
        // RegistrationConfirmed.
        Call<Message> call = jsonPlaceHolderAPI.cancelRegistration(phone);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if(!response.isSuccessful()){
                    Log.e("FAILED",response.toString());
                    if(response.code() == 401){
                        onFinishedListener.onFailure401(new Throwable());
                    }
                    else if(response.code() == 400){
                        onFinishedListener.onFailure400(new Throwable(),response.message());
                    }
                    return;
                }
                onFinishedListener.onSuccessCancel(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    @Override
    public void resendCode(final OnFinishedListener onFinishedListener, String phone) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.resendRegisterCode(phone);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if(!response.isSuccessful()){
                    Log.e("FAILED",response.toString());
                    if(response.code() == 401){
                        onFinishedListener.onFailure401(new Throwable());
                    }
                    else if(response.code() == 400){
                        onFinishedListener.onFailure400(new Throwable(),response.message());
                    }
                    return;
                }
                onFinishedListener.onSuccessResendCode(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }
}
