/*
 * Defines the roles for loading the privacy policy. The presenter asks the model with a token, and
 * the model answers once, with a GetPrivacyPolicy or a failure, through OnFinishedListener.
 */
package com.qa.pronti.PrivacyPolicyMVP;

import com.qa.pronti.models.menu.GetPrivacyPolicy;

public interface PrivacyPolicyContract {
    interface View {
        void onSuccess(GetPrivacyPolicy getPrivacyPolicy);

        void onResponseFailure(Throwable t);
    }

    interface Presenter {
        void requestDataFromServer(String token);

        void onDestroy();
    }

    interface Model {
        interface OnFinishedListener {
            void onSuccess(GetPrivacyPolicy getPrivacyPolicy);

            void onFailure(Throwable t);
        }

        void privacyPolicyModelFunction(OnFinishedListener onFinishedListener, String token);

    }
}
