package com.qa.pronti.RecommendMVP;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.recommend.GetOutfit;
import com.qa.pronti.models.recommend.RecommendReq;
import com.qa.pronti.models.recommend.ShareOutfit;
import com.qa.pronti.models.weather.Weather_data;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a fresh Retrofit client on every call, so no connection state or configuration is shared
 * between requests.
 */
public class RecommendModel implements RecommendContract.Model {

    /**
     * Method to get outfit suggestion
     * @param onFinishedListener to handle response
     * @param occasionId to call service
     * @param mood to call service
     * @param weather to call service
     * @param page to call service
     * @param token to call service
     */
    @Override
    public void get(OnFinishedListener onFinishedListener, int occasionId, int mood, Weather_data weather, int page, String token) {

        // The outfit request gets five-minute timeouts on connect, read and write; the other calls
        // keep OkHttp defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();

        // Only this request adds the RxJava3 call adapter, which is what lets the interface return
        // a Single instead of a Call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        RecommendReq jsonRecommendReq = new RecommendReq(mood, weather);
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Single<Response<GetOutfit>> call = jsonPlaceHolderAPI.getOutfitsAsync(occasionId, jsonRecommendReq, page, token);

        // The request runs on the io scheduler and the listener is called on the Android main
        // thread, so the view can be touched directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetOutfit>>() {
                    // The Disposable is not kept, so this subscription cannot be cancelled when
                    // the screen goes away.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Response<GetOutfit> getOutfitResponse) {
                        // Any HTTP status reaches onSuccess; a non-2xx response (no body) is
                        // reported as a failure.
                        if (!getOutfitResponse.isSuccessful() || getOutfitResponse.body() == null) {
                            onFinishedListener.onFailure(new Exception("HTTP " + getOutfitResponse.code()));
                            return;
                        }
                        onFinishedListener.onSuccessGet(getOutfitResponse.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Only network or conversion errors arrive here, not HTTP error statuses.
                        onFinishedListener.onFailure(throwable);
                    }
                });
    }

    /**
     * Method to set outfit as favourite
     * @param onFinishedListener to manage response
     * @param outfitId to call service
     * @param token to call service
     */
    @Override
    public void favourite(OnFinishedListener onFinishedListener, int outfitId, String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.putFavourite(outfitId, token);

        // Retrofit's enqueue delivers these callbacks on the Android main thread by default.
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // Called for every HTTP response; an error status is reported as a failure.
                if (!response.isSuccessful()) {
                    onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccessFav(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Method to set outfit as not favourite
     * @param onFinishedListener to manage response
     * @param outfitId to call service
     * @param token to call service
     */
    @Override
    public void delFavourite(OnFinishedListener onFinishedListener, int outfitId, String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.deleteFavourite(outfitId, token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // As with favourite, an error status is reported as a failure.
                if (!response.isSuccessful()) {
                    onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccessDelFav(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Method to remove an outfit
     * @param onFinishedListener to manage response
     * @param outfitId to call service
     * @param token to call service
     */
    @Override
    public void trash(OnFinishedListener onFinishedListener, String outfitId, String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.removeOutfit(outfitId, token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // An error status is reported as a failure; the outfit stays.
                if (!response.isSuccessful()) {
                    onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccessTrash(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Method to get the data to share the outfit
     * @param onFinishedListener to manage response
     * @param outfitId to call service
     * @param token to call service
     */
    @Override
    public void shareOutfit(OnFinishedListener onFinishedListener, String outfitId, String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<ShareOutfit> call = jsonPlaceHolderAPI.getShareOutfit(outfitId,token);

        call.enqueue(new Callback<ShareOutfit>() {
            @Override
            public void onResponse(Call<ShareOutfit> call, Response<ShareOutfit> response) {
                // An error status (no ShareOutfit body) is reported as a failure.
                if (!response.isSuccessful() || response.body() == null) {
                    onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                onFinishedListener.onSuccessShare(response.body());
            }

            @Override
            public void onFailure(Call<ShareOutfit> call, Throwable t) {
                onFinishedListener.onFailure(t);

            }
        });
    }
}
