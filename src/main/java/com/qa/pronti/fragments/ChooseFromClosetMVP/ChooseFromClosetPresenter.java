/*
 * Connects the choose-from-closet view to its model. getItems and save pass the request on with
 * the presenter as listener, and each result is delivered to the view followed by hideLoading.
 * Every callback first checks that a view is still set, so once onDestroy clears the view, later
 * callbacks are dropped.
 */
package com.qa.pronti.fragments.ChooseFromClosetMVP;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.closet.GetCloset;
import com.qa.pronti.models.outfit.ChangeOutfit;

public class ChooseFromClosetPresenter implements ChooseFromClosetContract.Presenter, ChooseFromClosetContract.Model.OnFinishedListener {

    private ChooseFromClosetContract.View view;
    private ChooseFromClosetContract.Model model;

    public ChooseFromClosetPresenter(ChooseFromClosetContract.View view, ChooseFromClosetContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void getItems(String token) {
        model.getItems(this, token);
    }

    @Override
    public void save(int outfitID, ChangeOutfit changeOutfit, String token) {
        model.save(this, outfitID, changeOutfit, token);
    }


    @Override
    public void onSuccessItems(GetCloset getClosets) {
        if (view != null) {
            view.setItems(getClosets);
            view.hideLoading();
        }
    }

    @Override
    public void onSuccessSave(Message message) {
        if(view != null){
            view.saveSuccess(message);
            view.hideLoading();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) {
            // Errors from loading and from saving both reach onResponseFailure, and the loading
            // indicator is hidden either way.
            view.onResponseFailure(t);
            view.hideLoading();
        }
    }
}
