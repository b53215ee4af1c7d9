/*
 * Third onboarding page with three sliders, classic, follow and neutral, each saved to the shared
 * preferences as its progress divided by 1000. When the myStylePrefs flag is set, loadPrefs
 * fetches the saved style preferences with the bearer token from onCreateView. It then moves each
 * slider to the server's value for the setting id it matches. The slider listeners registered in
 * onCreateView also fire on those programmatic changes, so loaded values reach the preferences
 * through them.
 */
package com.qa.pronti.fragments.OnboardingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.onboarding.SettingData;
import com.qa.pronti.models.onboarding.StylePrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnBoarding3 extends Fragment {
    /**
     * "Bearer " plus the saved token, set in onCreateView before loadPrefs uses it.
     */
    String token;
    /**
     * Kept in a field so the asynchronous callback in loadPrefs can open its own editor.
     */
    SharedPreferences sharedPreferences;

    /**
     * Shows only the third breadcrumb when this page becomes visible.
     */
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {

            //change bottom menu breadcrumbs
            ImageView breadcrumb1 = getActivity().findViewById(R.id.onboarding_breadcrumb1);
            ImageView breadcrumb2 = getActivity().findViewById(R.id.onboarding_breadcrumb2);
            ImageView breadcrumb3 = getActivity().findViewById(R.id.onboarding_breadcrumb3);
            ImageView breadcrumb4 = getActivity().findViewById(R.id.onboarding_breadcrumb4);
            if(breadcrumb1!=null) {
                breadcrumb3.setVisibility(View.VISIBLE);
                breadcrumb2.setVisibility(View.INVISIBLE);
                breadcrumb1.setVisibility(View.INVISIBLE);
                breadcrumb4.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void loadPrefs(){
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).
                addConverterFactory(GsonConverterFactory.create()).build();

        //loads prefs

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // The request reads the token field, so onCreateView must have set it; the call runs in
        // the background and its callback runs on the main thread.
        Call<StylePrefs> call = jsonPlaceHolderAPI.getStylePrefs(token);

        call.enqueue(new Callback<StylePrefs>() {
            @Override
            public void onResponse(Call<StylePrefs> call, Response<StylePrefs> response) {
                // The page's view may be gone by now, e.g. when the pager moved on.
                if (getView() == null) return;
                // An unsuccessful response leaves the sliders untouched and stores nothing.
                if(response.isSuccessful()){
                    StylePrefs stylePrefs = response.body();
                    // The three get calls below need at least three entries in the preference
                    // settings list; with fewer, get throws IndexOutOfBoundsException.
                    ArrayList<SettingData> pData = stylePrefs.getPreference_data().getSetting_data();
                    SettingData setting1 = pData.get(0);

                    //set seekbar data
                    SeekBar classic = getView().findViewById(R.id.classicSeekbar);
                    SeekBar follow = getView().findViewById(R.id.followSeekbar);
                    SeekBar neutral = getView().findViewById(R.id.neutralSeekbar);

                    // Each setProgress below also triggers the matching listener from
                    // onCreateView, which puts and applies the same value through its own editor.
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // Id 2 is classic, 3 follow, 4 neutral, in whatever order the server lists
                    // them. Slider progress is the value times 1000, e.g. 0.375 -> 375.
                    switch (setting1.getId()){
                        case 2:
                            classic.setProgress((int)(setting1.getCurr_value()*1000));
                            editor.putFloat("classic",classic.getProgress()*1.0f/1000);
                            break;
                        case 3:
                            follow.setProgress((int)(setting1.getCurr_value()*1000));
                            editor.putFloat("follow",follow.getProgress()*1.0f/1000);
                            break;
                        case 4:
                            neutral.setProgress((int)(setting1.getCurr_value()*1000));
                            editor.putFloat("neutral",neutral.getProgress()*1.0f/1000);
                    }

                    // The second entry is handled the same way; if two entries share an id, the
                    // later one decides the slider position and the stored value.
                    SettingData setting2 = pData.get(1);
                    switch (setting2.getId()){
                        case 2:
                            classic.setProgress((int)(setting2.getCurr_value()*1000));
                            editor.putFloat("classic",classic.getProgress()*1.0f/1000);
                            break;
                        case 3:
                            follow.setProgress((int)(setting2.getCurr_value()*1000));
                            editor.putFloat("follow",follow.getProgress()*1.0f/1000);
                            break;
                        case 4:
                            neutral.setProgress((int)(setting2.getCurr_value()*1000));
                            editor.putFloat("neutral",neutral.getProgress()*1.0f/1000);
                    }

                    // The third entry is the last one read; any entries past it are ignored.
                    SettingData setting3 = pData.get(2);
                    switch (setting3.getId()){
                        case 2:
                            classic.setProgress((int)(setting3.getCurr_value()*1000));
                            editor.putFloat("classic",classic.getProgress()*1.0f/1000);
                            break;
                        case 3:
                            follow.setProgress((int)(setting3.getCurr_value()*1000));
                            editor.putFloat("follow",follow.getProgress()*1.0f/1000);
                            break;
                        case 4:
                            neutral.setProgress((int)(setting3.getCurr_value()*1000));
                            editor.putFloat("neutral",neutral.getProgress()*1.0f/1000);
                    }
                }
            }

            @Override
            public void onFailure(Call<StylePrefs> call, Throwable t) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.onboarding_3, container, false);

        // Assigned before loadPrefs runs, so its callback finds it set.
        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = this.sharedPreferences.edit();

        this.token = sharedPreferences.getString("token",null);
        this.token = "Bearer "+this.token;



        Boolean myStylePrefs = sharedPreferences.getBoolean("myStylePrefs",false);
        if (myStylePrefs){
            // The request returns later on the main thread, after the slider listeners below are
            // in place.
            loadPrefs();
        }




        //set up seekbar data
        final SeekBar classic = viewGroup.findViewById(R.id.classicSeekbar);
        final SeekBar follow = viewGroup.findViewById(R.id.followSeekbar);
        final SeekBar neutral = viewGroup.findViewById(R.id.neutralSeekbar);

        classic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                // Uses the slider's own progress, which equals progressValue here.
                editor.putFloat("classic",classic.getProgress()*1.0f/1000);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The same scheme applies to follow, stored under its own key.
        follow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                editor.putFloat("follow",follow.getProgress()*1.0f/1000);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The same scheme applies to neutral; both user drags and the setProgress calls in
        // loadPrefs land here.
        neutral.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                editor.putFloat("neutral",neutral.getProgress()*1.0f/1000);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        return viewGroup;
    }

}
