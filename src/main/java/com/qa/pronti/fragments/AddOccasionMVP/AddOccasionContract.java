/*
 * Declares the three roles of the add-occasion screen. The view asks the presenter to post or
 * fetch occasions, and the presenter forwards each request with a token to the model. The model
 * reports back through OnFinishedListener, which keeps add and get outcomes on separate success
 * and failure callbacks.
 */
package com.qa.pronti.fragments.AddOccasionMVP;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.addOccasion.GetOccasions;

public interface AddOccasionContract {

    interface View {
        void onResponseFailure(Throwable throwable);

        void getOccasion();

        void postOccasion(String occasionName, String cover);

        void onSuccessGetOccasion(GetOccasions getOccasions);
    }

    interface Presenter {

        void postOccasion(String occasionName, String cover, String token);

        void getOccasion(String token);
    }

    interface Model {

        interface OnFinishedListener {
            void onSuccessAdd(Message message);

            void onSuccessGet(GetOccasions getOccasions);

            void onFailureGet(Throwable t);

            void onFailureAdd(Throwable t);
        }

        void postOccasion(AddOccasionContract.Model.OnFinishedListener onFinishedListener, String occasionName, String cover, String token);

        void getOccasion(AddOccasionContract.Model.OnFinishedListener onFinishedListener, String token);


    }

}
