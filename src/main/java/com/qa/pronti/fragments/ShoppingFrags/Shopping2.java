/*
 * Builds the second shopping question page and keeps it in step with the "sharedPrefs" preferences
 * both ways. Age taps and spinner choices write "ageData" or "country", and every write of those
 * keys, from here or from the host, ends in showAnswers redrawing the choice. The listener lives
 * from onCreateView to onDestroyView, while the views it touches exist. Next hands control to the
 * host activity.
 */
package com.qa.pronti.fragments.ShoppingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qa.pronti.MyShoppingPrefs;
import com.qa.pronti.R;
import com.qa.pronti.ShoppingOnboarding;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shopping question page for age and country. The tapped age bubble's text is stored as "ageData"
 * and the chosen country as "country", the keys both hosts send; with nothing stored they send
 * "25-29" and "Canada", so those show as chosen.
 */
public class Shopping2 extends Fragment {
    /**
     * Opened in onCreateView, so it is null until the view is built; onDestroyView relies on it
     * being set.
     */
    SharedPreferences sharedPreferences;
    /**
     * Parallel to ageTexts: index i of each is one bubble and its label, whose text is the stored
     * age value.
     */
    ImageView[] ageBubbles;
    TextView[] ageTexts;
    Spinner countrySpinner;
    /**
     * Backs countryAdapter directly, so a stored country that is not listed is appended here and
     * spinner positions index this list.
     */
    ArrayList<String> countries = new ArrayList<>(Arrays.asList(
            "Canada", "United States", "United Kingdom", "Australia", "Other"));
    ArrayAdapter<String> countryAdapter;
    /**
     * Shows the answers again when MyShoppingPrefs stores the saved ones after this page is built.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = (prefs, key) -> {
        // Kept in a field because SharedPreferences holds listeners weakly; other keys are ignored
        // so unrelated writes do not redraw.
        if ("ageData".equals(key) || "country".equals(key)) showAnswers();
    };

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getActivity is null while detached; when visible, only the second of the four
        // breadcrumbs shows.
        if (menuVisible && getActivity() != null) {
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);
            // MyShoppingPrefs has no breadcrumbs.
            if (breadcrumb1 != null) {
                breadcrumb2.setVisibility(View.VISIBLE);
                breadcrumb1.setVisibility(View.INVISIBLE);
                breadcrumb3.setVisibility(View.INVISIBLE);
                breadcrumb4.setVisibility(View.INVISIBLE);
            }
        }
    }

    public Shopping2() {
        // Required empty public constructor
    }

    public static Shopping2 newInstance() {
        return new Shopping2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping2, container, false);
        sharedPreferences = getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        ageBubbles = new ImageView[]{view.findViewById(R.id.age1), view.findViewById(R.id.age2),
                view.findViewById(R.id.age3), view.findViewById(R.id.age4),
                view.findViewById(R.id.age5), view.findViewById(R.id.age6)};
        ageTexts = new TextView[]{view.findViewById(R.id.age1Text), view.findViewById(R.id.age2Text),
                view.findViewById(R.id.age3Text), view.findViewById(R.id.age4Text),
                view.findViewById(R.id.age5Text), view.findViewById(R.id.age6Text)};
        // All bubbles share one handler; selectAge tells them apart by view id.
        for (ImageView bubble : ageBubbles) {
            bubble.setOnClickListener(this::selectAge);
        }

        countrySpinner = view.findViewById(R.id.country_spinner);
        countryAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, countries);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        // Runs after setAdapter because setSelection needs the adapter's entries.
        showAnswers();
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // May store a country that showAnswers appended; the write also reaches
                // prefsListener.
                sharedPreferences.edit().putString("country", countries.get(position)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button next = view.findViewById(R.id.next_age);
        next.setOnClickListener(this::nextFragment);

        sharedPreferences.registerOnSharedPreferenceChangeListener(prefsListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops later writes from redrawing views of a destroyed hierarchy.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Lights the stored age bubble and selects the stored country (added to the list if missing).
     */
    void showAnswers() {
        // Example: with nothing stored, the "25-29" bubble gets the selected image and white text,
        // the other five the plain bubble and black; a value matching no label lights none.
        String age = sharedPreferences.getString("ageData", "25-29");
        for (int i = 0; i < ageBubbles.length; i++) {
            boolean selected = ageTexts[i].getText().toString().equals(age);
            ageBubbles[i].setImageResource(selected ? R.drawable.shopping_age_selected
                    : R.drawable.shopping_onboarding2_age_selection_bubble);
            ageTexts[i].setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#000000"));
        }
        String country = sharedPreferences.getString("country", "Canada");
        // Example: a stored "Mexico" is appended as entry 5 and selected; contains keeps repeated
        // calls from adding it twice.
        if (!countries.contains(country)) {
            countries.add(country);
            countryAdapter.notifyDataSetChanged();
        }
        countrySpinner.setSelection(countries.indexOf(country));
    }

    public void selectAge(View view) {
        for (int i = 0; i < ageBubbles.length; i++) {
            // apply updates the in-memory values at once, so showAnswers below already reads the
            // new age.
            if (ageBubbles[i].getId() == view.getId()) {
                sharedPreferences.edit().putString("ageData", ageTexts[i].getText().toString()).apply();
            }
        }
        showAnswers();
    }

    /**
     * Moves on through whichever activity hosts this page.
     */
    public void nextFragment(View view) {
        // Any other host is cast to ShoppingOnboarding, so only these two activities can host the
        // page.
        if (getActivity() instanceof MyShoppingPrefs) {
            ((MyShoppingPrefs) getActivity()).nextFragment(view);
        } else {
            ((ShoppingOnboarding) getActivity()).nextFragment(view);
        }
    }
}
