/*
 * Defines the contract between the home screen's view, presenter and model. The presenter asks the
 * model for weather at a location, or for default occasions, passing a token with each request.
 * The model answers asynchronously through OnFinishedListener, which has a success and a failure
 * callback for each request. The presenter forwards those results to View methods such as
 * setWeatherData, getDefaultOccasion or onResponseFailure, and Presenter.onDestroy detaches the
 * view.
 */
package com.qa.pronti.fragments.HomeMVP;

import android.location.Location;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.qa.pronti.models.addOccasion.GetDefaultOccasions;
import com.qa.pronti.models.weather.Weather;

import java.util.List;

public interface HomeContract {
    interface View{

        void displayWeatherImage(android.view.View view, int id);

        void onResponseFailure(Throwable throwable);

        boolean onNavigationItemSelected(@NonNull MenuItem item);

        void setWeatherView(android.view.View view);

        void setWeather (android.view.View view);

        void setCalendarView(android.view.View view,List<String> dateList, List<String> dateListInt);

        void enableWeather(android.view.View view);

        void setCalendar(android.view.View view);

        void enableCalendar(android.view.View view);

        void getDefaultOccasion(GetDefaultOccasions getDefaultOccasions);

        void setWeatherData(Weather weather);
    }

    interface Presenter{
        void onDestroy();

        void requestDataFromServer(Location location, String token);

        void getDefaultOccasions(String token);

    }

    interface Model{

        /**
         * HomePresenter implements this listener and passes itself into both model methods.
         */
        interface OnFinishedListener {
            void onSuccess(Weather weather);

            void onFailure(Throwable t);

            void onSuccessGetDefaultOccasion(GetDefaultOccasions getDefaultOccasions);

            void onFailureGetDefaultOccasion(Throwable t);
        }

        void homeModelFunction(OnFinishedListener onFinishedListener,Location location, String token);

        void getDefaultOccasions(OnFinishedListener onFinishedListener,String token);
    }
}
