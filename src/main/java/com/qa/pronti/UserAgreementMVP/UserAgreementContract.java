package com.qa.pronti.UserAgreementMVP;

import com.qa.pronti.models.menu.GetUserAgreement;

public interface UserAgreementContract {

    /*
     * This Activity will communicate with the Presenter via View.
     *
     * And it will be called as - requestDataFromServer()
     * */
    interface View {

        void onSuccess(GetUserAgreement getUserAgreement);

        void onResponseFailure(Throwable t);
    }

    /*
     * Presenter will communicate with Activity via Presenter.
     *
     * */
    interface Presenter {
        /**
         * The token is passed unchanged to the model, which sends it with the agreement request.
         */
        void requestDataFromServer(String token);

        void onDestroy();
    }

    /*
     * Model will communicate with the Presenter via OnFinishedListeners default functions that we override.
     *
     * */
    interface Model {

        interface OnFinishedListener {
            void onSuccess(GetUserAgreement body);
            void onFailure(Throwable t);
        }

        /**
         * Results come back asynchronously through the listener, never as a return value.
         */
        void userAgreementModelFunction(OnFinishedListener onFinishedListener, String token);
    }
}
