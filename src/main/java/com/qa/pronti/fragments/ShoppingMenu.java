/*
 * Shows the shopping menu: a welcome line, the user's shopping town title and two bubbles that
 * lead to the shopping map or to the shop-with-closet activity. Preferences in "sharedPrefs" drive
 * two one-time events, the bear modal when "showBear" is set and the onboarding activity on the
 * first visit to the town; each flag is written before its screen is shown, so each appears once
 * per setting.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.qa.pronti.R;
import com.qa.pronti.ShopCloset;
import com.qa.pronti.ShoppingOnboarding;
import com.qa.pronti.modals.ShoppingBear;

public class ShoppingMenu extends Fragment {

    String name;
    SharedPreferences sharedPreferences;
    String token;
    ConstraintLayout shopClosetBubble, shoppingTownBubble;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        this.token = sharedPreferences.getString("token", null);
        this.token = "Bearer " + token;

        // Falls back to "Pronti" when no user name is saved, giving the title "Pronti's shopping
        // town".
        this.name = sharedPreferences.getString("UserName", "Pronti");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping_menu, container, false);

        TextView welcome = view.findViewById(R.id.welcome);
        welcome.setText("Welcome to Shopping");

        TextView shoppingTown = view.findViewById(R.id.shopping_town);
        shoppingTown.setText(name + "'s shopping town");

        // Show shopping bear modal
        if (sharedPreferences.getBoolean("showBear", false)) {

            // Set showBear to false
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Clearing the flag before showing the modal limits it to this visit; it appears again
            // only if "showBear" is set to true once more.
            editor.putBoolean("showBear", false);
            editor.apply();


            ShoppingBear bear = new ShoppingBear();
            // Shown through the parent fragment manager with an empty tag.
            bear.show(getParentFragmentManager(), "");
        }


        shopClosetBubble = view.findViewById(R.id.shopping_with_closet_bubble);
        shopClosetBubble.setOnClickListener(this::goToShopWithCloset);

        shoppingTownBubble = view.findViewById(R.id.shopping_town_bubble);
        shoppingTownBubble.setOnClickListener(this::goToShoppingTown);

        return view;
    }

    public void goToShoppingTown(View view) {
        Boolean shoppingOnboarded = sharedPreferences.getBoolean( "shopping onboarded", false);

        // The map is navigated to first, so the onboarding activity started below opens on top of
        // it and closing it returns to the map.
        Fragment curFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2);
        NavHostFragment.findNavController(curFragment).navigate(R.id.shoppingMap);

        // Only when the flag is missing or false is the town marked as onboarded and onboarding
        // launched with "from" set to "main".
        if (!shoppingOnboarded) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(
                    "shopping onboarded",
                    true
            );
            editor.apply();

            Intent intent = new Intent(getContext(), ShoppingOnboarding.class);
            intent.putExtra("from", "main");
            startActivity(intent);
        }
    }

    public void goToShopWithCloset(View view) {
        Intent intent = new Intent(getActivity(), ShopCloset.class);
        startActivity(intent);
    }
}
