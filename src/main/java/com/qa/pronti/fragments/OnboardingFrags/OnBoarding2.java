/*
 * Second onboarding page, built around a gender slider whose position getGenderValue maps to a
 * code saved under gender in the shared preferences. When the myStylePrefs flag is set, the page
 * shows an extra message and loadPrefs fetches the user's saved style preferences. It then puts
 * the server's gender value on the slider and locks the slider and the three gender images.
 * loadPrefs sends the bearer token that onCreateView builds.
 */
package com.qa.pronti.fragments.OnboardingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.onboarding.StylePrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnBoarding2 extends Fragment{
    /**
     * Authorization header value, "Bearer " plus the saved token; it is set in onCreateView before
     * loadPrefs is called.
     */
    String token;
    /**
     * Shows only the second breadcrumb when this page becomes visible; the lookups follow the same
     * rules as the other onboarding pages.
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
                breadcrumb2.setVisibility(View.VISIBLE);
                breadcrumb1.setVisibility(View.INVISIBLE);
                breadcrumb3.setVisibility(View.INVISIBLE);
                breadcrumb4.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void loadPrefs(){

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<StylePrefs> call = jsonPlaceHolderAPI.getStylePrefs(token);

        call.enqueue(new Callback<StylePrefs>() {
            @Override
            public void onResponse(Call<StylePrefs> call, Response<StylePrefs> response) {
                // The page's view may be gone by now, e.g. when the pager moved on.
                if (getView() == null) return;

                if (response.isSuccessful()){
                    StylePrefs stylePrefs = response.body();

                    // The float value is truncated when it is set as progress, so 2.7 becomes 2.
                    float gNum = stylePrefs.getGender_data().getSetting_data().getCurr_value();
                    SeekBar genderSeekbar = getView().findViewById(R.id.genderSeekbar);
                    // setProgress also fires the listener set in onCreateView, so the matching
                    // gender code is saved to preferences as well; for example, progress 1 stores
                    // 3.
                    genderSeekbar.setProgress((int)gNum);
                    genderSeekbar.setEnabled(false);
                    ImageView female = getView().findViewById(R.id.femaleImage);
                    ImageView unisex = getView().findViewById(R.id.unisexImage);
                    ImageView male = getView().findViewById(R.id.maleImage);
                    // Making the three images unclickable, together with disabling the slider,
                    // keeps the loaded value from being changed on this page.
                    female.setClickable(false); unisex.setClickable(false); male.setClickable(false);
                    Log.e("TTTT",String.valueOf(gNum));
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
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.onboarding_2, container, false);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        this.token = sharedPreferences.getString("token",null);
        this.token = "Bearer "+this.token;

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        TextView tv = viewGroup.findViewById(R.id.you_need_to);

        // When the flag is true, the message is shown and the saved preferences are fetched.
        Boolean myStylePrefs = sharedPreferences.getBoolean("myStylePrefs",false);

        if (myStylePrefs){
            tv.setVisibility(View.VISIBLE);
            // The response arrives asynchronously on the main thread, after the slider listener
            // below has been registered.
            loadPrefs();
        }



        final SeekBar genderSeekbar = viewGroup.findViewById(R.id.genderSeekbar);
        genderSeekbar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                // The slider's current progress equals progressValue here.
                int prog = genderSeekbar.getProgress();
                int gen = getGenderValue(prog);
                // commit writes synchronously on each change, so the latest position is on disk
                // once the callback returns.
                editor.putInt("gender",gen);
                editor.commit();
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

    /**
     * Maps slider position to the stored code: 0 to 0, 1 to 3, 3 to 4, 4 to 2, and any other
     * position, such as 2, to 1.
     */
    public int getGenderValue(int prog){
        switch (prog){
            case 0: return 0;
            case 1: return 3;
            case 3: return 4;
            case 4: return 2;
            default: return 1;
        }
    }

}
