package com.qa.pronti;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qa.pronti.models.shopping.RecommendationCategories;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Host of the main screens: the NavHostFragment fragment2 (graph main_nav, start destination home)
 * and a bottom bar whose item ids are the destination ids home, closet, favs and shoppingMenu.
 * The extra GOTO = "Closet" opens the closet.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);

        // fragment2 must be a NavHostFragment in activity_main, or no NavController can be found.
        NavController navController = NavHostFragment.findNavController(
                getSupportFragmentManager().findFragmentById(R.id.fragment2));

        // The bar's item ids are destination ids, so NavigationUI routes them and keeps the checked
        // item in step with navigation done by the screens themselves.
        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        NavigationUI.setupWithNavController(bottomNav, navController);

        // savedInstanceState is null only on first creation. After a rotation, the restored back
        // stack is kept and the closet is not pushed again.
        if (savedInstanceState == null && "Closet".equals(getIntent().getStringExtra("GOTO"))) {
            navController.navigate(R.id.closet);
        }
    }

    /**
     * Asks the backend for the shopping recommendations again, after the shopping answers were
     * sent. Called on an instance made with new (MyShoppingPrefs), so it uses no Context or view.
     */
    public void getRecs(String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        jsonPlaceHolderAPI.getRecommendationCategories(token).enqueue(new Callback<RecommendationCategories>() {
            @Override
            public void onResponse(Call<RecommendationCategories> call, Response<RecommendationCategories> response) {
                Log.e("getRecs", response.toString());
            }

            @Override
            public void onFailure(Call<RecommendationCategories> call, Throwable t) {
                // String.valueOf turns a null message into "null", because Log.e with a null
                // message throws.
                Log.e("getRecs", String.valueOf(t.getMessage()));
            }
        });
    }
}
