/*
 * Lets the user pick one occasion type and add it to their account. onCreate reads the auth token
 * and the cached occasion list from "sharedPrefs" and builds the presenter. onCreateView binds six
 * option buttons and hides the built-in ones the user already has. Tapping an option makes it the
 * only selection and lights the add button. Tapping add then either posts the chosen built-in
 * occasion or navigates to the custom-occasion flow. When the refreshed list arrives, it is
 * written back to the same cache and the user returns home.
 */
package com.qa.pronti.fragments.AddOccasionFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qa.pronti.R;
import com.qa.pronti.fragments.AddOccasionMVP.AddOccasionContract;
import com.qa.pronti.fragments.AddOccasionMVP.AddOccasionModel;
import com.qa.pronti.fragments.AddOccasionMVP.AddOccasionPresenter;
import com.qa.pronti.models.addOccasion.GetOccasions;
import com.qa.pronti.models.addOccasion.Occasion;

import java.lang.reflect.Type;
import java.util.List;

public class AddOccasion extends Fragment implements AddOccasionContract.View{

    private ImageView casualImg;
    private ImageView officeImg;
    private ImageView eveningImg;
    private ImageView smartCasualImg;
    private ImageView virtualOfficeImg;
    private ImageView addYourOwnImg;

    private ImageView addNewOccasionImg;

    private ImageView back;

    /**
     * selected() clears all these flags before setting one, so at most one is true at a time.
     */
    private boolean isAddYourOwnSelected;
    private boolean isSmartCasualSelected;
    private boolean isVirtualOfficeSelected;
    private boolean isOfficeSelected;
    private boolean isEveningSelected;
    private boolean isCasualSelected;

    private String token;
    /**
     * Read once in onCreate, and onSuccessGetOccasion does not update this field.
     */
    private List<Occasion> userOccasions;

    private AddOccasionContract.Presenter presenter;

