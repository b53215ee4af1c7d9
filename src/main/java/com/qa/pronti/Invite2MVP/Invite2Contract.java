/*
 * Defines the three roles of the phone-code confirmation screen: a View that starts actions and
 * shows results, a Presenter that forwards those actions, and a Model that makes the network calls
 * and reports back through OnFinishedListener. The Presenter implements that listener, so each
 * result travels from Model to Presenter to View. Failures are split three ways: HTTP status 401,
 * HTTP status 400, and errors where no response arrives.
 */
package com.qa.pronti.Invite2MVP;

import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;

public interface Invite2Contract {
    interface View {
        void confirmRegistration(String phone,String code);
        void confirmLogin(String phone,String code,String session);
        void cancelRegistration(String phone);
        /**
         * resendCode and confirm take an android.view.View, the signature Android uses for click
         * handlers. The other actions take plain strings.
         */
        void resendCode(android.view.View v);
        void onSuccessRegistration(RegistrationConfirmed message);
        void onSuccessLogin(RegistrationConfirmed message);
        void onSuccessCancel(Message message);
        void onSuccessResendCode(Message message);
        void onFailure401(Throwable t);
        void onFailure400(Throwable t,String msg);
        void onFailure(Throwable t);
        void confirm(android.view.View v);
    }

    interface Presenter {
        void confirmRegistration(String phone,String code);
        void confirmLogin(String phone,String code,String session);
        void cancelRegistration(String phone);
        void resendCode(String phone);
        void onDestroy();
    }

    interface Model {
        interface OnFinishedListener{
            void onSuccessRegistration(RegistrationConfirmed message);
            void onSuccessLogin(RegistrationConfirmed message);
            void onSuccessCancel(Message message);
            void onSuccessResendCode(Message message);
            void onFailure401(Throwable t);
            void onFailure400(Throwable t, String msg);
            void onFailure(Throwable t);
        }

        void confirmRegistration(OnFinishedListener onFinishedListener,String phone,String code);
        void confirmLogin(OnFinishedListener onFinishedListener, String phone, String code,String session);
        void cancelRegistration(OnFinishedListener onFinishedListener, String phone);
        void resendCode(OnFinishedListener onFinishedListener,String phone);
    }
}
