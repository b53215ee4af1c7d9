package com.qa.pronti.SignUpMVP;

import com.qa.pronti.models.signup.UserRegistered;

public interface SignUpContract {

    /*
     * This Activity will communicate with the Presenter via View.
     * */
    interface View {

        void onSuccess(UserRegistered body);

        void signIn(android.view.View view);

        void onSubmit(android.view.View view);

        void onFailure(Throwable t);

        void emailNotValid(String message);
    }

    /*
     * Presenter will communicate with Activity via Presenter.
     *
     * */
    interface Presenter {
        /**
         * firstName is passed to the presenter and model after the email and password.
         */
        void onSubmit(String email, String password, String firstName);

        void onDestroy();
    }

    /*
     * Model will communicate with the Presenter via OnFinishedListeners default functions that we override.
     *
     * */
    interface Model {

        interface OnFinishedListener {

            void onSuccess(UserRegistered body);

            /**
             * emailNotValid carries a message string for the screen, separate from onFailure,
             * which carries the Throwable from the request.
             */
            void emailNotValid(String message);

            void onFailure(Throwable t);
        }

        void onSubmit(OnFinishedListener onFinishedListener, String email, String password, String firstName);
    }
}
