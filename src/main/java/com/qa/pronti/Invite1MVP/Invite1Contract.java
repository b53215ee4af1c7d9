/*
 * Three nested roles make up the contract, View, Presenter and Model, and Presenter and Model
 * offer a phone and an e-mail form of most calls. Presenter calls take only plain strings and
 * return nothing, and Model calls add an OnFinishedListener as their first argument, so every
 * result reaches the screen only through callbacks. Each failure callback of the listener, and
 * four of its success callbacks, has a counterpart of the same name and argument type on View,
 * while View's successPin takes the RegistrationConfirmed that the listener's registration and
 * login callbacks carry.
 */
package com.qa.pronti.Invite1MVP;

import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.Status;
import com.qa.pronti.models.signin.MessageSession;

/**
 * Contract of the phone/e-mail registration and sign-in screen (RegisterSignIn), its presenter and
 * its network model. The presenter is also the model's listener and relays each result to the
 * view.
 */
public interface Invite1Contract {

    /**
     * Methods taking an android.view.View have the shape of click handlers; login takes the phone
     * number itself instead.
     */
    interface View {
        void getStatus(android.view.View v);

        void registerUser(android.view.View v);

        void resendCode(android.view.View v);

        void login(String phoneNumber);

        /**
         * The screen's single entry for a RegistrationConfirmed result; the listener delivers that
         * type through onSuccessRegistration, onSuccessLogin and onSuccessLoggedIn.
         */
        void successPin(RegistrationConfirmed result);

        void onSuccessRegistrationStatus(Status result);

        void onSuccessRegisteredUser(Message result);

        void onSuccessResendCode(Message result);

        void onSuccessLogin(MessageSession result);

        void onPinFailure(Throwable t);

        void onUserNotFoundException(Throwable t);

        void onVerifiedMismatchException(Throwable t);

        void onAWSCodeMismatchException(Throwable t);

        void onAWSLimitExceededException(Throwable t);

        void onInputValidationException(Throwable t);

        void onFailure400(Throwable t);

        void onFailure429(Throwable t);

        void onFailure408(Throwable t);

        void onFailure409(Throwable t);

        void onFailure403(Throwable t);

        void onRegistrationNotAllowed(Throwable t);

        void onFailure(Throwable t);
    }

    interface Presenter {
        void getStatus(String registrationId);

        void getStatusEmail(String registrationId);

        void registerUser(String phone);

        void registerUserEmail(String email);

        void resendCode(String phone);

        void resendCodeEmail(String email);

        void login(String phone);

        void loginEmail(String email);

        void confirmRegistration(String phone, String pin);

        void confirmRegistrationEmail(String email, String pin);

        /**
         * Confirming a sign-in needs the session string as well as the pin, unlike
         * confirmRegistration.
         */
        void confirmLogin(String phone, String pin, String session);

        void confirmLoginEmail(String email, String pin, String session);

        void cancelRegistration(String registrationId);

        void cancelRegistrationEmail(String registrationId);

        void changeName(String name, String session);

        void onDestroy();
    }

    interface Model {

        /**
         * Failures arrive split into separate callbacks by case, each carrying the Throwable,
         * rather than one callback with a code to inspect.
         */
        interface OnFinishedListener {
            void onSuccessRegistrationStatus(Status status);

            void onSuccessRegisteredUser(Message message);

            void onSuccessResendCode(Message message);

            void onSuccessLogin(MessageSession message);

            void onSuccessRegistration(RegistrationConfirmed status);

            /**
             * Overloads the onSuccessLogin above; the compiler picks by argument type,
             * MessageSession or RegistrationConfirmed, so a caller passing null would have to cast
             * to choose one.
             */
            void onSuccessLogin(RegistrationConfirmed status);

            void onSuccessCancel(Message confirmation);

            void onSuccessLoggedIn(RegistrationConfirmed status);

            void onFailure(Throwable t);

            void onFailure400(Throwable t);

            void onFailure429(Throwable t);

            void onFailure403(Throwable t);

            void onFailure408(Throwable t);

            void onFailure409(Throwable t);

            void onPinFailure(Throwable t);

            void onRegistrationNotAllowed(Throwable t);

            void onUserNotFoundException(Throwable t);

            void onVerifiedMismatchException(Throwable t);

            void onAWSCodeMismatchException(Throwable t);

            void onAWSLimitExceededException(Throwable t);

            void onInputValidationException(Throwable t);
        }

        /**
         * The listener travels with each call, so the result of a call goes to the listener passed
         * along with it.
         */
        void getStatus(OnFinishedListener onFinishedListener, String registrationId);

        void getStatusEmail(OnFinishedListener onFinishedListener, String registrationId);

        void registerUser(OnFinishedListener onFinishedListener, String phone);

        void registerUserEmail(OnFinishedListener onFinishedListener, String email);

        void resendCode(OnFinishedListener onFinishedListener, String id);

        void resendCodeEmail(OnFinishedListener onFinishedListener, String id);

        void login(OnFinishedListener onFinishedListener, String phone);

        void loginEmail(OnFinishedListener onFinishedListener, String email);

        void confirmRegistration(OnFinishedListener onFinishedListener, String phone, String validationCode);

        void confirmRegistrationEmail(OnFinishedListener onFinishedListener, String email, String validationCode);

        void confirmLogin(OnFinishedListener onFinishedListener, String phone, String validationCode, String sessionToken);

        void confirmLoginEmail(OnFinishedListener onFinishedListener, String email, String validationCode, String sessionToken);

        void cancelRegistration(OnFinishedListener onFinishedListener, String registrationId);

        void cancelRegistrationEmail(OnFinishedListener onFinishedListener, String registrationId);

        /**
         * Takes no listener, unlike every other Model call, so no outcome of a name change can
         * reach the presenter through OnFinishedListener.
         */
        void changeName(String firstName, String sessionToken);
    }
}
