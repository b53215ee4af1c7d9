/*
 * Declares the view, presenter and model roles for choosing closet items to replace an outfit. The
 * presenter loads items and saves a choice through the model, which answers on one listener whose
 * single onFailure covers both requests.
 */
package com.qa.pronti.fragments.ChooseFromClosetMVP;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.closet.GetCloset;
import com.qa.pronti.models.outfit.ChangeOutfit;

public interface ChooseFromClosetContract {

    interface View {
        void hideLoading();

        void onResponseFailure(Throwable throwable);

        void setItems(GetCloset getClosets);

        void saveSuccess(Message message);
    }

    interface Presenter {

        void getItems(String token);

        /**
         * outfitID names the outfit being replaced; changeOutfit holds the chosen item ids, where 0
         * means no item.
         */
        void save(int outfitID, ChangeOutfit changeOutfit, String token);

        /**
         * Lets the presenter drop its view so that late network results are no longer delivered.
         */
        void onDestroy();
    }

    interface Model {
        interface OnFinishedListener {
            void onSuccessItems(GetCloset getClosets);

            void onSuccessSave(Message message);

            void onFailure(Throwable t);
        }

        void getItems(OnFinishedListener onFinishedListener, String token);

        void save(OnFinishedListener onFinishedListener, int outfitID, ChangeOutfit changeOutfit, String token);
    }

}
