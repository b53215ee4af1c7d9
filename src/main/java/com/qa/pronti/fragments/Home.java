/*
 * Runs the home screen: a greeting, a horizontal row of occasion cards, a combined weather and
 * calendar card, a mood selector and a side navigation drawer. onCreate reads the stored token and
 * builds a HomeModel/HomePresenter pair. onCreateView wires the views and builds the cards either
 * from the in-memory `occasions` list or from a Retrofit fetch (getOutfitList then
 * updateOccasions). It also seeds the weather card from cached JSON and starts setWeather and
 * setCalendar when their permissions are already granted. The weather card holds separate view
 * groups for weather only, calendar only and both, and setWeatherView and setCalendarView choose
 * the next group by reading which group is visible now, so the order of their calls decides the
 * layout. `occasions` and `occasionCardList` are kept parallel by position, and the card list has
 * one extra add-new card at its end.
 */
package com.qa.pronti.fragments;

import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.qa.pronti.ContactUs;
import com.qa.pronti.Globals;
import com.qa.pronti.HelpImprove;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.Launch;
import com.qa.pronti.Legal;
import com.qa.pronti.MyShoppingPrefs;
import com.qa.pronti.MyStylePreferences;
import com.qa.pronti.OccasionCardAdapter;
import com.qa.pronti.PreReferral;
import com.qa.pronti.R;
import com.qa.pronti.Recommend;
import com.qa.pronti.ViewTutorial;
import com.qa.pronti.fragments.HomeMVP.HomeContract;
import com.qa.pronti.fragments.HomeMVP.HomeModel;
import com.qa.pronti.fragments.HomeMVP.HomePresenter;
import com.qa.pronti.modals.DeleteOccasion;
import com.qa.pronti.models.OccasionCard;
import com.qa.pronti.models.addOccasion.GetDefaultOccasions;
import com.qa.pronti.models.addOccasion.GetOccasions;
import com.qa.pronti.models.addOccasion.Occasion;
import com.qa.pronti.models.weather.Weather;
import com.qa.pronti.models.weather.Weather_data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the presenter's view, the drawer's item listener and the card adapter's click and
 * long-click listener. Every card position the adapter reports is used directly as an index into
 * `occasions`.
 */
public class Home extends Fragment implements HomeContract.View, NavigationView.OnNavigationItemSelectedListener, OccasionCardAdapter.OnItemClicked, OccasionCardAdapter.OnItemLongClicked {

    //weather
    boolean temp_unit;

    //navigation
    NavigationView navigationView;
    /**
     * Starts locked closed in onCreateView, so only the sidebar icon opens it and swipes do not.
     */
    DrawerLayout drawerLayout;
    /**
     * Looked up again each time the cards are rebuilt, because a recreated view holds a new
     * RecyclerView.
     */
    RecyclerView occasionCardsRecyclerView;
    /**
     * Replaced with a new adapter on every rebuild rather than being updated, except in
     * onActivityResult, which removes a single item and notifies it.
     */
    OccasionCardAdapter occasionCardAdapter;
    /**
     * Holds one card per entry of `occasions`, in the same order, followed by the add-new card.
     * Removing an occasion must remove the card at the same index to keep both lists aligned.
     */
    ArrayList<OccasionCard> occasionCardList = new ArrayList<>();
    /**
     * onCreate declares a local of the same name, so this field stays null until onCreateView
     * assigns it. The getOutfitList response handler writes through this field.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds the stored token with a "Bearer " prefix and is sent with every request. When nothing
     * is stored, the concatenation yields the text "Bearer null".
     */
    String token;
    //Add Occasion Screen
    ArrayList<String> userDefaultOccasions;

    //Model, View, Presenter
    private HomeContract.Presenter presenter;
    /**
     * changeTempUnit replaces this with a new instance that carries the chosen unit, and the
     * presenter is rebuilt around the new instance.
     */
    HomeModel homeModel;

    //Get Occasions
    List<Occasion> occasions;
    String occasion;
    String numOutfits;
    int firstOccasionTagID;
    String name;
    /**
     * These weather values are filled from the cached "weatherData" JSON in onCreateView.
     * `temperature` and `date` are refreshed by setWeatherData, and `temperature` is the text that
     * both unit toggles show before their C or F letter.
     */
    String weatherName;
    String date;
    int weatherImage;
    String temperature;
    /**
     * Assigned only inside setWeatherView. setWeatherData writes this toggle without a check, so
     * setWeatherView must have run first. setWeather guarantees that order by calling
     * setWeatherView before any location or weather reply can arrive.
     */
    ToggleButton temperatureUnit;
    /**
     * Assigned only inside setCalendarView, which is why setWeatherData touches it only when
     * calendar permission is granted.
     */
    ToggleButton temperatureUnitBoth;


    /**
     * Shown at the start of onCreateView and hidden only once the cards have been attached to the
     * RecyclerView.
     */
    ImageView loadingOccasions;

    /**
     * Passing the layout id to the superclass lets the fragment inflate it by default, although
     * onCreateView below inflates the same layout itself.
     */
    public Home() {
        // Required empty public constructor
        super(R.layout.fragment_home);
        // true means Celsius and the "metric" unit, which matches the unit onCreate gives the
        // first HomeModel.
        temp_unit = true;
    }

    /**
     * Both parameters are ignored, and the fragment receives an empty argument bundle.
     */
    public static Home newInstance(String param1, String param2) {
        Home fragment = new Home();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetching user data here, before any view exists, lets the default-occasions reply arrive
        // while the layout is still being built.
        super.onCreate(savedInstanceState);

        //Get token from shared preferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Reads the "sharedPrefs" file, the same file onCreateView and the logout handler use.
        token = sharedPreferences.getString("token",null);
        token = "Bearer " + token;

        // Reads the "name" key. The greeting in onCreateView reads a different key, "UserName".
        name = sharedPreferences.getString("name", null);

        //Initialise presenter
        homeModel = new HomeModel();
        // "metric" pairs with temp_unit being true. changeTempUnit later swaps in "imperial" or
        // "metric" to match the toggle.
        homeModel.setUnitTemp("metric");
        // The presenter delivers its results back through setWeatherData, getDefaultOccasion and
        // onResponseFailure on this fragment.
        presenter = new HomePresenter(this,homeModel);

        //Get Default occasions
        presenter.getDefaultOccasions(token);

    }

