/*
 * Connects the add-occasion view and model. Requests are passed to the model with the presenter
 * itself as the listener, and results are turned into view calls. A successful add does not show
 * the returned message; instead it asks the view to reload the list via getOccasion. Both failure
 * kinds go to the same onResponseFailure.
 */
package com.qa.pronti.fragments.AddOccasionMVP;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.addOccasion.GetOccasions;

public class AddOccasionPresenter implements AddOccasionContract.Presenter, AddOccasionContract.Model.OnFinishedListener {

    private AddOccasionContract.Model model;
    private AddOccasionContract.View view;

    /**
     * The arguments are taken model first, the reverse of the two closet presenters.
     */
    public AddOccasionPresenter(AddOccasionContract.Model model, AddOccasionContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void postOccasion(String occasionName, String cover, String token) {
        model.postOccasion(this, occasionName, cover, token);
    }

    @Override
    public void getOccasion(String token) {
        model.getOccasion(this, token);

    }

    @Override
    public void onSuccessAdd(Message message) {
        if (view != null) {
            view.getOccasion();
        }
    }

    @Override
    public void onSuccessGet(GetOccasions getOccasions) {
        if (view != null) {
            view.onSuccessGetOccasion(getOccasions);
        }
    }

    @Override
    public void onFailureGet(Throwable t) {
        if (view != null) {
            view.onResponseFailure(t);
        }
    }

    @Override
    public void onFailureAdd(Throwable t) {
        if (view != null) {
            view.onResponseFailure(t);
        }
    }
}
