/*
 * Declares a three-step password reset: request a code for an e-mail, submit the PIN against a
 * challenge id, then submit the new password with a session id. Each step has a View click
 * handler, a Presenter method and a Model method. Each step also has one success and one error
 * callback in the listener, and the View mirrors them. onFailure is shared by all three steps.
 */
package com.qa.pronti.ResetPasswordMVP;

import com.qa.pronti.models.reset_password.ResetPasswordChallenge;
import com.qa.pronti.models.reset_password.ResetPasswordDone;
import com.qa.pronti.models.reset_password.ResetPasswordNew;
import com.qa.pronti.models.reset_password.ResetPasswordPin;
import com.qa.pronti.models.reset_password.ResetPasswordRequest;

public interface ResetPasswordContract {

    interface View{

        void submitToPin(android.view.View v);

        void onSuccessPin(ResetPasswordRequest resetPasswordRequest, String email);

        void errorPin();

        void submitToReset(android.view.View v);

        void onSuccessReset(ResetPasswordChallenge resetPasswordChallenge);

        void errorReset();

        void submitToFinal(android.view.View v);

        void onSuccessFinal(ResetPasswordDone resetPasswordDone);

        void errorFinal();

        void onFailure(Throwable t);


    }

    interface Model{

        /**
         * The error callbacks carry no detail and stand for a server reply with an error status.
         * onFailure carries the Throwable of a request that got no usable reply.
         */
        interface OnFinishedListener{

            void onSuccessPin(ResetPasswordRequest resetPasswordRequest, String email);

            void errorPin();

            void onSuccessReset(ResetPasswordChallenge resetPasswordChallenge);

            void errorReset();

            void onSuccessFinal(ResetPasswordDone resetPasswordDone);

            void errorFinal();

            void onFailure(Throwable t);

        }

        void submitToPin(OnFinishedListener listener, String email);

        void submitToReset(OnFinishedListener onFinishedListener, String challengeId, String email, ResetPasswordPin resetPasswordPin);

        void submitToFinal(OnFinishedListener onFinishedListener, String sessionId, String email, ResetPasswordNew resetPasswordNew);
    }

    interface Presenter{

        void onDestroy();

        void submitToPin(String email);

        void submitToReset(String challengeId, String email, ResetPasswordPin resetPasswordPin);

        void submitToFinal(String sessionId, String email, ResetPasswordNew resetPasswordNew);


    }
}
