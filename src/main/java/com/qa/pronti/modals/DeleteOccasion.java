/*
 * Confirms hiding one occasion card and reports the result back to the fragment that opened it.
 * onCreateDialog builds the bearer token from "sharedPrefs", reads the tag id, position and card
 * image URL from the arguments, and loads the card image with Glide. Tapping delete sends an
 * asynchronous hideOccasion call with that tag id. On success it calls the target fragment's
 * onActivityResult with the position, then dismisses. Error responses and failures are only
 * logged. The caller must set a target fragment, because sendResult calls it directly.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.addOccasion.TagID;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeleteOccasion extends AppCompatDialogFragment {
    private AlertDialog alertDialog;
    int occasionTagID;
    int occasionCardImgID;
    private ImageView occasionCardImg;
    private ImageView cancel;
    private ImageView delete;
    private String token;
    /**
     * Passed to the target as the result code, not used as a request code.
     */
    private final static int REQUEST_CODE = 1;
    /**
     * The card's position from the arguments, carried back unchanged in the result intent.
     */
    private int position;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        token = "Bearer " + token;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.delete_occasion, null);
        builder.setView(view);
        alertDialog = builder.create();

        // Missing argument keys read as 0 for the ints and null for the URL.
        occasionTagID = getArguments().getInt("occasionTagID");
        occasionCardImgID = getArguments().getInt("occasionCardImg");
        position = getArguments().getInt("position");
        String occasionCardURL = getArguments().getString("occasionCardURL");

        cancel = view.findViewById(R.id.img_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel(view);
            }
        });

        delete = view.findViewById(R.id.img_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(view);
            }
        });

        occasionCardImg = view.findViewById(R.id.img_card_img);
        // fitCenter scales the card to fit the view without cropping. The loading drawable shows
        // while fetching, and the icon replaces it if the load fails.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.pronti_loading).error(R.drawable.pronti_icon);
        Glide.with(getContext())
                .load(occasionCardURL)
                .apply(requestOptions)
                .into(occasionCardImg);

        return alertDialog;
    }

    private void delete(View view) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        TagID tagID = new TagID(occasionTagID);

        // The occasion is identified only by its tag id, wrapped in a TagID body.
        Call<Message> call = jsonPlaceHolderAPI.hideOccasion(tagID, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()) {
                    // The result is sent before the dismiss, while the fragment is still attached
                    // to its target.
                    sendResult(REQUEST_CODE);
                    alertDialog.dismiss();
                } else {
                    // On a non-2xx response the dialog stays open and the response summary is
                    // logged.
                    Log.e("deleteOccasion", response.toString());
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // String.valueOf turns a null message into "null", so the log call still gets a
                // non-null string.
                Log.e("deleteOccasion", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The parameter shadows the constant of the same name; here it is used as the resultCode
     * argument.
     */
    private void sendResult(int REQUEST_CODE) {
        Intent intent = new Intent();
        intent.putExtra("position", position);

        // getTargetRequestCode returns whatever request code the caller set together with the
        // target fragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), REQUEST_CODE, intent);

    }

    private void cancel(View view) {
        alertDialog.dismiss();
    }

    /**
     * Sets the window to 330 by 330 dp after the dialog window exists and replaces its background.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330,
                getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330,
                getResources().getDisplayMetrics());
        ((AlertDialog) getDialog())
                .getWindow()
                .setLayout((int) width, (int) height);
    }
}
