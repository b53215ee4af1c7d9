/*
 * Runs each reset step as an asynchronous Retrofit call against Globals.API_URL and reports the
 * outcome to the listener passed in. Every method builds its own Retrofit and API instance, so no
 * state is kept between calls. The caller carries the email, challenge id and session id from one
 * step to the next. For each call exactly one listener method fires: the step's success callback
 * for a 2xx reply, its error callback for any other status, or onFailure when Retrofit gets no
 * response at all.
 */
package com.qa.pronti.ResetPasswordMVP;

import android.util.Log;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.reset_password.ResetPasswordChallenge;
import com.qa.pronti.models.reset_password.ResetPasswordDone;
import com.qa.pronti.models.reset_password.ResetPasswordNew;
import com.qa.pronti.models.reset_password.ResetPasswordPin;
import com.qa.pronti.models.reset_password.ResetPasswordRequest;
import com.qa.pronti.models.user.Email;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResetPasswordModel implements ResetPasswordContract.Model{

    /**
     * Asks for a reset code for the e-mail; the reply's challenge id is what the PIN step sends.
     */
    @Override
    public void submitToPin(OnFinishedListener listener, String email) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // The address is sent wrapped in an Email body object. The email parameter itself is
        // captured by the callback so it can be returned with the reply.
        jsonPlaceHolderAPI.resetPasswordRequest(new Email(email)).enqueue(new Callback<ResetPasswordRequest>() {
            @Override
            public void onResponse(Call<ResetPasswordRequest> call, Response<ResetPasswordRequest> response) {
                // Retrofit calls onResponse for any HTTP status, so a 4xx or 5xx reply lands here
                // and is reported through errorPin rather than onFailure.
                if (!response.isSuccessful()) {
                    listener.errorPin();
                    return;
                }
                // On a 2xx reply with no content Retrofit gives a null body, which is passed on
                // unchanged.
                listener.onSuccessPin(response.body(), email);
            }

            @Override
            public void onFailure(Call<ResetPasswordRequest> call, Throwable t) {
                listener.onFailure(t);
            }
        });
    }

    @Override
    public void submitToReset(OnFinishedListener onFinishedListener, String challengeId, String email, ResetPasswordPin resetPasswordPin) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<ResetPasswordChallenge> call = jsonPlaceHolderAPI.resetPasswordChallenge(challengeId, email, resetPasswordPin);

        call.enqueue(new Callback<ResetPasswordChallenge>() {
            @Override
            public void onResponse(Call<ResetPasswordChallenge> call, Response<ResetPasswordChallenge> response) {
                if(!response.isSuccessful()){
                    // Logs the HTTP reason phrase before reporting; this is the only step that
                    // logs its error status.
                    Log.e("errorReset", response.message());
                    onFinishedListener.errorReset();
                    return;
                }
                onFinishedListener.onSuccessReset(response.body());
            }

            @Override
            public void onFailure(Call<ResetPasswordChallenge> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    @Override
    public void submitToFinal(OnFinishedListener onFinishedListener, String sessionId, String email, ResetPasswordNew resetPasswordNew) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        // The session id and email are passed as separate API arguments next to the new-password
        // body.
        Call<ResetPasswordDone> call = jsonPlaceHolderAPI.resetPasswordNew(sessionId, email, resetPasswordNew);

        call.enqueue(new Callback<ResetPasswordDone>() {
            @Override
            public void onResponse(Call<ResetPasswordDone> call, Response<ResetPasswordDone> response) {
                if(!response.isSuccessful()){
                    onFinishedListener.errorFinal();
                    return;
                }
                onFinishedListener.onSuccessFinal(response.body());
            }

            @Override
            public void onFailure(Call<ResetPasswordDone> call, Throwable t) {
                // Covers network errors and replies that cannot be converted, which are kept apart
                // from the errorFinal path for error statuses.
                onFinishedListener.onFailure(t);
            }
        });

    }
}
