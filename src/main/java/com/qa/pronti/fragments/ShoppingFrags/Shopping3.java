/*
 * A shopping preferences page that lets the user toggle five price-tier bubbles and six budget
 * categories, and stores each choice as a boolean in the "sharedPrefs" preferences file.
 * onCreateView loads that file, wires every click handler, and redraws the saved choices. After
 * that, selected and selectBudget each flip one key. Each toggle reads the stored value, not the
 * current look of the view, so the preferences file decides what a tap does. nextFragment passes
 * control to whichever host activity the "from" key names.
 */
package com.qa.pronti.fragments.ShoppingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qa.pronti.MyShoppingPrefs;
import com.qa.pronti.R;
import com.qa.pronti.ShoppingOnboarding;
import com.qa.pronti.modals.BudgetReference;

public class Shopping3 extends Fragment {
    /**
     * Set in onCreateView before any listener is attached, then read and written by selected,
     * selectBudget and nextFragment, so none of those handlers can run before the view has been
     * created.
     */
    SharedPreferences sharedPreferences;

    /**
     * Labels for the five tier bubbles, in order; selected recolours the label that matches the
     * tapped background1–background5.
     */
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;

    /**
     * Check marks shown when a budget category is stored as true; onCreateView looks them up
     * before selectBudget can change their visibility.
     */
    ImageView luxurySelected;
    ImageView affordableSelected;
    ImageView premiumSelected;
    ImageView midSelected;
    ImageView valueSelected;
    ImageView discountSelected;

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && getActivity() != null) {
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);
            if (breadcrumb1 != null) {
                breadcrumb3.setVisibility(View.VISIBLE);
                breadcrumb2.setVisibility(View.INVISIBLE);
                breadcrumb1.setVisibility(View.INVISIBLE);
                breadcrumb4.setVisibility(View.INVISIBLE);
            }
        }
    }
    public Shopping3() {
        // Required empty public constructor
    }

    public static Shopping3 newInstance() {
        return new Shopping3();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        sharedPreferences = getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Preferences are opened before inflating because every step below reads or writes them.
        View view = inflater.inflate(R.layout.fragment_shopping3, container, false);

        //logic for opening onbaodring budget modal
        TextView textView = view.findViewById(R.id.budget_text);
        // Tapping the budget heading opens the BudgetReference dialog through showModal.
        textView.setOnClickListener(this::showModal);

        // get backgrounds and put a click listener on them
        ImageView background1 = view.findViewById(R.id.background1);
        ImageView background2 = view.findViewById(R.id.background2);
        ImageView background3 = view.findViewById(R.id.background3);
        ImageView background4 = view.findViewById(R.id.background4);
        ImageView background5 = view.findViewById(R.id.background5);

        // All five bubbles share one handler, which tells them apart by view id.
        background1.setOnClickListener(this::selected);
        background2.setOnClickListener(this::selected);
        background3.setOnClickListener(this::selected);
        background4.setOnClickListener(this::selected);
        background5.setOnClickListener(this::selected);

        // Kept as fields rather than locals because selected recolours them on later taps.
        text1 = view.findViewById(R.id.dollar1Text);
        text2 = view.findViewById(R.id.dollar2Text);
        text3 = view.findViewById(R.id.dollar3Text);
        text4 = view.findViewById(R.id.dollar4Text);
        text5 = view.findViewById(R.id.dollar5Text);


        //budget category logic

       // get all budget buttons and give click listeners
        ImageView luxuryButton = view.findViewById(R.id.luxury_button);
        ImageView affordableButton = view.findViewById(R.id.affordable_button);
        ImageView premiumButton = view.findViewById(R.id.premium_button);
        ImageView midButton = view.findViewById(R.id.mid_button);
        ImageView valueButton = view.findViewById(R.id.value_button);
        ImageView discountButton = view.findViewById(R.id.discount_button);

        // All six category buttons share selectBudget, which tells them apart by view id.
        luxuryButton.setOnClickListener(this::selectBudget);
        affordableButton.setOnClickListener(this::selectBudget);
        premiumButton.setOnClickListener(this::selectBudget);
        midButton.setOnClickListener(this::selectBudget);
        valueButton.setOnClickListener(this::selectBudget);
        discountButton.setOnClickListener(this::selectBudget);


        Button nextBrands = view.findViewById(R.id.nextBrands);
        nextBrands.setOnClickListener(this::nextFragment);



        // Only logs the fourth tier key when it exists; this changes no state.
        if (sharedPreferences.contains("$$$$")){
            Log.e("yes", "yes");
            Boolean yes = sharedPreferences.getBoolean("$$$$", false);
            Log.e("$$$$", String.valueOf(yes));
        }

        // get buget background states from shared preferences
        Boolean dollar1 = sharedPreferences.getBoolean("$", false);
        Boolean dollar2 = sharedPreferences.getBoolean("$$", false);
        Boolean dollar3 = sharedPreferences.getBoolean("$$$", false);
        Boolean dollar4 = sharedPreferences.getBoolean("$$$$", false);
        Boolean dollar5 = sharedPreferences.getBoolean("$$$$$", false);

        Log.e("$$$$", String.valueOf(dollar4));

        // Only true states change the look: white text plus the selected drawable. A false key
        // leaves the layout's default bubble as it is.
        if(dollar1){
            text1.setTextColor(Color.parseColor("#FFFFFF"));
            background1.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
        }
        if(dollar2){
            text2.setTextColor(Color.parseColor("#FFFFFF"));
            background2.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
        }
        if(dollar3){
            text3.setTextColor(Color.parseColor("#FFFFFF"));
            background3.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
        }
        if(dollar4){
            text4.setTextColor(Color.parseColor("#FFFFFF"));
            background4.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
        }
        if(dollar5){
            text5.setTextColor(Color.parseColor("#FFFFFF"));
            background5.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
        }






        // get all the check mark images

        luxurySelected = view.findViewById(R.id.luxury_selected);
        affordableSelected = view.findViewById(R.id.affordable_selected);
        premiumSelected = view.findViewById(R.id.premium_selected);
        midSelected = view.findViewById(R.id.mid_selected);
        valueSelected = view.findViewById(R.id.value_selected);
        discountSelected = view.findViewById(R.id.discount_selected);

        //get the values from local storage, under the keys that selectBudget writes
        Boolean luxury = sharedPreferences.getBoolean("luxury", false);
        Boolean affordable = sharedPreferences.getBoolean("affordable luxury", false);
        Boolean premium = sharedPreferences.getBoolean("premium", false);
        Boolean mid = sharedPreferences.getBoolean("mid market", false);
        Boolean value = sharedPreferences.getBoolean("value", false);
        Boolean discount = sharedPreferences.getBoolean("discount", false);

        //check if any values are true and change the visibility to true

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Each category that is stored as true gets its check mark shown, and the same true value
        // is put back under the same key, so the stored values end up unchanged.
        if (luxury) {
            luxurySelected.setVisibility(View.VISIBLE);
            editor.putBoolean("luxury", true);
        }
        if (affordable) {
            affordableSelected.setVisibility(View.VISIBLE);
            editor.putBoolean("affordable luxury", true);

        }
        if (premium){
            premiumSelected.setVisibility(View.VISIBLE);
            editor.putBoolean("premium", true);
        }
        if (mid){
            midSelected.setVisibility(View.VISIBLE);
            editor.putBoolean("mid market", true);
        }
        if (value){
            valueSelected.setVisibility(View.VISIBLE);
            editor.putBoolean("value", true);
        }
        if (discount){
            discountSelected.setVisibility(View.VISIBLE);
            editor.putBoolean("discount", true);

        }

        // apply() writes in the background, so the keys written back are not yet on disk when the
        // view is returned.
        editor.apply();

        return view;
    }


    /**
     * Shows the BudgetReference dialog in the parent fragment manager with an empty tag, so every
     * tap adds a new instance.
     */
    public void showModal(View view){
        BudgetReference modal = new BudgetReference();
        modal.show(getParentFragmentManager(), "");
    }

    // managing the state of the budget selection buttons

    public void selected(View view){

        // The cast holds because onCreateView attaches this handler only to the five background
        // ImageViews.
        ImageView background = (ImageView)view;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each branch flips one key. For example, if "$$" is false, a tap on background2 turns its
        // label white, swaps in the selected drawable and stores true. A second tap reads true and
        // restores the black text, the unselected bubble and false.
        if(view.getId() == R.id.background1){
            Boolean dollar1 = sharedPreferences.getBoolean("$", false);
            if (dollar1){
                text1.setTextColor(Color.parseColor("#000000"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_onboarding2_age_selection_bubble));
                editor.putBoolean("$", false);
            }else {
                text1.setTextColor(Color.parseColor("#FFFFFF"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
                editor.putBoolean("$", true);
            }
        }else if(view.getId() == R.id.background2){
            Boolean dollar2 = sharedPreferences.getBoolean("$$", false);
            if (dollar2){
                text2.setTextColor(Color.parseColor("#000000"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_onboarding2_age_selection_bubble));
                editor.putBoolean("$$", false);
            }else {
                text2.setTextColor(Color.parseColor("#FFFFFF"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
                editor.putBoolean("$$", true);
            }
        }else if(view.getId() == R.id.background3){
            Boolean dollar3 = sharedPreferences.getBoolean("$$$", false);
            if (dollar3){
                text3.setTextColor(Color.parseColor("#000000"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_onboarding2_age_selection_bubble));
                editor.putBoolean("$$$", false);
            }else {
                text3.setTextColor(Color.parseColor("#FFFFFF"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
                editor.putBoolean("$$$", true);
            }
        }else if(view.getId() == R.id.background4){
            Boolean dollar4 = sharedPreferences.getBoolean("$$$$", false);
            if (dollar4){
                text4.setTextColor(Color.parseColor("#000000"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_onboarding2_age_selection_bubble));
                editor.putBoolean("$$$$", false);
            }else {
                text4.setTextColor(Color.parseColor("#FFFFFF"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
                editor.putBoolean("$$$$", true);
            }
        }else if(view.getId() == R.id.background5){
            Boolean dollar5 = sharedPreferences.getBoolean("$$$$$", false);
            if(dollar5){
                text5.setTextColor(Color.parseColor("#000000"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_onboarding2_age_selection_bubble));
                editor.putBoolean("$$$$$", false);
            }else {
                text5.setTextColor(Color.parseColor("#FFFFFF"));
                background.setImageDrawable(getActivity().getDrawable(R.drawable.shopping_age_selected));
                editor.putBoolean("$$$$$", true);
            }
        }
        // One apply per tap. SharedPreferences updates its in-memory copy at once, so the next tap
        // reads the new value even before the disk write finishes.
        editor.apply();
    }


    //managing the state of the budget category buttons
    public void selectBudget(View view){

        // The key strings must match the ones onCreateView reads, including the spaces in
        // "affordable luxury" and "mid market"; otherwise the check marks would not be restored.
        Boolean state = false;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Works like selected but only toggles a check mark. A stored true hides it and writes
        // false; a stored false shows it and writes true.
        if (view.getId() == R.id.luxury_button){
            Boolean luxury = sharedPreferences.getBoolean("luxury", false);
            if (luxury){
                luxurySelected.setVisibility(View.INVISIBLE);
                editor.putBoolean("luxury", false);
            }else {
                luxurySelected.setVisibility(View.VISIBLE);
                editor.putBoolean("luxury", true);
            }
        }else if (view.getId() == R.id.affordable_button){
            Boolean affordable = sharedPreferences.getBoolean("affordable luxury", false);

            if (affordable){
                affordableSelected.setVisibility(View.INVISIBLE);
                editor.putBoolean("affordable luxury", false);
            }else {
                affordableSelected.setVisibility(View.VISIBLE);
                editor.putBoolean("affordable luxury", true);

            }
        }else if (view.getId() == R.id.premium_button){
            Boolean premium = sharedPreferences.getBoolean("premium", false);
            if (premium){
                premiumSelected.setVisibility(View.INVISIBLE);
                editor.putBoolean("premium", false);
            }else {
                premiumSelected.setVisibility(View.VISIBLE);
                editor.putBoolean("premium", true);
            }
        }else if (view.getId() == R.id.mid_button){
            Boolean mid = sharedPreferences.getBoolean("mid market", false);
            if (mid){
                midSelected.setVisibility(View.INVISIBLE);
                editor.putBoolean("mid market", false);
            }else {
                midSelected.setVisibility(View.VISIBLE);
                editor.putBoolean("mid market", true);
            }
        }else if (view.getId() == R.id.value_button){
            Boolean value = sharedPreferences.getBoolean("value", false);
            if (value){
                valueSelected.setVisibility(View.INVISIBLE);
                editor.putBoolean("value", false);
            }else {
                valueSelected.setVisibility(View.VISIBLE);
                editor.putBoolean("value", true);
            }
        }else if (view.getId() == R.id.discount_button){
            Boolean discount = sharedPreferences.getBoolean("discount", false);

            if (discount){
                discountSelected.setVisibility(View.INVISIBLE);
                editor.putBoolean("discount", false);
            }else {
                discountSelected.setVisibility(View.VISIBLE);
                editor.putBoolean("discount", true);
            }
        }

        editor.apply();
    }

    /**
     * The host activity is chosen by the "from" value. Only "menu" leads to MyShoppingPrefs; any
     * other value, including the default "n" when the key is absent, casts the host to
     * ShoppingOnboarding, so the actual host must be that class.
     */
    public void nextFragment(View view){
        if (sharedPreferences.getString("from", "n").equals("menu")){
            ((MyShoppingPrefs)getActivity()).nextFragment(view);
        }else{
            ((ShoppingOnboarding)getActivity()).nextFragment(view);
        }
    }
}
