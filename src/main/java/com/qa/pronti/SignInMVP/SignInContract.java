package com.qa.pronti.SignInMVP;

import com.qa.pronti.models.signin.UserLogin;

public interface SignInContract {

    /*
     * This Activity will communicate with the Presenter via View.
     * */
    interface View {

        void onSuccess(UserLogin body);

        void signUp(android.view.View view);

        void resetPassword(android.view.View view);

        void onSubmit(android.view.View view);

        void onFailure(Throwable t);

        void errors();
    }

    /*
     * Presenter will communicate with Activity via Presenter.
     *
     * */
    interface Presenter {
        /**
         * The presenter receives the raw email and password strings from the view.
         */
        void onSubmit(String email, String password);

        void onDestroy();
    }

    /*
     * Model will communicate with the Presenter via OnFinishedListeners default functions that we override.
     *
     * */
    interface Model {

        interface OnFinishedListener {

            void onSuccess(UserLogin body);

            void onError();

            void onFailure(Throwable t);
        }

        void onSubmit(OnFinishedListener onFinishedListener, String email, String password);
    }
}
