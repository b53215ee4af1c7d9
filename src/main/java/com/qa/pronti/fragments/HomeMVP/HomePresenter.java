/*
 * Mediates between the home view and the model. Requests go to the model with the presenter itself
 * as the listener, and each callback forwards its result or error to the view. Once onDestroy has
 * cleared the view, late callbacks are dropped by the null checks.
 */
package com.qa.pronti.fragments.HomeMVP;

import android.location.Location;

import com.qa.pronti.models.addOccasion.GetDefaultOccasions;
import com.qa.pronti.models.weather.Weather;

public class HomePresenter implements HomeContract.Presenter,HomeContract.Model.OnFinishedListener{
    private HomeContract.View view;
    private HomeContract.Model model;

    public HomePresenter(HomeContract.View view, HomeContract.Model model){
        this.view = view;
        this.model = model;
    }
    @Override
    public void onDestroy() {
        // Nulling the view turns every listener callback below into a no-op for responses that
        // arrive after the screen is destroyed.
        view = null;
    }

    @Override
    public void requestDataFromServer(Location location, String token) {

        model.homeModelFunction(this,location, token);

    }

    @Override
    public void getDefaultOccasions(String token) {
        model.getDefaultOccasions(this,token);
    }


    @Override
    public void onSuccess(Weather weather) {

        if (view != null){
            view.setWeatherData(weather);
        }

    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null){
            view.onResponseFailure(t);
        }
    }

    @Override
    public void onSuccessGetDefaultOccasion(GetDefaultOccasions getDefaultOccasions) {
        if (view != null){
            view.getDefaultOccasion(getDefaultOccasions);
        }
    }

    @Override
    public void onFailureGetDefaultOccasion(Throwable t) {
        if (view != null){
            view.onResponseFailure(t);
        }
    }
}