    public static AddOccasion newInstance() {
        AddOccasion fragment = new AddOccasion();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // This prefixed string is what postOccasion and getOccasion pass to the presenter.
        token = "Bearer " + token;

        // With no cached list, the default "[]" parses to an empty list, so hideOccasions hides
        // nothing.
        String occasionList = sharedPreferences.getString("occasionsList", "[]");

        Gson gson = new Gson();

        Type type = new TypeToken<List<Occasion>>() {}.getType();

        // The TypeToken keeps the element type Occasion, because Gson given a raw List would
        // produce generic maps instead.
        userOccasions = gson.fromJson(occasionList, type);

        presenter = new AddOccasionPresenter(new AddOccasionModel(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_occasion, container, false);

        back = view.findViewById(R.id.back_arrow);
        back.setOnClickListener(this::back);

        addYourOwnImg = view.findViewById(R.id.img_occasion_add_your_own);
        smartCasualImg = view.findViewById(R.id.img_occasion_smart_casual);
        officeImg = view.findViewById(R.id.img_occasion_office);
        virtualOfficeImg = view.findViewById(R.id.img_occasion_virtual_office);
        eveningImg = view.findViewById(R.id.img_occasion_evening);
        casualImg = view.findViewById(R.id.img_occasion_casual);

        addYourOwnImg.setOnClickListener(v -> selected(v));
        smartCasualImg.setOnClickListener(v -> selected(v));
        officeImg.setOnClickListener(v -> selected(v));
        virtualOfficeImg.setOnClickListener(v -> selected(v));
        eveningImg.setOnClickListener(v -> selected(v));
        casualImg.setOnClickListener(v -> selected(v));

        addNewOccasionImg = view.findViewById(R.id.img_add_new_occasion);
        addNewOccasionImg.setOnClickListener(v -> addNewOccasion(v));

        // Must run after the image views are bound above, since it changes their visibility.
        hideOccasions();
        return view;
    }

    /**
     * Hides each built-in button whose name exactly matches a cached description. The add-your-own
     * button has no case, and descriptions that match no case are ignored. For example, a cached
     * "Office" with a capital O would not hide the office button.
     */
    private void hideOccasions() {
        for (Occasion occasion:
             userOccasions) {

            switch (occasion.getDescription()){

                case "evening":

                    eveningImg.setVisibility(View.GONE);
                    break;
                case "casual":

                    casualImg.setVisibility(View.GONE);
                    break;
                case "office":

                    officeImg.setVisibility(View.GONE);
                    break;
                case "smart casual":

                    smartCasualImg.setVisibility(View.GONE);
                    break;
                case "virtual office":

                    virtualOfficeImg.setVisibility(View.GONE);
                    break;
            }
        }

    }

    private void selected(View view){
        // Resetting first enforces the single selection and restores every default image.
        deselectAll();
        if(view.getId() == R.id.img_occasion_add_your_own) {

            isAddYourOwnSelected = true;
            addYourOwnImg.setImageResource(R.drawable.add_your_own_selected);

        } else if(view.getId() == R.id.img_occasion_smart_casual) {

                isSmartCasualSelected = true;
                smartCasualImg.setImageResource(R.drawable.smart_casual_button_selected_ob);

            } else if(view.getId() == R.id.img_occasion_office) {

                isOfficeSelected = true;
                officeImg.setImageResource(R.drawable.office_button_selected_ob);

           } else if(view.getId() == R.id.img_occasion_virtual_office) {

                isVirtualOfficeSelected = true;
                virtualOfficeImg.setImageResource(R.drawable.virtual_office_button_selected_ob);

            } else if(view.getId() == R.id.img_occasion_evening) {

                isEveningSelected = true;
                eveningImg.setImageResource(R.drawable.evening_button_selected_ob);

            } else if(view.getId() == R.id.img_occasion_casual) {

                isCasualSelected = true;
                casualImg.setImageResource(R.drawable.casual_button_selected_ob);

            }

        // Enables the add button when any option is selected. Until the first tap, its state comes
        // from the layout.
        if(!isAddYourOwnSelected && !isSmartCasualSelected && !isOfficeSelected && !isVirtualOfficeSelected && !isEveningSelected && !isCasualSelected){

            addNewOccasionImg.setImageResource(R.drawable.add_new_occasion);
            addNewOccasionImg.setClickable(false);

        } else {

            addNewOccasionImg.setImageResource(R.drawable.add_new_occasion_selected);
            addNewOccasionImg.setClickable(true);

        }
    }

    private void deselectAll(){
        isAddYourOwnSelected = false;
        isSmartCasualSelected = false;
        isOfficeSelected = false;
        isVirtualOfficeSelected = false;
        isEveningSelected = false;
        isCasualSelected = false;

        casualImg.setImageResource(R.drawable.occasion_casual);
        addYourOwnImg.setImageResource(R.drawable.occasion_add_your_own);
        smartCasualImg.setImageResource(R.drawable.occasion_smart_casual);
        officeImg.setImageResource(R.drawable.occasion_office);
        virtualOfficeImg.setImageResource(R.drawable.occasion_virtual_office);
        eveningImg.setImageResource(R.drawable.occasion_evening);
    }

    /**
     * Each flag is checked on its own, but only one can be set, so at most one action runs. With
     * none set, the tap does nothing. The first argument is the description that hideOccasions
     * matches on later.
     */
    private void addNewOccasion(View view){
        if(isSmartCasualSelected)
            postOccasion("smart casual", "smart_casual_cover");
        if(isOfficeSelected)
            postOccasion("office", "office_cover");
        if(isVirtualOfficeSelected)
            postOccasion("virtual office", "virtual_office_cover");
        if(isEveningSelected)
            postOccasion("evening", "evening_cover");
        if(isCasualSelected)
            postOccasion("casual", "casual_cover");
        if(isAddYourOwnSelected) {

            // The custom option posts nothing here, because CreateNewOccasion posts once a card
            // and a name are chosen.
            NavHostFragment.findNavController(this).navigate(R.id.add_your_own_occasion);

        }
    }

    public void back(View v) {
        // Navigates to home by destination id rather than popping the back stack.
        NavHostFragment.findNavController(this).navigate(R.id.home);
    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        // String.valueOf keeps a null message from throwing. The failure is only logged, and
        // nothing is shown to the user.
        Log.e("400", String.valueOf(throwable.getMessage()));
    }

    @Override
    public void postOccasion(String occasionName, String cover) {
        // The presenter makes the request with the token prefixed in onCreate.
        presenter.postOccasion(occasionName,cover,token);
    }

    @Override
    public void getOccasion() {
        presenter.getOccasion(token);
    }

    @Override
    public void onSuccessGetOccasion(GetOccasions getOccasions) {
        //happens when the user's occasions are received
        if (getActivity() == null) {
            // A detached fragment has no activity for reaching the preferences or the nav
            // controller, so the result is dropped.
            return;
        }
        // This local variable shadows the field of the same name.
        List<Occasion> userOccasions = getOccasions.getOccasions();



        //add it to shared preferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // Written under the key that onCreate reads, so the next time this screen opens, the new
        // occasion's button is hidden.
        editor.putString("occasionsList", gson.toJson(userOccasions));
        // apply writes to disk in the background, so the navigation below does not wait for it.
        editor.apply();

        NavHostFragment.findNavController(this).navigate(R.id.home);
    }
}
