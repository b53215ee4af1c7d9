/*
 * Declares the three roles of the outfit-recommendation screen. The View sends requests to the
 * Presenter. The Presenter hands each request to the Model along with an OnFinishedListener, and
 * the listener's results become View updates. Each Presenter method matches a Model method, minus
 * the listener argument. A new request type therefore needs a method in each interface and a
 * success callback in the listener.
 */
package com.qa.pronti.RecommendMVP;

import com.qa.pronti.models.Message;
import com.qa.pronti.models.recommend.GetOutfit;
import com.qa.pronti.models.recommend.ShareOutfit;
import com.qa.pronti.models.weather.Weather_data;

public interface RecommendContract {
    /**
     * Methods that take an android.view.View have the signature Android uses for layout onClick
     * handlers. The set and open methods are the screen updates the presenter drives after a
     * reply.
     */
    interface View {

        void changeOutfit(android.view.View view);

        void wearNow(android.view.View view);

        void backHome(android.view.View view);


        void setOutfit(GetOutfit outfit);

        void setFavourite();

        void setDelFavourite();

        void trash(android.view.View view);

        void setTrash();

        void shareOutfit(android.view.View view);

        void openShareOutfit(ShareOutfit outfit);

        void onResponseFailure(Throwable throwable);

        void hideLoading();
    }

    interface Presenter {
        void onDestroy();

        /**
         * Outfit ids are ints for favourite and delFavourite but Strings for trash and
         * shareOutfit, so callers must pass the matching type.
         */
        void get(int occasionId, int mood, Weather_data weather_data, int page, String token);

        void favourite(int outfitId, String token);

        void delFavourite(int outfitId, String token);

        void trash(String outfitId, String token);

        void shareOutfit(String outfitId, String token);
    }

    interface Model {

        /**
         * Exactly one of these callbacks is expected per model request; onFailure covers transport
         * errors and HTTP error statuses for every request type.
         */
        interface OnFinishedListener {
            void onSuccessGet(GetOutfit outfit);

            void onSuccessFav(Message message);

            void onSuccessDelFav(Message message);

            void onSuccessTrash(Message message);

            void onSuccessShare(ShareOutfit url);

            void onFailure(Throwable throwable);
        }

        void get(OnFinishedListener onFinishedListener, int occasionId, int mood, Weather_data weather_data, int page, String token);

        void favourite(OnFinishedListener onFinishedListener, int outfitId, String token);

        void delFavourite(OnFinishedListener onFinishedListener, int outfitId, String token);

        void trash(OnFinishedListener onFinishedListener, String outfitId, String token);

        void shareOutfit(OnFinishedListener onFinishedListener, String outfitId, String token);
    }
}
