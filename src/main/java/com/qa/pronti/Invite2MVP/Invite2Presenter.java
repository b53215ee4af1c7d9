/*
 * Connects the confirmation view to the model. It passes itself as the listener, so each model
 * result comes back here and goes to the view method of the same name. Actions flow from view to
 * presenter to model, and results flow from model to presenter to view.
 */
package com.qa.pronti.Invite2MVP;

import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;

/**
 * Relays model results to the view; after onDestroy late results are dropped.
 */
public class Invite2Presenter implements Invite2Contract.Presenter,Invite2Contract.Model.OnFinishedListener {
    /**
     * onDestroy sets this to null. Every listener method checks it first, so a result that arrives
     * later is ignored instead of throwing a NullPointerException.
     */
    private Invite2Contract.View view;
    private Invite2Contract.Model model;

    public Invite2Presenter(Invite2Contract.View view,Invite2Contract.Model model){
        this.view = view;
        this.model  = model;
    }

    @Override
    public void onSuccessRegistration(RegistrationConfirmed message) {
        if (view != null) view.onSuccessRegistration(message);
    }

    @Override
    public void onSuccessLogin(RegistrationConfirmed message) {
        if (view != null) view.onSuccessLogin(message);
    }

    @Override
    public void onSuccessCancel(Message message) {
        if (view != null) view.onSuccessCancel(message);
    }

    @Override
    public void onSuccessResendCode(Message message) {
        if (view != null) view.onSuccessResendCode(message);
    }

    @Override
    public void onFailure401(Throwable t) {
        if (view != null) view.onFailure401(t);
    }

    @Override
    public void onFailure400(Throwable t,String msg) {
        if (view != null) view.onFailure400(t,msg);
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) view.onFailure(t);
    }

    @Override
    public void confirmRegistration(String phone,String code) {
        // The request still runs if onDestroy is called while it is in flight; only its result is
        // discarded.
        model.confirmRegistration(this,phone,code);
    }

    @Override
    public void confirmLogin(String phone, String code,String session) {
        model.confirmLogin(this,phone,code,session);
    }

    @Override
    public void cancelRegistration(String phone) {
        model.cancelRegistration(this,phone);
    }

    @Override
    public void resendCode(String phone) {
        model.resendCode(this,phone);
    }

    @Override
    public void onDestroy() {
        view = null;
    }

}
