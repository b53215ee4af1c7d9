/*
 * Declares the closet screen's roles. Besides receiving closet data and errors, the view declares
 * the expandPlus and minimizePlus handlers and the camera permission and camera methods. The
 * presenter only fetches the closet through the model and detaches on destroy.
 */
package com.qa.pronti.fragments.ClosetMVP;

import com.qa.pronti.models.filteredCloset.GetCloset;

public interface ClosetContract {

    interface View {
        void expandPlus(android.view.View v);

        void minimizePlus(android.view.View v);

        void askCameraPermissions();

        void openCamera();

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void hideLoading();

        void onResponseFailure(Throwable throwable);

        void setDataRVV2(GetCloset getClosets);
    }

    interface Presenter {

        void onDestroy();

        void getNewCloset(String token);
    }

    interface Model {
        interface OnFinishedListener {
            void onSuccessNewCloset(GetCloset getClosets);

            void onFailure(Throwable t);
        }

        void newClosetModelFunction(OnFinishedListener onFinishedListener, String token);
    }
}
