/*
 * Forwards a submit request to the model with itself as the listener. It passes the model's
 * success or failure on to the view while the view is attached.
 */
package com.qa.pronti.OnboardingLoadingMVP;

import com.qa.pronti.models.onboarding.Onboarded;
import com.qa.pronti.models.onboarding.OnboardingModel;

public class OnboardingLoadingPresenter implements OnboardingLoadingContract.Presenter, OnboardingLoadingContract.Model.OnFinishedListener {
    /**
     * onDestroy clears this. The null checks in onSuccess and onFailure then drop results that
     * come back after the view is gone.
     */
    private OnboardingLoadingContract.View view;
    private OnboardingLoadingContract.Model model;

    public OnboardingLoadingPresenter(OnboardingLoadingContract.View view, OnboardingLoadingContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onSuccess(Onboarded onboarded) {
        if (view != null) {
            view.submitted(onboarded);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) {
            view.onResponseFailure(t);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void submit(OnboardingModel onboardingModel, String token) {
        model.submit(this, onboardingModel, token);
    }
}
