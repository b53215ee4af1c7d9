/*
 * Shows four card designs for a custom occasion and passes the tapped one on. onCreateView loads
 * each card image with Glide from a fixed address and wires every card to selected(). selected()
 * records the card number as "1" to "4" and at once navigates to CreateNewOccasion, passing it as
 * the "cardType" argument. The back arrow returns to the AddOccasion screen.
 */
package com.qa.pronti.fragments.AddOccasionFrags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.R;

public class AddYourOwnOccasion extends Fragment {

    private ImageView back;

    private ImageView occasionCard1;
    private ImageView occasionCard2;
    private ImageView occasionCard3;
    private ImageView occasionCard4;

    /**
     * Null until a card is tapped, and set only in selected() right before navigating.
     */
    private String selectedCardType;

    public static AddYourOwnOccasion newInstance() {
        AddYourOwnOccasion fragment = new AddYourOwnOccasion();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_your_own_occasion, container, false);

        back = view.findViewById(R.id.back_arrow);
        back.setOnClickListener(v -> back(v));

        occasionCard1 = view.findViewById(R.id.img_occasion_card_1);
        occasionCard2 = view.findViewById(R.id.img_occasion_card_2);
        occasionCard3 = view.findViewById(R.id.img_occasion_card_3);
        occasionCard4 = view.findViewById(R.id.img_occasion_card_4);

        // pronti_loading shows while an image is fetched, and pronti_icon shows if the fetch
        // fails.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.pronti_icon);

        // These four addresses match those in CreateNewOccasion.setCardType, so the chosen card
        // looks the same there.
        String url1 = "https://cdn.example/occasions/cards/add_new_1.png";
        String url2 = "https://cdn.example/occasions/cards/add_new_2.png";
        String url3 = "https://cdn.example/occasions/cards/add_new_3.png";
        String url4 = "https://cdn.example/occasions/cards/add_new_4.png";

        Glide.with(getContext())
                .load(url1)
                .apply(requestOptions)
                .into(occasionCard1);

        Glide.with(getContext())
                .load(url2)
                .apply(requestOptions)
                .into(occasionCard2);

        Glide.with(getContext())
                .load(url3)
                .apply(requestOptions)
                .into(occasionCard3);

        Glide.with(getContext())
                .load(url4)
                .apply(requestOptions)
                .into(occasionCard4);


        occasionCard1.setOnClickListener(v -> selected(v));
        occasionCard2.setOnClickListener(v -> selected(v));
        occasionCard3.setOnClickListener(v -> selected(v));
        occasionCard4.setOnClickListener(v -> selected(v));



        return view;
    }

    private void selected(View view){

        // These number strings must match the cases in CreateNewOccasion's switches, which map "1"
        // to "4" to covers and images.
        if(view.getId() == R.id.img_occasion_card_1) {

            selectedCardType = "1";

        } else if(view.getId() == R.id.img_occasion_card_2) {

            selectedCardType = "2";

        } else if(view.getId() == R.id.img_occasion_card_3) {

            selectedCardType = "3";

        } else if(view.getId() == R.id.img_occasion_card_4) {

            selectedCardType = "4";

        }

        // There is no separate confirm step, because one tap both selects and moves on.
        nextFragment();
    }

    private void nextFragment() {

        Bundle args = new Bundle();
        // CreateNewOccasion reads this key in onCreate through getArguments().getString.
        args.putString("cardType", selectedCardType);

        NavHostFragment.findNavController(this).navigate(R.id.create_new_occasion, args);

    }

    private void back(View view) {
        // Navigates to add_occasion by destination id rather than popping the back stack.
        NavHostFragment.findNavController(this).navigate(R.id.add_occasion);
    }
}
