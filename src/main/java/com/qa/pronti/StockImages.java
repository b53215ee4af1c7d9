/*
 * Shows and changes one server-side setting: whether basic items appear in the closet. onCreate
 * reads the token and calls getPref, which fetches the setting and draws the toggle from it.
 * toggle flips the view at once and sends the new value. After any reply to that call,
 * getOutfitList fetches the occasions and caches them as JSON under "occasionsList" in
 * "sharedPrefs". The toggle's content description, "on" or "off", is the state that toggle reads,
 * so it must change together with the image.
 */
package com.qa.pronti;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.qa.pronti.models.addOccasion.GetOccasions;
import com.qa.pronti.models.addOccasion.Occasion;
import com.qa.pronti.models.closet.BasicItemsSetting;
import com.qa.pronti.models.closet.SuccessBasicItemsSetting;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StockImages extends AppCompatActivity
{
    ImageView toggle;
    TextView theBasic;
    String token;
    SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_images);
        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token=sharedPreferences.getString("token",null);
        // A stored token "abc" becomes "Bearer abc", which every request here sends.
        token="Bearer "+token;
        toggle=findViewById(R.id.toggle);
        theBasic=findViewById(R.id.the_basic);



        // Until this reply arrives, the toggle shows whatever the layout gives it.
        getPref();

    }


    /**
     * Only a successful reply replaces the cache; on failure the earlier "occasionsList" value
     * stays.
     */
    public void getOutfitList()
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);



        Call<GetOccasions> call = jsonPlaceHolderAPI.getOccasions(token);

        call.enqueue(new Callback<GetOccasions>() {
            @Override
            public void onResponse(Call<GetOccasions> call, Response<GetOccasions> response) {
                if (response.isSuccessful()) {
                    List<Occasion> occasion=response.body().getOccasions();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stored as a JSON string because SharedPreferences holds no lists; readers
                    // must parse it back with Gson.
                    String json = new Gson().toJson(occasion);
                    editor.putString("occasionsList", json);
                    editor.apply();
                }
            }

            @Override
            public void onFailure(Call<GetOccasions> call, Throwable t) {

            }
        });
    }

    public void getPref()
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);


        Call<BasicItemsSetting> call = jsonPlaceHolderAPI.getStockPref(token);

        call.enqueue(new Callback<BasicItemsSetting>() {
            @Override
            public void onResponse(Call<BasicItemsSetting> call, Response<BasicItemsSetting> response) {
                // An error status or a failure leaves the toggle as the layout set it.
                if (response.isSuccessful()) {
                    boolean val=response.body().getShow_basic_items();
                    if(val)
                    {
                        toggle.setImageResource(R.drawable.stock_images_enabled);
                        toggle.setContentDescription("on");
                        theBasic.setText("The basic items are now enabled in your closet.");
                    }
                    else
                    {
                        toggle.setImageResource(R.drawable.stock_images_disabled);
                        toggle.setContentDescription("off");
                        theBasic.setText("The basic items are now removed in your closet.");
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicItemsSetting> call, Throwable t) {

            }
        });
    }

    /**
     * The image, description and text change before the request is sent, and neither callback
     * changes them back, so the screen shows the new value whatever the server replies.
     */
    public void toggle(View v)
    {
        // Any description other than "on" takes the else branch and sends true.
        if(v.getContentDescription().equals("on"))
        {
            toggle.setImageResource(R.drawable.stock_images_disabled);
            toggle.setContentDescription("off");
            theBasic.setText("The basic items are now removed in your closet.");



            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Globals.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);


            // false hides the basic items. The reply body is not read.
            Call<SuccessBasicItemsSetting> call = jsonPlaceHolderAPI.changeStockPref(new BasicItemsSetting(false), token);

            call.enqueue(new Callback<SuccessBasicItemsSetting>() {
                @Override
                public void onResponse(Call<SuccessBasicItemsSetting> call, Response<SuccessBasicItemsSetting> response) {
                    // Retrofit calls onResponse for error statuses too, so the occasions are
                    // fetched again after any HTTP reply.
                    getOutfitList();

                }

                @Override
                public void onFailure(Call<SuccessBasicItemsSetting> call, Throwable t) {

                }
            });
        }
        else
        {
            toggle.setImageResource(R.drawable.stock_images_enabled);
            toggle.setContentDescription("on");
            theBasic.setText("The basic items are now enabled in your closet.");




            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Globals.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);


            // true shows the basic items again. The refresh below runs on any HTTP reply, as in
            // the other branch.
            Call<SuccessBasicItemsSetting> call = jsonPlaceHolderAPI.changeStockPref(new BasicItemsSetting(true), token);

            call.enqueue(new Callback<SuccessBasicItemsSetting>() {
                @Override
                public void onResponse(Call<SuccessBasicItemsSetting> call, Response<SuccessBasicItemsSetting> response) {

                    getOutfitList();

                }

                @Override
                public void onFailure(Call<SuccessBasicItemsSetting> call, Throwable t) {

                }
            });        }

    }

    public void back(View v)
    {
        // Closes without waiting for a request still in flight.
        finish();
    }
}
