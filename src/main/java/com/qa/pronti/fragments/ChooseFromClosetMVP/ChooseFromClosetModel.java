/*
 * Fetches the user's closet items and saves a changed outfit over Retrofit, reporting results to
 * the listener supplied by the caller. Both methods build a fresh OkHttpClient with five-minute
 * connect, read and write timeouts, so a slow server is waited on that long before onFailure
 * fires. Each method then builds a Gson Retrofit instance, enqueues one asynchronous call and
 * returns. The save path builds its JSON body by hand rather than through the Gson converter, so
 * that unset item slots are sent as explicit JSON nulls.
 */
package com.qa.pronti.fragments.ChooseFromClosetMVP;

import android.util.Log;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.closet.GetCloset;
import com.qa.pronti.models.outfit.ChangeOutfit;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChooseFromClosetModel implements ChooseFromClosetContract.Model {

    @Override
    public void getItems(OnFinishedListener onFinishedListener, String token) {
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
        Call<GetCloset> call = jsonPlaceHolderAPI.getCloset(false, token);

        // On Android, Retrofit posts these callbacks to the main thread, so the presenter can
        // update the view directly from them.
        call.enqueue(new Callback<GetCloset>() {
            @Override
            public void onResponse(Call<GetCloset> call, Response<GetCloset> response) {
                // A non-2xx reply, or a 2xx one without a parsed body, becomes an Exception naming
                // the status code. This way onSuccessItems always gets a non-null closet.
                if (!response.isSuccessful() || response.body() == null) {
                    onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccessItems(response.body());
            }

            @Override
            public void onFailure(Call<GetCloset> call, Throwable t) {
                // Transport errors such as timeouts arrive here unchanged.
                onFinishedListener.onFailure(t);
            }
        });
    }

    @Override
    public void save(OnFinishedListener onFinishedListener, final int outfitID, ChangeOutfit changeOutfit, String token) {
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

        // json for posting
        JSONObject jsonChangeOutfit = new JSONObject();

        // Each of the six item slots maps a zero id to JSONObject.NULL, so the key is always
        // present. For example, accessory 0 and top 12 give "accessory":null and "top":12, and the
        // other four keys are set the same way.
        try {
            if (changeOutfit.getAccessory() != 0) {
                jsonChangeOutfit.put("accessory", changeOutfit.getAccessory());
            } else {
                jsonChangeOutfit.put("accessory", JSONObject.NULL);
            }
            if (changeOutfit.getBottom() != 0) {
                jsonChangeOutfit.put("bottom", changeOutfit.getBottom());
            } else {
                jsonChangeOutfit.put("bottom", JSONObject.NULL);
            }
            if (changeOutfit.getJacket() != 0) {
                jsonChangeOutfit.put("jacket", changeOutfit.getJacket());
            } else {
                jsonChangeOutfit.put("jacket", JSONObject.NULL);
            }
            if (changeOutfit.getOne_piece() != 0) {
                jsonChangeOutfit.put("one_piece", changeOutfit.getOne_piece());
            } else {
                jsonChangeOutfit.put("one_piece", JSONObject.NULL);
            }
            if (changeOutfit.getShoe() != 0) {
                jsonChangeOutfit.put("shoe", changeOutfit.getShoe());
            } else {
                jsonChangeOutfit.put("shoe", JSONObject.NULL);
            }
            if (changeOutfit.getTop() != 0) {
                jsonChangeOutfit.put("top", changeOutfit.getTop());
            } else {
                jsonChangeOutfit.put("top", JSONObject.NULL);
            }
            // wear and favourite are sent as false on every save; ChangeOutfit is not consulted
            // for them.
            jsonChangeOutfit.put("wear", false);
            jsonChangeOutfit.put("favourite", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("ASD", jsonChangeOutfit.toString());

        // The string is sent as a raw JSON request body, which bypasses the Gson converter for
        // this call. The outfit id goes to putOutfit as its own argument.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonChangeOutfit.toString());

        Call<Message> call = jsonPlaceHolderAPI.putOutfit(outfitID, fileBody, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // As in the get call, a non-2xx reply is turned into a failure, here with the
                // response's text as the Throwable message.
                if (response.isSuccessful()) {
                    onFinishedListener.onSuccessSave(response.body());
                } else {
                    Throwable t = new Throwable(response.toString());
                    onFinishedListener.onFailure(t);
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // Transport errors reach the same onFailure as HTTP errors and as load failures,
                // so the listener cannot tell which request failed by the callback alone.
                onFinishedListener.onFailure(t);
            }
        });

    }
}
