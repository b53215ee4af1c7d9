/*
 * Asks the user to confirm removing one item from favourites. It reads the stored token and the
 * item id from the arguments, and the confirm button sends a delete request for that id. On
 * success the dialog closes and the navigation host in the activity is sent to the favourites
 * destination so the list is rebuilt. The exit button closes without a request, and onStart fixes
 * the window at 320 by 270 dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.Message;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RemoveFavouriteItem extends AppCompatDialogFragment {


    private int itemID;
    private AlertDialog alertDialog;

    private String token;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        SharedPreferences pref = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = pref.getString("token", "");
        // The prefixed string is passed as the token argument of the delete call.
        token = "Bearer "+ token;

        Bundle bundle = getArguments();
        // Must be set before the dialog is shown; the confirm handler reads this field when it
        // builds the request.
        itemID = bundle.getInt("item_id");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.unfavourite_this_item,null);

        ImageView confirm = view.findViewById(R.id.img_confirm_unfavourite);
        confirm.setOnClickListener(this::unfavourite_item);

        builder.setView(view);

        alertDialog = builder.create();
        ImageView exit = view.findViewById(R.id.img_exit_unfavourite);
        exit.setOnClickListener(this::exit);

        return alertDialog;
    }

    public void exit(View view1){
        alertDialog.dismiss();
    }

    /**
     * Builds a new Retrofit client and sends the delete request for itemID asynchronously; the UI
     * changes only when a reply arrives.
     */
    private void unfavourite_item(View view) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.deleteFavouriteItem(itemID, token );

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // A non-success reply returns early, so the dialog stays open and no navigation
                // happens.
                if (!response.isSuccessful()) return;
                alertDialog.dismiss();
                // closed by exit or back before the reply: nowhere to navigate from
                if (getActivity() == null) {
                    return;
                }
                // Finds the fragment in container fragment2 of the activity's support fragment
                // manager, takes its NavController and navigates to the favs destination.
                NavHostFragment
                        .findNavController(
                                getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2))
                        .navigate(R.id.favs);


            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();


        // Resize only the dialog, not the background
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);

        // 320 by 270 dp, wider than tall, unlike the other dialogs here.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,320, getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,270, getResources().getDisplayMetrics());
        dialog.getWindow().setLayout((int)width,(int)height);
    }
}
