/*
 * Connects the invite screen's view to its model. Each request from the view is passed to the
 * model together with this presenter as the listener. Each listener callback the model fires is
 * relayed to the matching view method. The presenter keeps no state of its own beyond the two
 * references. Results therefore flow from view to presenter to model, then back through the
 * presenter to the view when the request completes.
 */
package com.qa.pronti.Invite1MVP;

import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.Status;
import com.qa.pronti.models.signin.MessageSession;

public class Invite1Presenter implements Invite1Contract.Presenter, Invite1Contract.Model.OnFinishedListener {
    /**
     * Set in the constructor and cleared by onDestroy; every relay method below reads it.
     */
    private Invite1Contract.View view;
    private Invite1Contract.Model model;

    public Invite1Presenter(Invite1Contract.View view, Invite1Contract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getStatus(String registrationId) {
        // Passing this lets the model report the outcome back through the OnFinishedListener
        // methods below.
        model.getStatus(this, registrationId);
    }

    @Override
    public void getStatusEmail(String registrationId) {
        model.getStatusEmail(this, registrationId);
    }

    @Override
    public void registerUser(String phone) {
        model.registerUser(this, phone);
    }

    @Override
    public void registerUserEmail(String email) {
        model.registerUserEmail(this, email);
    }

    /**
     * The value is forwarded unchanged as the model's id argument.
     */
    @Override
    public void resendCode(String phone) {
        model.resendCode(this, phone);
    }

    @Override
    public void resendCodeEmail(String email) {
        model.resendCodeEmail(this, email);
    }

    @Override
    public void login(String phone){ model.login(this, phone); }

    @Override
    public void loginEmail(String email) { model.loginEmail(this, email); }

    @Override
    public void confirmRegistration(String phone, String pin) { model.confirmRegistration(this, phone, pin); }

    @Override
    public void confirmRegistrationEmail(String email, String pin) {model.confirmRegistrationEmail(this, email, pin); }

    @Override
    public void confirmLogin(String phone, String pin, String session){ model.confirmLogin(this, phone, pin, session); }

    @Override
    public void confirmLoginEmail(String email, String pin, String session){ model.confirmLoginEmail(this, email, pin, session); }

    @Override
    public void cancelRegistration(String registrationId) {
        model.cancelRegistration(this, registrationId);
    }

    @Override
    public void cancelRegistrationEmail(String registrationId) {
        model.cancelRegistrationEmail(this, registrationId);
    }

    /**
     * The model is given no listener for this call, so no result comes back to the view.
     */
    @Override
    public void changeName(String name, String session){model.changeName(name, session); }

    @Override
    public void onSuccessRegistrationStatus(Status status) { view.onSuccessRegistrationStatus(status); }

    @Override
    public void onSuccessRegisteredUser(Message message) { view.onSuccessRegisteredUser(message);}

    @Override
    public void onSuccessResendCode(Message message) { view.onSuccessResendCode(message); }

    /**
     * Java picks the overload by the reply's type: a MessageSession from login or loginEmail comes
     * here, while a RegistrationConfirmed from confirmLogin goes to the overload below.
     */
    @Override
    public void onSuccessLogin(MessageSession message) { view.onSuccessLogin(message); }

    /**
     * Registration confirmation, login confirmation and onSuccessLoggedIn all end in the same view
     * method, successPin.
     */
    @Override
    public void onSuccessRegistration(RegistrationConfirmed status) { view.successPin(status); }

    @Override
    public void onSuccessLogin(RegistrationConfirmed status) { view.successPin(status); }

    /**
     * A successful cancel is received but not passed on to the view.
     */
    @Override
    public void onSuccessCancel(Message confirmation) { }

    @Override
    public void onSuccessLoggedIn(RegistrationConfirmed status) { view.successPin(status); }

    @Override
    public void onFailure(Throwable t) { view.onFailure(t); }

    @Override
    public void onFailure400(Throwable t) { view.onFailure400(t); }

    @Override
    public void onFailure429(Throwable t) { view.onFailure429(t); }

    @Override
    public void onFailure403(Throwable t) { view.onFailure403(t); }

    @Override
    public void onFailure408(Throwable t) { view.onFailure408(t); }

    @Override
    public void onFailure409(Throwable t) { view.onFailure409(t); }

    @Override
    public void onPinFailure(Throwable t) {
        view.onPinFailure(t);
    }

    @Override
    public void onRegistrationNotAllowed(Throwable t) { view.onRegistrationNotAllowed(t); }

    @Override
    public void onUserNotFoundException(Throwable t) {
        view.onUserNotFoundException(t);
    }

    @Override
    public void onVerifiedMismatchException(Throwable t) { view.onVerifiedMismatchException(t); }

    @Override
    public void onAWSCodeMismatchException(Throwable t) { view.onAWSCodeMismatchException(t); }

    @Override
    public void onAWSLimitExceededException(Throwable t) {
        view.onAWSLimitExceededException(t);
    }

    @Override
    public void onInputValidationException(Throwable t) {
        view.onInputValidationException(t);
    }

    /**
     * Drops the reference to the view so the presenter does not keep it alive once the screen is
     * gone.
     */
    @Override
    public void onDestroy() {
        this.view = null;
    }


}
