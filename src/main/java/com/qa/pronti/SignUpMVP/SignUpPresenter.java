package com.qa.pronti.SignUpMVP;

import com.qa.pronti.models.signup.UserRegistered;

/**
 * Hands the sign-up form to the model and relays the model's results to the view. After onDestroy
 * late results are dropped.
 */
public class SignUpPresenter implements SignUpContract.Presenter, SignUpContract.Model.OnFinishedListener {
    private SignUpContract.View view;
    private SignUpContract.Model model;

    public SignUpPresenter(SignUpContract.View view, SignUpContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onSubmit(String email, String password, String firstName) {
        // this is passed as the listener, so results come back through the methods below.
        model.onSubmit(this, email, password, firstName);
    }

    @Override
    public void onDestroy() {
        // Only the view is dropped. The model call still finishes, and the null checks below
        // discard its result.
        view = null;
    }

    @Override
    public void onSuccess(UserRegistered body) {
        if (view != null) view.onSuccess(body);
    }

    @Override
    public void emailNotValid(String message) {
        if (view != null) view.emailNotValid(message);
    }

    @Override
    public void onFailure(Throwable t) {
        if (view != null) view.onFailure(t);
    }
}