    //Display weather image
    @Override
    public void displayWeatherImage(View view, int i)
    {
        // Each condition has two images: one on the weather-only card and one with the "Both"
        // suffix on the combined card. Both copies are switched together, so whichever layout is
        // visible shows the same condition.
        ImageView storm = view.findViewById(R.id.storm);
        ImageView showers = view.findViewById(R.id.showers);
        ImageView rain = view.findViewById(R.id.rain);
        ImageView snow = view.findViewById(R.id.snow);
        ImageView windy = view.findViewById(R.id.windy);
        ImageView sunny = view.findViewById(R.id.sunny);
        ImageView partially_cloudy  = view.findViewById(R.id.partially_cloudy);
        ImageView cloudy = view.findViewById(R.id.cloudy);
        ImageView overcast = view.findViewById(R.id.overcast);
        ImageView stormBoth = view.findViewById(R.id.stormBoth);
        ImageView showersBoth = view.findViewById(R.id.showersBoth);
        ImageView rainBoth = view.findViewById(R.id.rainBoth);
        ImageView snowBoth = view.findViewById(R.id.snowBoth);
        ImageView windyBoth = view.findViewById(R.id.windyBoth);
        ImageView sunnyBoth = view.findViewById(R.id.sunnyBoth);
        ImageView partially_cloudyBoth  = view.findViewById(R.id.partially_cloudyBoth);
        ImageView cloudyBoth = view.findViewById(R.id.cloudyBoth);
        ImageView overcastBoth = view.findViewById(R.id.overcastBoth);

        // All eighteen images are hidden first, so at most one pair is visible after the branches
        // below run.
        storm.setVisibility(View.INVISIBLE);
        showers.setVisibility(View.INVISIBLE);
        rain.setVisibility(View.INVISIBLE);
        snow.setVisibility(View.INVISIBLE);
        windy.setVisibility(View.INVISIBLE);
        sunny.setVisibility(View.INVISIBLE);
        partially_cloudy.setVisibility(View.INVISIBLE);
        cloudy.setVisibility(View.INVISIBLE);
        overcast.setVisibility(View.INVISIBLE);
        stormBoth.setVisibility(View.INVISIBLE);
        showersBoth.setVisibility(View.INVISIBLE);
        rainBoth.setVisibility(View.INVISIBLE);
        snowBoth.setVisibility(View.INVISIBLE);
        windyBoth.setVisibility(View.INVISIBLE);
        sunnyBoth.setVisibility(View.INVISIBLE);
        partially_cloudyBoth.setVisibility(View.INVISIBLE);
        cloudyBoth.setVisibility(View.INVISIBLE);
        overcastBoth.setVisibility(View.INVISIBLE);

        // Code 0 shows storm, 1 showers, 2 rain, 3 snow, 4 or 9 overcast, 5 windy, 6 sunny, 7
        // partly cloudy and 8 cloudy. Any other value leaves every image hidden. For example,
        // onCreateView passes the field's default 0 when no weather is cached, which shows the
        // storm pair.
        if(i == 0)
        {
            storm.setVisibility(View.VISIBLE);
            stormBoth.setVisibility(View.VISIBLE);
        }
        else if(i == 1)
        {
            showers.setVisibility(View.VISIBLE);
            showersBoth.setVisibility(View.VISIBLE);
        }
        else if(i == 2)
        {
            rain.setVisibility(View.VISIBLE);
            rainBoth.setVisibility(View.VISIBLE);
        }
        else if(i == 3)
        {
            snow.setVisibility(View.VISIBLE);
            snowBoth.setVisibility(View.VISIBLE);
        }
        else if(i == 4 || i == 9)
        {
            overcast.setVisibility(View.VISIBLE);
            overcastBoth.setVisibility(View.VISIBLE);
        }
        else if(i == 5)
        {
            windy.setVisibility(View.VISIBLE);
            windyBoth.setVisibility(View.VISIBLE);
        }
        else if(i ==6)
        {
            sunny.setVisibility(View.VISIBLE);
            sunnyBoth.setVisibility(View.VISIBLE);
        }
        else if(i == 7)
        {
            partially_cloudy.setVisibility(View.VISIBLE);
            partially_cloudyBoth.setVisibility(View.VISIBLE);
        }
        else if(i ==8)
        {
            cloudy.setVisibility(View.VISIBLE);
            cloudyBoth.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asynchronously fetches the user's occasions with the current token. A new Retrofit client is
     * built on each call.
     */
    public void getOutfitList() {


        // Globals.API_URL is the base URL, and the Gson converter maps the JSON reply onto
        // GetOccasions.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<GetOccasions> call = jsonPlaceHolderAPI.getOccasions(token);

        // enqueue delivers onResponse and onFailure on the Android main thread, so the view work
        // inside updateOccasions may run there directly.
        call.enqueue(new Callback<GetOccasions>() {
            @Override
            public void onResponse(Call<GetOccasions> call, Response<GetOccasions> response) {
                // A non-2xx reply is ignored, so the loading image stays visible and the card list
                // stays unchanged.
                if (response.isSuccessful()) {
                    // Assumes a successful reply always carries a body.
                    List<Occasion> occasions = response.body().getOccasions();

                    //Save occasions in shared preferences

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The whole list is stored as JSON under "occasionsList", the same key
                    // deleteOccasionFromSharedPref rewrites after a deletion.
                    String occasions_list = new Gson().toJson(occasions);
                    editor.putString("occasionsList", occasions_list);
                    editor.apply();

                    // Home.this is needed because the local `occasions` shadows the field. Setting
                    // the field before updateOccasions matters because that method reads the
                    // field.
                    Home.this.occasions = occasions;
                    updateOccasions();
                }
            }

            // A failed call is silently dropped, leaving the loading image showing.
            @Override
            public void onFailure(Call<GetOccasions> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the card list from the `occasions` field and attaches it to the RecyclerView. The
     * list is filled even when the view is gone, but attaching is skipped in that case.
     */
    public void updateOccasions() {
        occasionCardList.clear();
        int number_of_outfits;
        String occasion_desc;
        // A null `occasions` would throw here, so callers set the field first. getOutfitList
        // assigns it just before calling.
        for (Occasion occasion : occasions) {
            number_of_outfits = occasion.getNumber_of_outfits();
            occasion_desc = occasion.getDescription();
            String occasion_card_url = occasion.getCard_image_url();
            String occasion_card_design = occasion.getCard_design();

            OccasionCard occasionCard;
            int occasion_card_image = getOccasionCardImg(occasion_card_design);

            // Any design containing "generic" gets the custom layout, which also shows the
            // description. For example, "generic_3_cover" yields LAYOUT_CUSTOM with
            // occasion_card_3, while "office_cover" yields LAYOUT_DEFAULT with office and no
            // description.
            if (occasion_card_design.contains("generic")) {
                occasionCard = new OccasionCard(OccasionCard.LAYOUT_CUSTOM, occasion_card_image, occasion_card_url, Integer.toString(number_of_outfits), occasion_desc);
            } else
                occasionCard = new OccasionCard(OccasionCard.LAYOUT_DEFAULT, occasion_card_url, occasion_card_image, Integer.toString(number_of_outfits));
            occasionCardList.add(occasionCard);
        }
        // The network reply can land after the view has been destroyed, in which case there is
        // nothing to bind to.
        if (getView() == null) {
            return;
        }
        occasionCardsRecyclerView = getView().findViewById(R.id.rv_occasion_cards);
        // Horizontal and not reversed, so cards appear in the order of `occasions`, left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        occasionCardsRecyclerView.setLayoutManager(layoutManager);

        //add new occasion card
        OccasionCard occasionCard;
        // The add-new card goes last with an outfit count of "0". Real cards therefore keep
        // positions 0 to n-1, which match indexes into `occasions`.
        occasionCard = new OccasionCard(OccasionCard.LAYOUT_DEFAULT, R.drawable.add_new_occasion_card2, "0");
        occasionCardList.add(occasionCard);
        occasionCardAdapter = new OccasionCardAdapter(getContext(), occasionCardList);
        occasionCardsRecyclerView.setAdapter(occasionCardAdapter);
        occasionCardAdapter.setOnClick(Home.this);
        occasionCardAdapter.setOnLongClick(Home.this);
        // The loading image is hidden only on this successful path.
        hideLoadingOccasions();


    }

    //Set Weather using Presenter
    @Override
    public void setWeather(View view)
    {
        // Asks for location permission if neither kind is granted, but does not wait for the
        // answer. The code below runs at once, and a later grant re-enters through
        // onRequestPermissionsResult with code 101.
        try
        {
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                requestPermissions(perms, 101);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // The wheel stays visible until setWeatherData hides it, so it keeps spinning if no
        // weather reply ever comes.
        GifImageView LoadingWheel = view.findViewById(R.id.loading_wheel);
        LoadingWheel.setVisibility(View.VISIBLE);
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Get the location manager
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are checked, and if either is on the fused client can be asked for a
        // location.
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


        // With every location source off, the system location settings screen is opened instead of
        // asking for a fix. No weather request is made on this path.
        if (!isNetworkEnabled && !isGpsEnabled) {

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        else
        {
            // The last known fix is used when one exists, because it returns without waiting for a
            // new reading.
            fusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {

                            Location location = task.getResult();
                            // A null result means the device has no cached fix. A one-shot
                            // high-accuracy request is then made, and setNumUpdates(1) limits it
                            // to a single callback.
                            if(location == null)
                            {
                                // Sets an interval of 10000 ms and a fastest interval of 1000 ms.
                                // Both are bounds for delivery, and the request ends after the
                                // first update anyway.
                                LocationRequest locationRequest = new LocationRequest()
                                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                        .setInterval(10000)
                                        .setFastestInterval(1000)
                                        .setNumUpdates(1);
                                LocationCallback locationCallback = new LocationCallback()
                                {
                                    @Override
                                    public void onLocationResult(LocationResult locationResult)
                                    {
                                        Location location1 = locationResult.getLastLocation();
                                        // Either path ends here. The presenter fetches weather for
                                        // the location in the unit held by its current HomeModel.
                                        presenter.requestDataFromServer(location1,token);
                                    }
                                };

                                // Looper.myLooper() is the looper of the thread that runs this
                                // completion listener, and the result is delivered on that thread.
                                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                            }
                            else
                                presenter.requestDataFromServer(location,token);
                        }
                    });
        }
        // Runs right away, before any location or weather reply, so the card switches to weather
        // mode while the loading wheel shows.
        setWeatherView(view);

    }

    /**
     * Switches the card into a weather-showing layout. The choice depends on which calendar group
     * is visible now: the calendar prompt means weather only, and a visible day list means both.
     * When neither group is visible, the layout is left unchanged.
     */
    @Override
    public void setWeatherView(View view) {
        Log.e("func", "setWeatherView");
        RelativeLayout card = view.findViewById(R.id.card_image_);
        ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) card.getLayoutParams();
        RelativeLayout weatherNotEnabled = view.findViewById(R.id.weathernotenabled);
        RelativeLayout weatherEnabled = view.findViewById(R.id.weatherenabled);
        temperatureUnit = view.findViewById(R.id.tempUnit);
        // `temperature` may still be null on first use, in which case the label reads "nullC"
        // until setWeatherData overwrites it.
        temperatureUnit.setText(temperature + (temp_unit ? "C" : "F"));

        // Each tap flips the shared temp_unit and rebuilds the presenter with the matching unit,
        // for example from "metric" to "imperial". setWeather then fetches again so the numbers
        // arrive in the new unit.
        temperatureUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // unit is changed

                temp_unit = !temp_unit;
                String unitTemp;
                if(temp_unit)
                    unitTemp = "metric";
                else
                    unitTemp = "imperial";


                changeTempUnit(unitTemp);
                setWeather(getView());

                Log.e("unitTemp", unitTemp);
            }
        });

        RelativeLayout weatherEnabledBoth = view.findViewById(R.id.weatherenabledBoth);
        RelativeLayout calendarNotEnabled = view.findViewById(R.id.calendarnotenabled);
        RelativeLayout calendarNotEnabledWeather = view.findViewById(R.id.calendarnotenabledWeather);
        RelativeLayout calendarEnabled = view.findViewById(R.id.calendarenabled);
        RelativeLayout calendarEnabledBoth = view.findViewById(R.id.calendarenabledBothEnabled);
        View calendarVector = view.findViewById(R.id.vector_1);
        View weatherVector = view.findViewById(R.id.vector_2);
        View bothVector = view.findViewById(R.id.vector_3);

        if (calendarNotEnabled.getVisibility() == View.VISIBLE)
        {

            // 150 dp is converted to pixels for the current screen density before being used as
            // the card height.
            cardLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
            card.setLayoutParams(cardLayoutParams);

            // Enables weather view
            weatherNotEnabled.setVisibility(View.INVISIBLE);
            weatherEnabled.setVisibility(View.VISIBLE);

            //Updates Vector View
            calendarVector.setVisibility(View.INVISIBLE);
            weatherVector.setVisibility(View.VISIBLE);

            // Shows the calendar prompt next to the weather
            calendarNotEnabled.setVisibility(View.INVISIBLE);
            calendarNotEnabledWeather.setVisibility(View.VISIBLE);

        }

        else if (calendarEnabled.getVisibility() == View.VISIBLE)
        {

            // In this branch the calendar day list is already showing alone. weatherEnabled is
            // made visible before setCalendar runs, so setCalendarView takes its "weather enabled"
            // branch and moves the event list into the combined layout.
            cardLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
            card.setLayoutParams(cardLayoutParams);

            // Enables weather view
            weatherNotEnabled.setVisibility(View.INVISIBLE);
            weatherEnabled.setVisibility(View.VISIBLE);

            //Both View
            ScrollView bothView = view.findViewById(R.id.calendarBothScrollView);
            bothView.setVisibility(View.VISIBLE);

            // Day View
            calendarNotEnabled.setVisibility(View.INVISIBLE);
            calendarEnabled.setVisibility(View.INVISIBLE);
            calendarVector.setVisibility(View.INVISIBLE);

            setCalendar(view);

        }
    }

    //Enable weather
    @Override
    public void enableWeather(View view) {

        // If neither location permission is granted, this only asks for it, and weather starts
        // later from onRequestPermissionsResult. Otherwise setWeather runs on the fragment's root
        // view rather than on the tapped view.
        try
        {
            if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                requestPermissions(perms, 101);
            }
            else
            {

                //Start weather
                setWeather(getView());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void enableCalendar(View view) {
        try
        {
            // Same pattern as enableWeather: ask for calendar permission and wait for the callback
            // with code 121, or start the calendar at once. Here the tapped view is passed on.
            if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            {
                String[] perms = {"android.permission.READ_CALENDAR"};
                requestPermissions(perms, 121);
            }
            else
            {
                //Start calendar

                setCalendar(view);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 and 121 are the request codes used for the location and calendar permission requests
        // in this class, and they route each answer back to the feature that asked.
        switch (requestCode) {
            case 101:
                // Request 101 asks for coarse location first and fine location second. Weather
                // starts if either one was granted.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    //Start weather
                    setWeather(getView());
                }
                break;
            case 121:
                // Only one permission is requested for the calendar
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Start calendar
                    setCalendar(getView());
                }
                break;
            // Any other code is passed to the Fragment default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setCalendar(View view)
    {
        // A missing permission is requested, but execution continues. Without the grant the branch
        // below is skipped, and setCalendarView still runs with two empty lists, which shows the
        // no-events state.
        try
        {
            if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            {
                String[] perms = {"android.permission.READ_CALENDAR"};
                requestPermissions(perms, 121);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //Read Calendar Events
        List<String> event_times = new ArrayList<>();
        List<String> event_names = new ArrayList<>();

        // The check is repeated because the request above is asynchronous and cannot have been
        // granted yet within this call.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
        {
            ContentResolver contentResolver = getActivity().getContentResolver();
            // Instances has a row for each occurrence within the given window (today), so that
            // recurring events count on each day they recur; Events has only a series' first start.
            long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            // The window runs from local midnight for 24 h, that is dayStart + 86,400,000 ms.
            // Instances rows whose occurrence overlaps that span are returned.
            Uri uri = CalendarContract.Instances.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(dayStart)).appendPath(String.valueOf(dayStart + 24 * 60 * 60 * 1000)).build();
            // A null projection and selection reads every column of every occurrence. Filtering to
            // today happens in the loop as well.
            Cursor cursor = contentResolver.query(uri, null, null, null, null);

            // time_arr keeps BEGIN texts for sorting, and title_arr maps BEGIN in milliseconds to
            // the title. Two events with the same start share one key, so the later title replaces
            // the earlier one and both times show that later title.
            List<String> time_arr = new ArrayList<>();
            Map<Long, String> title_arr = new HashMap<>();

            // Each row is one occurrence. `_ID`, TITLE and BEGIN are all read as text.
            while (cursor.moveToNext()) {
                @SuppressLint("Range") String ID =
                        cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                @SuppressLint("Range") String Title =
                        cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                @SuppressLint("Range") String Time =
                        cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.BEGIN));

                //Today's events
                LocalDate today_date = LocalDate.now();
                // Parses the ISO text of today plus " 00:00:00" in the default time zone, which
                // gives local midnight as epoch milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd hh:mm:ss");
                String todayEvent = today_date.toString();
                todayEvent = todayEvent + " 00:00:00";
                Date todayStart;
                try {
                    todayStart = sdf.parse(todayEvent);
                    long startMillis = todayStart.getTime();
                    // 86,400,000 − 1,000 = 86,399,000 ms, so endMillis falls at 23:59:59 of the
                    // same day.
                    long dayOfMillis = 24 * 60 * 60 * 1000 - 1000;
                    long endMillis = startMillis + dayOfMillis;

                    // BEGIN is stored as epoch milliseconds in text form, so it is parsed as a
                    // long and compared with the day window. An event that starts exactly at
                    // 00:00:00 or 23:59:59 counts as today.
                    if (Long.parseLong(Time) >= startMillis && Long.parseLong(Time) <= endMillis) {
                        time_arr.add(Time);
                        title_arr.put(Long.parseLong(Time), Title);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The BEGIN values are sorted as text. Millisecond values from the same day have the
            // same number of digits, so text order matches time order.
            Collections.sort(time_arr);

            // Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy". Field 3 after splitting
            // on spaces is "HH:mm:ss", and its first five characters give "HH:mm" in the default
            // time zone.
            for (String time : time_arr) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(time));
                String date = calendar.getTime().toString();
                String[] dateTime = date.split(" ");
                date = dateTime[3].substring(0, 5);
                // Converts 24-hour "HH:mm" to 12-hour text. For example "14:30" becomes "2:30 PM",
                // "09:05" becomes "9:05 AM", "11:15" stays "11:15 AM" and "12:00" falls through to
                // "12:00 PM". "00:xx" becomes "12:xx AM".
                if (Integer.parseInt(date.substring(0, 2)) > 12) {
                    String newTime = String.valueOf(Integer.parseInt(date.substring(0, 2)) - 12);
                    date = newTime + date.substring(2);
                    date += " PM";
                } else if (Integer.parseInt(date.substring(0, 2)) == 0) {
                    date = "12" + date.substring(2) + " AM";
                } else if (Integer.parseInt(date.substring(0, 2)) < 10) {
                    date = date.substring(1);
                    date += " AM";
                } else if (Integer.parseInt(date.substring(0, 2)) >= 10 && Integer.parseInt(date.substring(0, 2)) < 12)
                    date = date + " AM";
                else date += " PM";

                // event_times and event_names are filled in the same order, so index i in one
                // matches index i in the other for setCalendarView.
                event_times.add(date);
                event_names.add(title_arr.get(Long.parseLong(time)));
            }

        }

        // Runs even without permission, so the card still leaves the prompt state.
        setCalendarView(view,event_names,event_times);

    }

    /**
     * Builds a vertical list of event rows, then places it according to the weather state. If the
     * weather prompt is showing, the card becomes calendar only. If weather alone is showing, the
     * card becomes the combined layout. If neither is visible, the built list is not attached
     * anywhere.
     */
    @Override
    public void setCalendarView(View view, List<String> eventNames, List<String> eventTimes) {

        RelativeLayout card = view.findViewById(R.id.card_image_);
        ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) card.getLayoutParams();
        RelativeLayout weatherNotEnabled = view.findViewById(R.id.weathernotenabled);
        RelativeLayout weatherEnabled = view.findViewById(R.id.weatherenabled);
        RelativeLayout weatherEnabledBoth = view.findViewById(R.id.weatherenabledBoth);
        temperatureUnitBoth = view.findViewById(R.id.tempUnitBoth);
        // Same toggle text as setWeatherView, but for the combined layout.
        temperatureUnitBoth.setText(temperature + (temp_unit ? "C" : "F"));

        // Like the weather-only toggle, but it also rebuilds the calendar after starting a new
        // weather fetch.
        temperatureUnitBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // unit is changed

                temp_unit = !temp_unit;
                String unitTemp;
                if(temp_unit)
                    unitTemp = "metric";
                else
                    unitTemp = "imperial";


                changeTempUnit(unitTemp);
                setWeather(getView());
                setCalendar(getView());

                Log.e("unitTemp", unitTemp);
            }
        });

        RelativeLayout calendarNotEnabled = view.findViewById(R.id.calendarnotenabled);
        RelativeLayout calendarNotEnabledWeather = view.findViewById(R.id.calendarnotenabledWeather);
        RelativeLayout calendarEnabled = view.findViewById(R.id.calendarenabled);
        RelativeLayout calendarEnabledBoth = view.findViewById(R.id.calendarenabledBothEnabled);
        ScrollView calendarOnly = view.findViewById(R.id.calendarOnlyScrollView);
        ScrollView calendarBoth = view.findViewById(R.id.calendarBothScrollView);
        View calendarVector = view.findViewById(R.id.vector_1);
        View weatherVector = view.findViewById(R.id.vector_2);
        View bothVector = view.findViewById(R.id.vector_3);

        //Populate Calendar with events

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < eventNames.size(); i++) {
            LinearLayout eventLayout = new LinearLayout(getContext());
            RelativeLayout.LayoutParams eventLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in raw pixels: 26 above the first row and 50 above each later row.
            if(i != 0)
                eventLayoutParams.setMargins(0,50,0,0);
            else
                eventLayoutParams.setMargins(0,26,0,0);
            eventLayout.setLayoutParams(eventLayoutParams);
            eventLayout.setOrientation(LinearLayout.HORIZONTAL);


            String time = eventTimes.get(i);
            String name = eventNames.get(i);

            // A null title from the calendar skips the row. Its empty eventLayout is never added
            // to the list.
            if(time == null || name == null)
                continue;

            Log.e(time, name);

            TextView eventTime = new TextView(getContext());
            // The fonts are loaded from assets for every row.
            Typeface nunito_semibold = Typeface.createFromAsset(getContext().getAssets(),"fonts/nunito_semibold.ttf");
            eventTime.setTypeface(nunito_semibold);
            eventTime.setTextColor(Color.parseColor("#C4C4C4"));
            eventTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            // Both text views of a row get id i, so ids repeat across the time and name views.
            eventTime.setId(i);
            eventTime.setText(time);
            LinearLayout.LayoutParams eventTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Integer event_time_id = eventTime.hashCode();
            eventTime.setLayoutParams(eventTimeParams);
            eventLayout.addView(eventTime);

            TextView eventName = new TextView(getContext());
            Typeface nunito_regular = Typeface.createFromAsset(getContext().getAssets(),"fonts/nunito_regular.ttf");
            eventName.setTypeface(nunito_regular);
            eventName.setTextColor(Color.parseColor("#31373F"));
            eventName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            eventName.setId(i);
            eventName.setText(name);
            LinearLayout.LayoutParams eventNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Integer event_name_id = eventName.hashCode();
            // A 100-pixel gap separates the time column from the title.
            eventNameParams.setMargins(100,0,0,0);
            eventName.setLayoutParams(eventNameParams);
            eventLayout.addView(eventName);

            linearLayout.addView(eventLayout);

        }

        // Enables calendar only view
        if(weatherNotEnabled.getVisibility() == View.VISIBLE)
        {
            ScrollView calendarView = view.findViewById(R.id.calendarOnlyScrollView);
            calendarView.setVisibility(View.VISIBLE);

            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, getResources().getDisplayMetrics());

            if(eventNames.size() == 0)
            {
                TextView noEvents = view.findViewById(R.id.no_eventsCalOnly);
                noEvents.setVisibility(View.VISIBLE);
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                calendarOnly.setVisibility(View.GONE);
            }

            else
                calendarOnly.setVisibility(View.VISIBLE);

            // The height chosen above, already in pixels, is truncated to an int for the layout
            // params.
            cardLayoutParams.height = (int) height;
            card.setLayoutParams(cardLayoutParams);

            // Day View
            calendarNotEnabled.setVisibility(View.INVISIBLE);
            calendarEnabled.setVisibility(View.VISIBLE);
            calendarEnabled.addView(linearLayout);
        }
        // Enables calendar when weather is enabled

        else if (weatherEnabled.getVisibility() == View.VISIBLE) {

            ScrollView calendarView = view.findViewById(R.id.calendarBothScrollView);
            calendarView.setVisibility(View.VISIBLE);

            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195, getResources().getDisplayMetrics());

            if(eventNames.size() == 0)
            {
                TextView noEventsCalOnly = view.findViewById(R.id.no_eventsCalOnly);
                noEventsCalOnly.setVisibility(View.INVISIBLE);

                TextView noEventsCalBoth = view.findViewById(R.id.no_eventsCalBoth);
                noEventsCalBoth.setVisibility(View.VISIBLE);

                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics());
                calendarBoth.setVisibility(View.GONE);
                // −80 dp pulls the divider up into the space the hidden event list would have
                // used.
                int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -80, getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams bothVectorParams = (RelativeLayout.LayoutParams) bothVector.getLayoutParams();
                bothVectorParams.setMargins(60,topMargin,60,0);
                bothVector.setLayoutParams(bothVectorParams);
                // Starts a new weather fetch before the visibility changes below, so the loading
                // wheel and weather text are refreshed for the combined layout.
                setWeather(view);
            }

