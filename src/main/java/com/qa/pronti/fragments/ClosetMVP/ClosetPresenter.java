/*
 * Connects the closet view and model. getNewCloset hands the token to the model with the presenter
 * as listener, and the result or error is sent to the view, followed by hideLoading. onDestroy
 * clears the view, after which late results are ignored.
 */
package com.qa.pronti.fragments.ClosetMVP;

import com.qa.pronti.models.filteredCloset.GetCloset;

public class ClosetPresenter implements ClosetContract.Presenter, ClosetContract.Model.OnFinishedListener {

    private ClosetContract.View view;
    private ClosetContract.Model model;

    public ClosetPresenter(ClosetContract.View view, ClosetContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void getNewCloset(String token) {
        model.newClosetModelFunction(this, token);
    }

    @Override
    public void onSuccessNewCloset(GetCloset getClosets) {
        if (view != null) {
            view.setDataRVV2(getClosets);
            view.hideLoading();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) {
            view.onResponseFailure(t);
            view.hideLoading();
        }
    }
}
