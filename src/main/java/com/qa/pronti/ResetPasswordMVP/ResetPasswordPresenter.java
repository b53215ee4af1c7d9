/*
 * Sits between the reset-password View and Model. Each submit method passes its arguments to the
 * model with this presenter as the listener. Each listener callback is forwarded unchanged to the
 * View method of the same name. Nothing is stored beyond the two references, so the view supplies
 * the values each step needs on every call.
 */
package com.qa.pronti.ResetPasswordMVP;

import com.qa.pronti.models.reset_password.ResetPasswordChallenge;
import com.qa.pronti.models.reset_password.ResetPasswordDone;
import com.qa.pronti.models.reset_password.ResetPasswordNew;
import com.qa.pronti.models.reset_password.ResetPasswordPin;
import com.qa.pronti.models.reset_password.ResetPasswordRequest;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter, ResetPasswordContract.Model.OnFinishedListener{


    private ResetPasswordContract.View view;
    private ResetPasswordContract.Model model;

    /**
     * Takes the view first and the model second; onDestroy later nulls only the view.
     */
    public ResetPasswordPresenter(ResetPasswordContract.View view, ResetPasswordContract.Model model) {
        this.view = view;
        this.model = model;
    }


    @Override
    public void onSuccessPin(ResetPasswordRequest resetPasswordRequest, String email) {
        // Each callback checks the view because replies can arrive after onDestroy; they are then
        // silently dropped.
        if (view != null) {
            view.onSuccessPin(resetPasswordRequest, email);
        }
    }

    @Override
    public void errorPin() {
        if (view != null) {
            view.errorPin();
        }
    }

    @Override
    public void onSuccessReset(ResetPasswordChallenge resetPasswordChallenge) {
        if (view != null) {
            view.onSuccessReset(resetPasswordChallenge);
        }
    }

    @Override
    public void errorReset() {
        if (view != null) {
            view.errorReset();
        }
    }

    @Override
    public void onSuccessFinal(ResetPasswordDone resetPasswordDone) {
        if (view != null) {
            view.onSuccessFinal(resetPasswordDone);
        }
    }

    @Override
    public void errorFinal() {
        if (view != null) {
            view.errorFinal();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) {
            view.onFailure(t);
        }
    }


    /**
     * Pending model calls keep running and still call back into this presenter after the view is
     * cleared.
     */
    @Override
    public void onDestroy() { view = null; }

    @Override
    public void submitToPin(String email) {

        model.submitToPin(this, email);

    }

    @Override
    public void submitToReset(String challengeId, String email, ResetPasswordPin resetPasswordPin) {

        model.submitToReset(this, challengeId, email, resetPasswordPin);
    }

    @Override
    public void submitToFinal(String sessionId, String email, ResetPasswordNew resetPasswordNew) {

        model.submitToFinal(this, sessionId, email, resetPasswordNew);
    }
}