            else
                calendarBoth.setVisibility(View.VISIBLE);

            cardLayoutParams.height = (int) height;
            card.setLayoutParams(cardLayoutParams);

            //Updates Vector View
            weatherEnabled.setVisibility(View.INVISIBLE);
            weatherEnabledBoth.setVisibility(View.VISIBLE);
            weatherVector.setVisibility(View.INVISIBLE);
            bothVector.setVisibility(View.VISIBLE);

            // Calendar View
            calendarNotEnabledWeather.setVisibility(View.INVISIBLE);
            calendarEnabledBoth.setVisibility(View.VISIBLE);
            calendarEnabledBoth.addView(linearLayout);
        }
    }


    /**
     * Called by the presenter with a weather reply. Fills both the weather-only and combined
     * copies of every label, updates the cached toggle text and stores the data for the next view
     * creation.
     */
    @Override
    public void setWeatherData(Weather weather) {

        // Read before the view check, so a reply without weather_data throws even when there is no
        // view.
        Weather_data weather_data = weather.getWeather_data();
        // The reply is asynchronous and can arrive after the view is destroyed.
        if (getView() == null) {
            return;
        }


        ((TextView) getView().findViewById(R.id.temp)).setText(String.valueOf((int) weather_data.getCurrent_max()) + "°" + "/" + String.valueOf((int) weather_data.getCurrent_min()) + "°");
        ((TextView) getView().findViewById(R.id.tempBoth)).setText(String.valueOf((int) weather_data.getCurrent_max()) + "°" + "/" + String.valueOf((int) weather_data.getCurrent_min()) + "°");
        // invalidate() asks for a redraw after the text changes.
        getView().invalidate();


        Date currentTime = Calendar.getInstance().getTime();
        // The "dd-MMM-yyyy" pattern with '-' replaced by a space gives text in the form "dd MMM
        // yyyy", with the month abbreviation in the device locale.
        String pattern = "dd-MMM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String date = simpleDateFormat.format(currentTime).replace('-', ' ');
        ((TextView) getView().findViewById(R.id.date)).setText(date);
        ((TextView) getView().findViewById(R.id.dateBoth)).setText(date);
        ((TextView) getView().findViewById(R.id.weather)).setText(weather_data.getCurrent_weather_name());
        ((TextView) getView().findViewById(R.id.weatherBoth)).setText(weather_data.getCurrent_weather_name());
        // Only the first weather id is used, so the list must have at least one entry.
        int weather_id = weather_data.getCurrent_weather_id().get(0);
        displayWeatherImage(getView(), weather_id);

        //Enable Change Degree Unit
        temperature = (int) weather_data.getCurrent_max() + "°" + "/" + (int) weather_data.getCurrent_min() + "°";
        this.date = date;

        // The letter follows the unit asked for (temp_unit, shared by both toggles). The label is
        // rebuilt from the new temperature text.
        if(temp_unit)
            temperatureUnit.setText(temperature + "C");
        else
            temperatureUnit.setText(temperature + "F");

        // temperatureUnitBoth is assigned only by setCalendarView, which runs only after calendar
        // permission is granted, so it is guarded by the same check.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) ==  PackageManager.PERMISSION_GRANTED)
        {
            if(temp_unit)
                temperatureUnitBoth.setText(temperature + "C");

            else
                temperatureUnitBoth.setText(temperature+"F");
        }

        // This is the only place that hides the loading wheel shown by setWeather.
        GifImageView LoadingWheel = getView().findViewById(R.id.loading_wheel);
        LoadingWheel.setVisibility(View.INVISIBLE);

        //Set time labels
        TextView time = getView().findViewById(R.id.time);
        TextView timeBoth = getView().findViewById(R.id.timeBoth);

        // These labels always get this fixed text. It does not come from the weather data.
        time.setText("6:00 AM");
        timeBoth.setText("6:00 AM");


        // The stored JSON under "weatherData" is what onCreateView reads to pre-fill the card
        // before a new reply arrives.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        String wts_data = new Gson().toJson(weather_data);
        Date calendar = Calendar.getInstance().getTime();

        //Storing weather data
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("weatherData", wts_data);
        editor.apply();

    }

    /**
     * Presenter failures are only logged. String.valueOf turns a null message into "null" rather
     * than throwing.
     */
    @Override
    public void onResponseFailure(Throwable throwable) {

        Log.e("400", String.valueOf(throwable.getMessage()));

    }

    /**
     * Replaces userDefaultOccasions with the descriptions from the reply, in reply order. Each new
     * presenter from changeTempUnit requests these again, so the list is rebuilt on every unit
     * toggle.
     */
    @Override
    public void getDefaultOccasion(GetDefaultOccasions getDefaultOccasionsResponse) {

        int length = getDefaultOccasionsResponse.getUser_occasions().length;

        userDefaultOccasions = new ArrayList<>();

        for (int i=0;i<length;i++)
            userDefaultOccasions.add(getDefaultOccasionsResponse.getUser_occasions()[i].getDescription());

    }


    /**
     * Inflates the layout and wires every listener. It shows occasion cards from memory or starts
     * a fetch, pre-fills the weather card from the cache and starts weather and calendar at once
     * when their permissions already exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // loadingOccasions must be assigned before showLoadingOccasions or hideLoadingOccasions
        // runs.
        loadingOccasions = view.findViewById(R.id.loading_occasions);
        showLoadingOccasions();
        Log.e("FUCK","FUCK");

        //Pre referral
        ImageView mailIcon = view.findViewById(R.id.mailIcon);
        ImageView redCircle = view.findViewById(R.id.redCircle);
        TextView numRef = view.findViewById(R.id.numReferrals);

        // The mail icon, its badge and the count all open the referral screen.
        mailIcon.setOnClickListener(this::openReferrals);
        redCircle.setOnClickListener(this::openReferrals);
        numRef.setOnClickListener(this::openReferrals);

        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Falls back to "5" when no referral count has been stored.
        String numReferrals = sharedPreferences.getString("numRefs","5");

        numRef.setText(numReferrals);

        drawerLayout = view.findViewById(R.id.drawer);
        navigationView = view.findViewById(R.id.nav_view);
        navigationView.setItemTextAppearance(R.style.nav_items);
        // Raising the navigation view above its siblings lets it draw and take touches over the
        // content.
        navigationView.bringToFront();
        ImageView menuIcon = navigationView.getHeaderView(0).findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.close();
            }
        });
        ImageView sidebarIcon = view.findViewById(R.id.sidebarIcon);
        // Swipe gestures cannot open the drawer. Only the sidebar icon below opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        sidebarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A closed drawer is opened on the start side. When it is already open, the lock
                // mode is set to locked open and closeDrawer is called for the end gravity.
                if(!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                   drawerLayout.openDrawer(GravityCompat.START);
                }
                else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);


        //set name
        String userName;
        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Uses "UserName", with "Pronti" as the default, which differs from the "name" key read in
        // onCreate.
        userName = sharedPreferences.getString("UserName","Pronti");

        TextView helloName = view.findViewById(R.id.hello_name);
        helloName.setText("Hello " + userName);

        RelativeLayout weatherNotEnabled = view.findViewById(R.id.weathernotenabled);
        weatherNotEnabled.setOnClickListener(this::enableWeather);

        RelativeLayout calendarNotEnabled = view.findViewById(R.id.calendarnotenabled);
        calendarNotEnabled.setOnClickListener(this::enableCalendar);

        RelativeLayout calendarNotEnabledWeather = view.findViewById(R.id.calendarnotenabledWeather);
        calendarNotEnabledWeather.setOnClickListener(this::enableCalendar);


        // The fragment instance can outlive its view, for example when it returns from the back
        // stack. A list fetched earlier is then reused without a network call.
        if (occasions != null && occasions.size() > 0) {
            occasionCardList.clear();
            int number_of_outfits;
            String occasion_desc;
            for (Occasion occasion : occasions) {
                number_of_outfits = occasion.getNumber_of_outfits();
                occasion_desc = occasion.getDescription();
                String occasion_card_url = occasion.getCard_image_url();
                String occasion_card_design = occasion.getCard_design();

                OccasionCard occasionCard;
                int occasion_card_image = getOccasionCardImg(occasion_card_design);
                int tag_id = occasion.getTag_id();

                if (occasion_card_design.contains("generic")) {
                    occasionCard = new OccasionCard(OccasionCard.LAYOUT_CUSTOM, occasion_card_image, occasion_card_url, Integer.toString(number_of_outfits), occasion_desc);
                } else
                    occasionCard = new OccasionCard(OccasionCard.LAYOUT_DEFAULT, occasion_card_url, occasion_card_image, Integer.toString(number_of_outfits));
                occasionCardList.add(occasionCard);
            }
            occasionCardsRecyclerView = view.findViewById(R.id.rv_occasion_cards);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            occasionCardsRecyclerView.setLayoutManager(layoutManager);
            //add new occasion card
            OccasionCard occasionCard;
            // Same trailing add-new card as updateOccasions, which keeps card positions aligned
            // with `occasions`.
            occasionCard = new OccasionCard(OccasionCard.LAYOUT_DEFAULT, R.drawable.add_new_occasion_card2, "0");
            occasionCardList.add(occasionCard);
            occasionCardAdapter = new OccasionCardAdapter(getContext(), occasionCardList);
            occasionCardsRecyclerView.setAdapter(occasionCardAdapter);
            occasionCardAdapter.setOnClick(Home.this);
            occasionCardAdapter.setOnLongClick(Home.this);
            hideLoadingOccasions();
        }
        else
        {
            //if occasions is null then get it from the network
            getOutfitList();
        }

        // Present only after setWeatherData has stored a reply at least once.
        String weatherData = sharedPreferences.getString("weatherData",null);

        if (weatherData != null)
        {
            Gson gson = new Gson();
            // Only the fields shown are used. The cached temperature becomes the toggle prefix,
            // and the date is recomputed from the current time, not from the cache.
            Weather_data weather_data = gson.fromJson(weatherData, Weather_data.class);
            temperature = (int) weather_data.getCurrent_max() + "°" + "/" + (int) weather_data.getCurrent_min() + "°";
            Date currentTime = Calendar.getInstance().getTime();
            String pattern = "dd-MMM-yyyy";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            date = simpleDateFormat.format(currentTime).replace('-', ' ');
            weatherName = weather_data.getCurrent_weather_name();
            weatherImage = weather_data.getCurrent_weather_id().get(0);

        }

        // With no cache, date and weatherName are null, and setText(null) shows empty text.
        TextView temp = view.findViewById(R.id.temp);

        ((TextView)view.findViewById(R.id.date)).setText(date);
        ((TextView)view.findViewById(R.id.dateBoth)).setText(date);
        ((TextView)view.findViewById(R.id.weather)).setText(weatherName);
        ((TextView)view.findViewById(R.id.weatherBoth)).setText(weatherName);

        TextView time = view.findViewById(R.id.time);
        TextView timeBoth = view.findViewById(R.id.timeBoth);

        time.setText("6:00 AM");
        timeBoth.setText("6:00 AM");

        // Without a cache weatherImage is still 0, which shows the storm pair until a reply
        // arrives.
        displayWeatherImage(view, weatherImage);

        // Either location permission is enough to switch the card into weather mode and fetch the weather.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            setWeather(view);

        // Runs after setWeather, so when location permission is also granted the weather layout is
        // set up first and the calendar goes into the combined card.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
            setCalendar(view);

        // All nine mood boxes share moodWheel, which tells them apart by view id.
        RelativeLayout mood_happy = view.findViewById(R.id.mood_happy);
        mood_happy.setOnClickListener(this::moodWheel);

        RelativeLayout mood_bloated = view.findViewById(R.id.mood_bloated);
        mood_bloated.setOnClickListener(this::moodWheel);

        RelativeLayout mood_nervous = view.findViewById(R.id.mood_nervous);
        mood_nervous.setOnClickListener(this::moodWheel);

        RelativeLayout mood_confident = view.findViewById(R.id.mood_confident);
        mood_confident.setOnClickListener(this::moodWheel);

        RelativeLayout mood_sassy = view.findViewById(R.id.mood_sassy);
        mood_sassy.setOnClickListener(this::moodWheel);

        RelativeLayout mood_calm = view.findViewById(R.id.mood_calm);
        mood_calm.setOnClickListener(this::moodWheel);

        RelativeLayout mood_neutral = view.findViewById(R.id.mood_neutral);
        mood_neutral.setOnClickListener(this::moodWheel);

        RelativeLayout mood_tired = view.findViewById(R.id.mood_tired);
        mood_tired.setOnClickListener(this::moodWheel);

        RelativeLayout mood_sad = view.findViewById(R.id.mood_sad);
        mood_sad.setOnClickListener(this::moodWheel);
        return view;
    }

    /**
     * Swaps in a new model and presenter that carry the chosen unit. The caller then calls
     * setWeather, which sends its request through this new presenter, so this method must run
     * first.
     */
    public void changeTempUnit(String unitTemp)
    {

        // A fresh HomeModel is needed because the unit is fixed per model instance.
        homeModel = new HomeModel();
        homeModel.setUnitTemp(unitTemp);
        // The new presenter replaces the field. The presenter replaced here does not have
        // onDestroy called on it.
        presenter = new HomePresenter(this,homeModel);

        //Get Default occasions
        presenter.getDefaultOccasions(token);

        Log.e("unit", unitTemp);

    }

    /**
     * Maps a card design name to a bundled drawable. Any unlisted name, such as a new server
     * design, falls back to occasion_card_1. A null name throws NullPointerException, as a Java
     * switch on a null String always does.
     */
    private int getOccasionCardImg(String occasion_card_design) {
        int occasionCardImg;
        switch (occasion_card_design) {
            case "date_cover":
                occasionCardImg = R.drawable.date;
                break;

            case "smart_casual_cover":
                occasionCardImg = R.drawable.smart_casual;

                break;

            case "office_cover":
                occasionCardImg = R.drawable.office;
                break;

            case "casual_cover":
                occasionCardImg = R.drawable.casual;
                break;

            case "evening_cover":
                occasionCardImg = R.drawable.evening;
                break;

            case "generic_2_cover":
                occasionCardImg = R.drawable.occasion_card_2;

                break;
            case "generic_3_cover":
                occasionCardImg = R.drawable.occasion_card_3;

                break;
            case "generic_4_cover":
                occasionCardImg = R.drawable.occasion_card_4;
                break;
            case "virtual_office_cover":
                occasionCardImg = R.drawable.virtual_office;
                break;
            default:
                occasionCardImg = R.drawable.occasion_card_1;
        }


        return occasionCardImg;
    }

    /**
     * position comes from the adapter and indexes `occasions` directly. The trailing add-new card
     * reaches onAddNewClick instead of this method.
     */
    @Override
    public void onItemClick(int position) {
        // An occasion with no outfits goes to the not-enough-items destination instead of
        // recommendations.
        if (occasions.get(position).getNumber_of_outfits() == 0) {
            NavHostFragment.findNavController(this).navigate(R.id.not_enough_items);
        } else {
            // Recommend receives the occasion's tag id and description as extras.
            Intent intent = new Intent(getActivity(), Recommend.class).putExtra("occasionTagID", occasions.get(position).getTag_id()).
                    putExtra("occasionName", (occasions.get(position).getDescription()));
            startActivity(intent);
        }
    }

    @Override
    public void onAddNewClick(int position) {
        NavHostFragment.findNavController(this).navigate(R.id.add_occasion);
    }

    /**
     * Opens the delete dialog with the card's position and details. Returning true consumes the
     * long press, so no normal click follows.
     */
    @Override
    public boolean onItemLongClick(int position) {
        DeleteOccasion deleteOccasion = new DeleteOccasion();
        // The target fragment with request code 1 routes the dialog's answer back to
        // onActivityResult below.
        deleteOccasion.setTargetFragment(this, 1);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("occasionTagID", occasions.get(position).getTag_id());
        bundle.putInt("occasionCardImg",getOccasionCardImg(occasions.get(position).getCard_design()));
        bundle.putString("occasionCardURL", occasions.get(position).getCard_image_url());
        deleteOccasion.setArguments(bundle);
        deleteOccasion.show(getFragmentManager(), "deleteOccasion");
        return true;
    }

    /**
     * A result code of 1 means the dialog confirmed deletion. The position comes back in the
     * intent, with 0 as the default when it is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            int position = data.getIntExtra("position", 0);
            String occasionName = occasions.get(position).getDescription();
            // Removing from `occasions` first and then from the card list at the same index keeps
            // the two lists parallel.
            occasions.remove(position);

            // Persists the shortened list so "occasionsList" matches what is shown.
            deleteOccasionFromSharedPref();

            occasionCardList.remove(position);
            occasionCardAdapter.notifyItemRemoved(position);
            // Rebinding the cards after the removed one refreshes their positions, which later
            // clicks use as indexes.
            occasionCardAdapter.notifyItemRangeChanged(position, occasionCardList.size());
        }
    }

    /**
     * Toggles one mood on or off. The state lives in its dot's visibility: if the dot is hidden
     * the mood is selected, otherwise it is cleared. Moods are independent, so several can be
     * selected at once.
     */
    public void moodWheel(View view) {
        // The happy views are defaults. Each branch below overwrites them when its id matches.
        View selectedDot = getView().findViewById(R.id.happy_dot);
        TextView selectedText = getView().findViewById(R.id.happy);
        RelativeLayout selectedovalLayout = getView().findViewById(R.id.happy_box);
        Drawable newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.happy_selected);

        if (view.getId() == R.id.mood_happy) {
            selectedDot = getView().findViewById(R.id.happy_dot);
            selectedText = getView().findViewById(R.id.happy);
            selectedovalLayout = getView().findViewById(R.id.happy_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.happy_selected);


            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.happy_unselected);
            }
        }
        if (view.getId() == R.id.mood_bloated) {
            selectedDot = getView().findViewById(R.id.bloated_dot);
            selectedText = getView().findViewById(R.id.bloated);
            selectedovalLayout = getView().findViewById(R.id.bloated_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.bloated_selected);

            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                ;
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.bloated_unselected);
            }
        }

        if (view.getId() == R.id.mood_nervous) {
            selectedDot = getView().findViewById(R.id.nervous_dot);
            selectedText = getView().findViewById(R.id.nervous);
            selectedovalLayout = getView().findViewById(R.id.nervous_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.nervous_selected);

            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                ;
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.nervous_unselected);
            }
        }

        if (view.getId() == R.id.mood_confident) {
            selectedDot = getView().findViewById(R.id.confident_dot);
            selectedText = getView().findViewById(R.id.confident);
            selectedovalLayout = getView().findViewById(R.id.confident_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.confident_selected);

            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                ;
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.confident_unselected);
            }
        }

        if (view.getId() == R.id.mood_sassy) {
            selectedDot = getView().findViewById(R.id.sassy_dot);
            selectedText = getView().findViewById(R.id.sassy);
            selectedovalLayout = getView().findViewById(R.id.sassy_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.sassy_selected);

            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                ;
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.sassy_unselected);
            }
        }

        if (view.getId() == R.id.mood_calm) {
            selectedDot = getView().findViewById(R.id.calm_dot);
            selectedText = getView().findViewById(R.id.calm);
            selectedovalLayout = getView().findViewById(R.id.calm_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.calm_selected);

            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                ;
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.calm_unselected);
            }
        }

        if (view.getId() == R.id.mood_neutral) {
            selectedDot = getView().findViewById(R.id.neutral_dot);
            selectedText = getView().findViewById(R.id.neutral);
            selectedovalLayout = getView().findViewById(R.id.neutral_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.neutral_selected);
            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.neutral_unselected);
            }
        }

        if (view.getId() == R.id.mood_tired) {
            selectedDot = getView().findViewById(R.id.tired_dot);
            selectedText = getView().findViewById(R.id.tired);
            selectedovalLayout = getView().findViewById(R.id.tired_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.tired_selected);
            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.tired_unselected);
            }
        }

        if (view.getId() == R.id.mood_sad) {
            selectedDot = getView().findViewById(R.id.sad_dot);
            selectedText = getView().findViewById(R.id.sad);
            selectedovalLayout = getView().findViewById(R.id.sad_box);

            if (selectedDot.getVisibility() == View.INVISIBLE) {
                selectedDot.setVisibility(View.VISIBLE);
                selectedText.setTextColor(Color.parseColor("#FFFFFF"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.sad_selected);
            } else {
                selectedDot.setVisibility(View.INVISIBLE);
                selectedText.setTextColor(Color.parseColor("#31373F"));
                newDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.sad_unselected);
            }
        }

        // The box of the matched mood gets the new background. If no id matched, the happy box
        // receives the happy_selected drawable.
        selectedovalLayout.setBackground(newDrawable);

    }


    /**
     * The presenter is told to stop after the fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Each known item starts a screen and finishes the hosting activity, so Back does not return
     * here. Logout instead first shows a confirmation dialog.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        if (item.getItemId() == R.id.legal) {
            Intent intent = new Intent(getActivity(), Legal.class);
            startActivity(intent);
            getActivity().finish();
        } else if (item.getItemId() == R.id.contact_us) {
            Intent intent = new Intent(getActivity(), ContactUs.class);
            startActivity(intent);
            getActivity().finish();
        } else if (item.getItemId() == R.id.my_account_logout) {
            // This text is shown as the dialog message above the logout and cancel buttons.
            String appVersion = "Version: 0.7.2";
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setMessage(appVersion);
            alertDialog.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // clear() empties the whole "sharedPrefs" file, including the token, cached
                    // weather and occasions, before the launch screen opens.
                    SharedPreferences.Editor editor;
                    editor = sharedPreferences.edit();
                    editor.remove("token");
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(getActivity(), Launch.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            alertDialog.setNegativeButton(R.string.cancel, null).show();

        } else if (item.getItemId() == R.id.shopping_preferences) {
            Intent intent = new Intent(getActivity(), MyShoppingPrefs.class);
            // The "from" value of "menu" is both stored and sent as an extra.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("from", "menu");
            editor.apply();
            intent.putExtra("from", "menu");
            startActivity(intent);
            getActivity().finish();

        } else if (item.getItemId() == R.id.help_improve_pronti) {
            Intent intent = new Intent(getActivity(), HelpImprove.class);
            startActivity(intent);
            getActivity().finish();

        } else if (item.getItemId() == R.id.my_style_preferences) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Sets a flag in prefs before MyStylePreferences opens.
            editor.putBoolean("myStylePrefs", true);
            editor.apply();
            startActivity(new Intent(getActivity(), MyStylePreferences.class));
            getActivity().finish();
        } else if (item.getItemId() == R.id.share_pronti) {
            Intent intent = new Intent(getActivity(), PreReferral.class);
            startActivity(intent);
            getActivity().finish();
        } else if (item.getItemId() == R.id.view_tutorial) {
            Intent intent = new Intent(getActivity(), ViewTutorial.class);
            startActivity(intent);
            getActivity().finish();
        }
        // Reports every item as handled, including ids no branch matches.
        return true;
    }

    public void showLoadingOccasions()
    {
        loadingOccasions.setVisibility(View.VISIBLE);
    }

    public void hideLoadingOccasions()
    {
        loadingOccasions.setVisibility(View.GONE);
    }

    /**
     * Takes the clicked view so it fits View.OnClickListener method references. The view itself is
     * unused.
     */
    public void openReferrals (View view)
    {
        startActivity(new Intent(getActivity(), PreReferral.class));
        getActivity().finish();
    }

    /**
     * Rewrites the cached "occasionsList" from the in-memory list, the same key getOutfitList
     * writes, so the cache reflects the deletion.
     */
    private void deleteOccasionFromSharedPref() {

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
        String occasions_list = new Gson().toJson(occasions);
        editor.putString("occasionsList",occasions_list);
        editor.apply();
    }
}
