package com.qa.pronti.fragments.OnboardingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.qa.pronti.R;
import com.qa.pronti.modals.Occasion;

/**
 * Fragment is the fourth step in the onboarding
 * process - to select an occasion
 *
 */
public class OnBoarding4 extends Fragment{
    /**
     * Method called every time the view is switched to another fragement
     *
     * @param menuVisible  boolean that indicates if this fragment is being visible or not
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The breadcrumbs live in the host activity's layout, so they are looked up through
        // getActivity() rather than this fragment's own view.
        super.setMenuVisibility(menuVisible);

        // Only the fragment becoming visible updates the breadcrumbs, so the step being left does
        // not overwrite them.
        if (menuVisible) {
            // change the breadcrumbs
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);
            // Only breadcrumb1 is checked; the other three are assumed to be present whenever it
            // is.
            if (breadcrumb1 != null) {
                // Step four shows only the fourth breadcrumb and hides the rest.
                breadcrumb4.setVisibility(View.VISIBLE);
                breadcrumb2.setVisibility(View.INVISIBLE);
                breadcrumb3.setVisibility(View.INVISIBLE);
                breadcrumb1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Method called when this fragment is first created
     * The inflated view is returned
     * @return view - fragment
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.onboarding_4, container, false);

        // one button for each option, all unselected at first
        ImageView casual = view.findViewById(R.id.casualOB);
        ImageView smartCasual = view.findViewById(R.id.smartCasualOB);
        ImageView office = view.findViewById(R.id.officeOB);
        ImageView virtualOffice = view.findViewById(R.id.virtualOfficeOB);
        ImageView evening = view.findViewById(R.id.eveningOB);

        // Every option starts unselected, so nothing is highlighted until a click writes a choice.
        casual.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.casual_button_unselected_ob, getContext().getTheme()));
        smartCasual.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.smart_casual_button_unselected_ob, getContext().getTheme()));
        office.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.office_button_unselected_ob, getContext().getTheme()));
        virtualOffice.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.virtual_office_button_unselected_ob, getContext().getTheme()));
        evening.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.evening_button_unselected_ob, getContext().getTheme()));

        // modal for more info
        TextView occasion = view.findViewById(R.id.occasion);

        // set listeners
        casual.setOnClickListener(this::onSelect);
        smartCasual.setOnClickListener(this::onSelect);
        office.setOnClickListener(this::onSelect);
        virtualOffice.setOnClickListener(this::onSelect);
        evening.setOnClickListener(this::onSelect);

        // Tapping the occasion label opens the explanation dialog instead of picking an option.
        occasion.setOnClickListener(this::showModal);

        return view;
    }

    /**
     * This method is called when a button is selected
     * Highlight the selected button
     * and add the current occasion to shared preferences
     *
     * @param view the view with that was clicked
     */
    public void onSelect(View view) {
        // The clicked ID is logged at error level, so it shows up under the default log filter.
        Log.e("ob", String.valueOf(view.getId()));
        // reset all options to unselected
        ImageView casual = getView().findViewById(R.id.casualOB);
        ImageView smartCasual = getView().findViewById(R.id.smartCasualOB);
        ImageView office = getView().findViewById(R.id.officeOB);
        ImageView virtualOffice = getView().findViewById(R.id.virtualOfficeOB);
        ImageView evening = getView().findViewById(R.id.eveningOB);

        // Clearing all five first leaves exactly one highlighted after the branch below, whichever
        // was chosen before.
        casual.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.casual_button_unselected_ob, getContext().getTheme()));
        smartCasual.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.smart_casual_button_unselected_ob, getContext().getTheme()));
        office.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.office_button_unselected_ob, getContext().getTheme()));
        virtualOffice.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.virtual_office_button_unselected_ob, getContext().getTheme()));
        evening.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.evening_button_unselected_ob, getContext().getTheme()));

        // get the collection for shared preferences
        ImageView selected = (ImageView) view;
        // The file name and mode must match what Brands and the other steps read, or the choice
        // will not be found.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // depending on which one was clicked, set the class as selected and add the correct tag
        if (view.getId() == R.id.casualOB) {
            selected.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.casual_button_selected_ob, getContext().getTheme()));
            editor.putInt("occasionTagID", 180);
            editor.putString("occasionTag","casual");
        }
        else if (view.getId() == R.id.officeOB) {
            selected.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.office_button_selected_ob, getContext().getTheme()));
            editor.putInt("occasionTagID", 182);
            editor.putString("occasionTag","office");
        }
        else if (view.getId() == R.id.virtualOfficeOB) {
            selected.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.virtual_office_button_selected_ob, getContext().getTheme()));
            editor.putInt("occasionTagID", 183);
            editor.putString("occasionTag","virtual office");
        }
        else if (view.getId() == R.id.eveningOB) {
            selected.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.evening_button_selected_ob, getContext().getTheme()));
            editor.putInt("occasionTagID", 184);
            editor.putString("occasionTag","evening");
        }
        else if (view.getId() == R.id.smartCasualOB) {
            selected.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.smart_casual_button_selected_ob, getContext().getTheme()));
            editor.putInt("occasionTagID", 181);
            editor.putString("occasionTag","smart casual");
        }

        // apply() writes asynchronously, so the choice is in memory at once but may reach disk
        // later.
        editor.apply();
    }

    /**
     * This is called when the more info icon is selected
     * This opens up the modal that describes what each option means
     *
     * @param view the view with that was clicked
     */
    public void showModal(View view){
        // modal to show when the "more info" clicked
        Occasion modal = new Occasion();
        // An empty tag is passed, so this dialog cannot be looked up again by tag.
        modal.show(getParentFragmentManager(), "");
    }
}
