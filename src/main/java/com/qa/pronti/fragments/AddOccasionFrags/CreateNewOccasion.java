/*
 * Lets the user name a custom occasion on the card picked in AddYourOwnOccasion and post it.
 * onCreate loads the token and presenter and reads the card number from the "cardType" argument.
 * onCreateView caps the name length, wires the buttons and shows that card's image through
 * setCardType. Tapping the add button maps the card number to a generic cover name and posts the
 * title and cover through the presenter. When the refreshed occasion list arrives, it is cached in
 * "sharedPrefs" and the user goes home.
 */
package com.qa.pronti.fragments.AddOccasionFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qa.pronti.Globals;
import com.qa.pronti.R;
import com.qa.pronti.fragments.AddOccasionMVP.AddOccasionContract;
import com.qa.pronti.fragments.AddOccasionMVP.AddOccasionModel;
import com.qa.pronti.fragments.AddOccasionMVP.AddOccasionPresenter;
import com.qa.pronti.models.addOccasion.GetOccasions;
import com.qa.pronti.models.addOccasion.Occasion;

import java.util.List;

public class CreateNewOccasion extends Fragment implements AddOccasionContract.View {

    /**
     * The longest occasion name the text field accepts.
     */
    private final int MAX_CHAR_LIMIT = 15;

    private ImageView back;

    private ImageView addMyOccasionImg;

    private ImageView card;
    private EditText editText;

    private String selectedCardType;
    private String token;

    private AddOccasionContract.Presenter presenter;

    public static CreateNewOccasion newInstance(String occasionName, String cover) {
        CreateNewOccasion fragment = new CreateNewOccasion();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        token = "Bearer " + token;
        presenter = new AddOccasionPresenter(new AddOccasionModel(), this);

        // Must be read in onCreate, before onCreateView, because setCardType switches on it. The
        // value is expected to be one of "1" to "4".
        selectedCardType = getArguments().getString("cardType");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_new_occasion, container, false);

        editText = view.findViewById(R.id.et_occasion_name);
        // LengthFilter cuts typed or pasted text at 15 characters rather than rejecting it.
        editText.setFilters(
                new InputFilter[] {new InputFilter.LengthFilter(MAX_CHAR_LIMIT)
                });

        back = view.findViewById(R.id.back_arrow);
        back.setOnClickListener(v -> back(v));

        card = view.findViewById(R.id.img_new_card);

        addMyOccasionImg = view.findViewById(R.id.img_add_my_occasion);
        addMyOccasionImg.setOnClickListener(v -> addMyOccasion(v));

        setCardType();

        return view;
    }

    /**
     * Reads the name at tap time and posts it as typed, with no trimming and no check beyond the
     * length filter.
     */
    private void addMyOccasion(View view) {

        String title = editText.getText().toString();
        String cover = "";

        // For example, card "3" becomes cover "generic_3_cover", and any other value leaves cover
        // at its initial value.
        switch (selectedCardType) {

            case "1":
                cover = "generic_1_cover";
                break;

            case "2":
                cover = "generic_2_cover";
                break;
            case "3":
                cover = "generic_3_cover";
                break;

            case "4":
                cover = "generic_4_cover";
                break;
        }

        postOccasion(title,cover);
    }

    /**
     * Shows the chosen card's image from the same addresses as AddYourOwnOccasion, with the same
     * loading and error drawables.
     */
    private void setCardType(){

        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.pronti_icon);

        String url1 = "https://cdn.example/occasions/cards/add_new_1.png";
        String url2 = "https://cdn.example/occasions/cards/add_new_2.png";
        String url3 = "https://cdn.example/occasions/cards/add_new_3.png";
        String url4 = "https://cdn.example/occasions/cards/add_new_4.png";

        switch (selectedCardType) {

            case "1":
                Glide.with(getContext())
                        .load(url1)
                        .apply(requestOptions)
                        .into(card);
                break;

            case "2":
                Glide.with(getContext())
                        .load(url2)
                        .apply(requestOptions)
                        .into(card);
                break;
            case "3":
                Glide.with(getContext())
                        .load(url3)
                        .apply(requestOptions)
                        .into(card);
                break;

            case "4":
                Glide.with(getContext())
                        .load(url4)
                        .apply(requestOptions)
                        .into(card);
                break;

            // A card type outside "1" to "4" falls back to the first card's image.
            default:
                Glide.with(getContext())
                        .load(url1)
                        .apply(requestOptions)
                        .into(card);
                break;
        }
    }

    private void back(View v) {
        // Returns to the card picker by destination id.
        NavHostFragment.findNavController(this).navigate(R.id.add_your_own_occasion);
    }

    private void goHome() {
        NavHostFragment.findNavController(this).navigate(R.id.home);
    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        // Failures are only logged, and the screen stays open.
        Log.e("400", String.valueOf(throwable.getMessage()));
    }

    @Override
    public void postOccasion(String occasionName, String cover) {
            // The request goes through the presenter with the prefixed token. Going home happens
            // only later, in onSuccessGetOccasion.
            presenter.postOccasion(occasionName,cover,token);
    }

    @Override
    public void getOccasion() {
        presenter.getOccasion(token);
    }

    @Override
    public void onSuccessGetOccasion(GetOccasions getOccasions) {
        // The user may have left before the reply: then Home loads the list itself.
        if (getActivity() == null) {
            return;
        }
        List<Occasion> userOccasions = getOccasions.getOccasions();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // This is the same key AddOccasion reads in onCreate to hide built-in occasions the user
        // already has.
        editor.putString("occasionsList", gson.toJson(userOccasions));
        // apply updates the in-memory preferences at once, so later reads in this process see the
        // new list before the disk write finishes.
        editor.apply();

        goHome();
    }
}
