/*
 * Connects a RecommendContract.View to a Model by acting as the Model's listener. Each request
 * method forwards its arguments to the model with this presenter as the callback, and each
 * callback relays the result to the view. The view reference is the only changing state. After
 * onDestroy clears it, replies still arrive but the null checks drop them.
 */
package com.qa.pronti.RecommendMVP;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.recommend.GetOutfit;
import com.qa.pronti.models.recommend.ShareOutfit;
import com.qa.pronti.models.weather.Weather_data;

public class RecommendPresenter implements RecommendContract.Presenter, RecommendContract.Model.OnFinishedListener{

    private RecommendContract.View view;
    private RecommendContract.Model model;

    /**
     * Takes the model first and the view second, the reverse of ResetPasswordPresenter's
     * constructor.
     */
    public RecommendPresenter(RecommendContract.Model model, RecommendContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void onSuccessGet(GetOutfit getOutfit) {
        if (view != null){
            view.setOutfit(getOutfit);
            view.hideLoading();
        }
    }

    @Override
    public void onSuccessFav(Message message) {
        if (view != null) {
            view.setFavourite();
            view.hideLoading();
        }
    }

    @Override
    public void onSuccessDelFav(Message message) {
        if (view != null) {
            view.setDelFavourite();
            view.hideLoading();
        }
    }

    @Override
    public void onSuccessTrash(Message message) {
        if (view != null) {
            view.setTrash();
            view.hideLoading();
        }
    }

    /**
     * Only hands the share data to the view; unlike the other callbacks, hideLoading is not called
     * here.
     */
    @Override
    public void onSuccessShare(ShareOutfit url) {
        if (view != null) {
            view.openShareOutfit(url);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) {
            view.onResponseFailure(t);
            view.hideLoading();
        }
    }

    /**
     * Requests already sent are not cancelled; clearing the view only stops their replies from
     * reaching a destroyed screen.
     */
    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void get(int occasionId, int mood, Weather_data weather_data, int page, String token) {
        model.get(this, occasionId, mood, weather_data, page, token);
    }

    @Override
    public void favourite(int outfitId, String token) {

        model.favourite(this, outfitId, token);
    }

    @Override
    public void delFavourite(int outfitId, String token) {
        model.delFavourite(this, outfitId, token);
    }

    @Override
    public void trash(String outfitId, String token) {
        model.trash(this, outfitId, token);
    }

    @Override
    public void shareOutfit(String outfitId, String token) {
        model.shareOutfit(this, outfitId, token);
    }


}
