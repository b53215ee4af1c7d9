/*
 * Defines the roles for the onboarding submit step. The presenter passes the onboarding data and
 * token to the model. The model reports one Onboarded success or one failure through
 * OnFinishedListener.
 */
package com.qa.pronti.OnboardingLoadingMVP;

import com.qa.pronti.models.onboarding.Onboarded;
import com.qa.pronti.models.onboarding.OnboardingModel;

public interface OnboardingLoadingContract {
    interface View {
        void submitted(Onboarded onboarded);
        void onDestroy();
        void onResponseFailure(Throwable t);

    }

    interface Presenter {
        void submit(OnboardingModel model,String token);
        void onDestroy();
    }

    interface Model {
        interface OnFinishedListener {
            void onSuccess(Onboarded onboarded);
            void onFailure(Throwable t);
        }
        void submit(OnFinishedListener onFinishedListener,OnboardingModel onboardingModel, String token);
    }
}
