/*
 * Shows a pop-up where the user picks occasions before taking or uploading a closet photo.
 * onCreateDialog reads the stored occasions JSON and the "from camera" origin from the
 * "sharedPrefs" file. It then builds a bubble list of five fixed occasions followed by every
 * occasion whose card design mentions "generic", and shows the list in a vertical RecyclerView.
 * Pressing continue saves the selected names as the "camera occasions" string set, then hands off
 * to the parent Closet fragment or the hosting OnboardingLastScreen according to the origin value.
 * onStart styles the window and fixes it at 280 by 520 dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qa.pronti.OccasionPopupAdapter;
import com.qa.pronti.OnboardingLastScreen;
import com.qa.pronti.R;
import com.qa.pronti.fragments.Closet;
import com.qa.pronti.models.addOccasion.Occasion;
import com.qa.pronti.models.addOccasion.OccasionBubble;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraPopUp extends AppCompatDialogFragment {
    /**
     * Kept as a field so the click listeners created in onCreateDialog can dismiss the same dialog
     * that was returned.
     */
    private AlertDialog alertDialog;
    View dialog;
    SharedPreferences sharedPreferences;
    List<Occasion> occasions;
    /**
     * Read once in onCreateDialog and checked later in the continue handler to choose where
     * control goes.
     */
    String from;
    private int CAMERA_PERMISSION_CODE = 1;
    private int CAMERA_REQUEST_CODE = 2;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // When the key is missing, the default "closet camera" sends continue to
        // Closet.startCamera.
        from = sharedPreferences.getString("from camera", "closet camera");
        String occasionsList = sharedPreferences.getString("occasionsList", null);
        Gson gson = new Gson();
        // A TypeToken is needed because List<Occasion> loses its element type at runtime, and Gson
        // would otherwise build plain maps instead of Occasion objects.
        Type listType = new TypeToken<List<Occasion>>() {}.getType();
        occasions = gson.fromJson(occasionsList, listType);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        // No parent is passed because the AlertDialog built below supplies the container for this
        // view.
        dialog = inflater.inflate(R.layout.camera_occasion_popup_recyclerview, null);

        RecyclerView rv = dialog.findViewById(R.id.rv_occasion_popup);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Display order follows insertion order: the five fixed bubbles first, then any generic
        // occasions in stored order.
        ArrayList<OccasionBubble> occasionBubbleList = new ArrayList<>();
        OccasionBubble casual = new OccasionBubble(R.drawable.elipse_1, "casual");
        OccasionBubble smartCasual = new OccasionBubble(R.drawable.elipse_1, "smart casual");
        OccasionBubble office = new OccasionBubble(R.drawable.elipse_1, "office");
        OccasionBubble virtualOffice = new OccasionBubble(R.drawable.elipse_1, "virtual office");
        OccasionBubble evening = new OccasionBubble(R.drawable.elipse_1, "evening");
        occasionBubbleList.add(casual);
        occasionBubbleList.add(smartCasual);
        occasionBubbleList.add(office);
        occasionBubbleList.add(virtualOffice);
        occasionBubbleList.add(evening);
        // Only generic occasions are offered as extra bubbles
        for (int i = 0; i < occasions.size(); i++) {
            // This is a substring test, so any design string that contains "generic" anywhere
            // qualifies.
            if (occasions.get(i).getCard_design().contains("generic")) {
                OccasionBubble bubble = new OccasionBubble(R.drawable.elipse_1, occasions.get(i).getDescription());
                occasionBubbleList.add(bubble);
            }
        }
        // The adapter gets this same list object, and the continue handler reads each bubble's
        // selected flag from these objects.
        OccasionPopupAdapter adapter = new OccasionPopupAdapter(getContext(), occasionBubbleList);
        rv.setAdapter(adapter);

        TextView photoTips = dialog.findViewById(R.id.photo_tips);
        photoTips.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openTips();
            }
        });

        ImageView continueCamera = dialog.findViewById(R.id.continue_button);
        continueCamera.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The pop-up is dismissed first so it is already closing when the camera or upload
                // flow starts.
                alertDialog.dismiss();

                // A HashSet drops duplicate names and ignores order. For example, a generic
                // occasion described as "casual" that is selected along with the fixed "casual"
                // bubble is stored once. If nothing is selected, an empty set is saved.
                Set<String> set = new HashSet<>();
                for(OccasionBubble ob: occasionBubbleList) {
                    if (ob.isSelected()) {
                        set.add(ob.getOccasionName());
                    }
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putStringSet("camera occasions", set);
                editor.apply();

                // Any origin value other than the two closet ones falls to the else branch, which
                // casts the activity to OnboardingLastScreen. Both closet branches cast the parent
                // fragment to Closet.
                if (from.equals("closet camera")) {
                    ((Closet) getParentFragment()).startCamera();
                } else if (from.equals("closet upload")) {
                    ((Closet) getParentFragment()).startUpload();
                } else {
                    ((OnboardingLastScreen) getActivity()).startCamera();
                }
            }
        });

        ImageView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        builder.setView(dialog);
        alertDialog = builder.create();
        // Touching outside does not close the pop-up, so only the cancel and continue buttons
        // dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }
    /**
     * Opens the OpenTips dialog on the parent fragment manager with an empty tag, on top of this
     * pop-up, which stays open.
     */
    public void openTips() {
        OpenTips tips = new OpenTips();
        tips.show(getParentFragmentManager(), "");
    }
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);
        // The dp sizes are converted to pixels for the current screen density. At density 2.0, 280
        // dp becomes 560 px, and the int cast then truncates any fraction.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280,
                getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 520,
                getResources().getDisplayMetrics());
        ((AlertDialog) getDialog())
                .getWindow()
                .setLayout((int) width, (int) height);
    }
}
