/*
 * Connects the terms-and-conditions view to its model. requestDataFromServer passes this presenter
 * to the model as the listener, along with the token. The model's asynchronous reply then comes
 * back through onSuccess or onFailure, and each is forwarded to the view unless onDestroy has
 * cleared it.
 */
package com.qa.pronti.TermsAndConditionsMVP;

import com.qa.pronti.models.menu.GetTermsAndConditions;

public class TermsAndConditionsPresenter implements TermsAndConditionsContract.Presenter, TermsAndConditionsContract.Model.OnFinishedListener {
    private TermsAndConditionsContract.View view;
    private TermsAndConditionsContract.Model model;

    public TermsAndConditionsPresenter(TermsAndConditionsContract.View view, TermsAndConditionsContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onDestroy() {
        // With the view cleared, a reply that arrives after teardown is dropped by the null checks
        // below instead of reaching a destroyed screen.
        view = null;
    }

    @Override
    public void requestDataFromServer(String token) {
        model.termsAndConditionsModelFunction(this, token);
    }

    @Override
    public void onSuccess(GetTermsAndConditions body) {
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
