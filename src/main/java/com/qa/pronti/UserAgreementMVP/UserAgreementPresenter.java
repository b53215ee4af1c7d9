/*
 * Connects the user-agreement view to its model. requestDataFromServer hands this presenter to the
 * model as the listener, together with the token. The asynchronous result returns through
 * onSuccess or onFailure, and each is passed to the view only while onDestroy has not yet set it
 * to null.
 */
package com.qa.pronti.UserAgreementMVP;

import com.qa.pronti.models.menu.GetUserAgreement;

public class UserAgreementPresenter implements UserAgreementContract.Presenter, UserAgreementContract.Model.OnFinishedListener {
    private UserAgreementContract.View view;
    private UserAgreementContract.Model model;

    public UserAgreementPresenter(UserAgreementContract.View view, UserAgreementContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onDestroy() {
        // Dropping the view means a late network reply is ignored by the null checks below rather
        // than touching a finished screen.
        view = null;
    }

    @Override
    public void requestDataFromServer(String token) {
        model.userAgreementModelFunction(this, token);
    }

    @Override
    public void onSuccess(GetUserAgreement body) {
        if (view != null) {
            view.onSuccess(body);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) {
            view.onResponseFailure(t);
        }
    }


}
