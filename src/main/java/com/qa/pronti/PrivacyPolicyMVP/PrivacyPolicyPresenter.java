/*
 * Sends the token to the model with itself as the listener. It relays the single result to the
 * view's onSuccess or onResponseFailure, as long as onDestroy has not run.
 */
package com.qa.pronti.PrivacyPolicyMVP;

import com.qa.pronti.models.menu.GetPrivacyPolicy;

public class PrivacyPolicyPresenter implements PrivacyPolicyContract.Presenter, PrivacyPolicyContract.Model.OnFinishedListener {
    private PrivacyPolicyContract.View view;
    private PrivacyPolicyContract.Model model;

    public PrivacyPolicyPresenter(PrivacyPolicyContract.View view, PrivacyPolicyContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onDestroy() {
        // Late callbacks are dropped once the view is gone.
        view = null;
    }

    @Override
    public void requestDataFromServer(String token) {
        // The enqueued callback keeps a reference to this presenter until the call finishes, and
        // onDestroy does not cancel the request.
        model.privacyPolicyModelFunction(this, token);
    }

    @Override
    public void onSuccess(GetPrivacyPolicy getPrivacyPolicy) {
        if (view != null) {
            view.onSuccess(getPrivacyPolicy);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) {
            view.onResponseFailure(t);
        }
    }
}
