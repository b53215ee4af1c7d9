/*
 * Performs the home screen's two network requests with Retrofit against Globals.API_URL and
 * reports each outcome to the OnFinishedListener it is handed. Weather is fetched as an RxJava
 * Single and occasions as an enqueued Call, and both deliver their callbacks on the Android main
 * thread. The temperature unit comes from state set earlier through setUnitTemp.
 */
package com.qa.pronti.fragments.HomeMVP;

import android.location.Location;

import androidx.annotation.NonNull;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.addOccasion.GetDefaultOccasions;
import com.qa.pronti.models.weather.Weather;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeModel implements HomeContract.Model{
    /**
     * Unit string sent with each weather request; it is null until setUnitTemp is called and is
     * read at request time, so it must be set before homeModelFunction runs.
     */
    private String unitTemp;

    public void setUnitTemp(String unitTemp) {
        this.unitTemp = unitTemp;
    }
    @Override
    public void homeModelFunction(OnFinishedListener onFinishedListener, Location location, String token) {
        Retrofit retrofit;

        // A new client is built on each call; the RxJava3 call adapter is what lets
        // getWeatherAsync return a Single.
        retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        /*GET WEATHER DATA*/
        Single<Response<Weather>> weatherSingle = jsonPlaceHolderAPI.getWeatherAsync(location.getLatitude(),location.getLongitude(),this.unitTemp,token);
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // listener code may update views directly.
        weatherSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Response<Weather>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull Response<Weather> weatherResponse) {
                // A non-2xx weather response is reported as a failure.
                if (!weatherResponse.isSuccessful() || weatherResponse.body() == null) {
                    // For example, a 404 reaches the listener as an Exception with the message
                    // "HTTP 404".
                    onFinishedListener.onFailure(new Exception("HTTP " + weatherResponse.code()));
                    return;
                }
                onFinishedListener.onSuccess(weatherResponse.body());
            }

            @Override
            public void onError(@NonNull Throwable t) {
                // Network errors and body conversion errors arrive here.
                onFinishedListener.onFailure(t);
            }
        });


    }

    @Override
    public void getDefaultOccasions(OnFinishedListener onFinishedListener, String token) {

        Retrofit retrofit;

        retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<GetDefaultOccasions> call = jsonPlaceHolderAPI.getDefaultOccasions(token);
        // enqueue sends the request in the background, and on Android Retrofit calls back on the
        // main thread.
        call.enqueue(new Callback<GetDefaultOccasions>() {
            @Override
            public void onResponse(@NonNull Call<GetDefaultOccasions> call, @NonNull Response<GetDefaultOccasions> response) {
                // Any HTTP response, including error codes, lands here; a non-2xx one (null body)
                // goes to the failure path.
                if (response.isSuccessful())
                    onFinishedListener.onSuccessGetDefaultOccasion(response.body());
                else
                    onFinishedListener.onFailureGetDefaultOccasion(new Exception(response.toString()));
            }

            @Override
            public void onFailure(@NonNull Call<GetDefaultOccasions> call, @NonNull Throwable t) {
                // Transport failures use the generic onFailure rather than
                // onFailureGetDefaultOccasion; HomePresenter routes both to
                // view.onResponseFailure.
                onFinishedListener.onFailure(t);
            }
        });

    }
}
