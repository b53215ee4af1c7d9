package com.qa.pronti.TermsAndConditionsMVP;

import com.qa.pronti.models.menu.GetTermsAndConditions;

public interface TermsAndConditionsContract {

    /*
     * This Activity will communicate with the Presenter via View.
     *
     * And it will be called as - requestDataFromServer()
     * */
    interface View {

        void onSuccess(GetTermsAndConditions getTermsAndConditions);

        void onResponseFailure(Throwable t);
    }

    /*
     * Presenter will communicate with Activity via Presenter.
     *
     * */
    interface Presenter {
        /**
         * The token is passed unchanged to the model, which sends it with the terms request.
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

            void onSuccess(GetTermsAndConditions body);

            void onFailure(Throwable t);
        }

        /**
         * Results come back asynchronously through the listener, never as a return value.
         */
        void termsAndConditionsModelFunction(OnFinishedListener onFinishedListener, String token);
    }
}
