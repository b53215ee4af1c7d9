package com.qa.pronti.fragments.ShoppingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.qa.pronti.MyShoppingPrefs;
import com.qa.pronti.R;
import com.qa.pronti.ShoppingOnboarding;

import java.util.ArrayList;

/**
 * Fragment is a step of the shopping
 * onboarding - select brands
 *
 */
public class Brands extends Fragment {
    // list to store brands
    ArrayList<String> brands;
    /**
     * This is assigned in onCreateView, so reRender relies on the view having been created before
     * the page becomes visible.
     */
    SharedPreferences sharedPreferences;

    /**
     * Method called every time the view is switched to another fragement
     *
     * @param menuVisible  boolean that indicates if this fragment is being visible or not
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // The list is rebuilt every time this page is shown, so it reflects brand types changed on
        // an earlier step.
        if (menuVisible && getActivity() != null) {
            // change the breadcrumbs
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);
            if (breadcrumb1 != null) {
                // This page shows the third breadcrumb and hides the other three.
                breadcrumb3.setVisibility(View.VISIBLE);
                breadcrumb2.setVisibility(View.INVISIBLE);
                breadcrumb1.setVisibility(View.INVISIBLE);
                breadcrumb4.setVisibility(View.INVISIBLE);
            }
            // re-render the page to ask for new input
            // ensures list does not spill over
            reRender();
        }
    }

    /**
     * Factory method to create a new instance
     * of this fragment.
     *
     * @return A new instance of fragment Brands.
     */
    public static Brands newInstance() {
        return new Brands();
    }

    /**
     * Method called when the fragment is created
     *
     * @param savedInstanceState bundle that holds the state of the app
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Method called when this fragment is first created
     * The inflated view is returned
     * The shared preferences are also fetched
     * @return view - fragment
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_brands, container, false);
        // Gets the shared preferences that hold the selected brand types
        sharedPreferences = this.getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        return view;
    }

    /**
     *  This method re-renders the page so that the list does not spill over
     *  This happens if the user goes back to this page and selects different
     *  brand types
     */
    public void reRender() {

        View myView = getView();
        Button nextStep = myView == null ? null : myView.findViewById(R.id.nextBrands);
        // If the view is not yet inflated, or lacks the button, reRender stops without building a
        // list.
        if(nextStep == null){
            return;
        }
        // listener for next button
        nextStep.setOnClickListener(this::nextFragment);

        ListView simpleList = myView.findViewById(R.id.listview_brands);
        // create a new list for the brands
        brands = new ArrayList<String>();

        // add brands according to each brand type
        // assuming the length of the list will be of even size
        if(sharedPreferences.getBoolean("luxury", false)){
            brands.add("chanel");
            brands.add("dior");
            brands.add("louis vuitton");
            brands.add("gucci");
        }

        if(sharedPreferences.getBoolean("affordable luxury", false)){
            brands.add("michael kors");
            brands.add("kate spade");
            brands.add("club monaco");
            brands.add("tory burch");
        }

        if(sharedPreferences.getBoolean("premium", false)){
            brands.add("coach");
            brands.add("nike");
            brands.add("levi's");
            brands.add("lululemon");
        }

        if(sharedPreferences.getBoolean("mid market", false)){
            brands.add("adidas");
            brands.add("zara");
            brands.add("h&m");
            brands.add("aritzia");
        }

        if(sharedPreferences.getBoolean("value", false)){
            brands.add("old navy");
            brands.add("macy's");
            brands.add("gap");
            brands.add("ardene");
        }

        if(sharedPreferences.getBoolean("discount", false)){
            brands.add("walmart");
            brands.add("primark");
        }

        // create a new TwoBrands list that can hold two brands per row
        ArrayList<TwoBrands> twoBrands = new ArrayList<TwoBrands>();

        // add two brands at a time to the list
        for(int i = 0; i<brands.size(); i++){
            twoBrands.add(new TwoBrands(brands.get(i), brands.get(++i)));
        }

        // set the list adapter
        BrandsListAdapter adapter = new BrandsListAdapter(this.getContext(), R.layout.brands_listview, twoBrands);
        simpleList.setAdapter(adapter);
    }

    /**
     * Method determines which activity the fragment is part of
     * When the next button is selected, the user is taken to the
     * correct activity
     * If the setup was invoked from the shopping menu, MyShoppingPrefs
     * handles the next step, otherwise ShoppingOnboarding does
     *
     * @param view  the view with that was clicked
     */
    public void nextFragment(View view) {
        // The "from" key defaults to "n", so anything other than "menu" routes through
        // ShoppingOnboarding. The cast assumes the host activity is of that type.
        if(sharedPreferences.getString("from","n").equals("menu")) {
            ((MyShoppingPrefs) getActivity()).nextFragment(view);
        }
        else {
            ((ShoppingOnboarding) getActivity()).nextFragment(view);
        }
    }
}
