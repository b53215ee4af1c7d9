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
        // After this the callbacks below dereference a null view if a response is still pending.
        view = null;
    }

    @Override
    public void requestDataFromServer(String token) {
        model.privacyPolicyModelFunction(this, token);
    }

    @Override
    public void onSuccess(GetPrivacyPolicy getPrivacyPolicy) {
        // No null check on view, unlike OnboardingLoadingPresenter, so this throws once onDestroy
        // has run.
        view.onSuccess(getPrivacyPolicy);
    }

    @Override
    public void onFailure(Throwable t) {
        view.onResponseFailure(t);
    }
}
