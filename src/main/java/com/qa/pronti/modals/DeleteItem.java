/*
 * Asks the user to confirm deleting one closet item, then deletes it on the server. onCreateDialog
 * builds the bearer token from "sharedPrefs", takes the item id from the fragment arguments, and
 * wires a confirm and an exit button. Confirming sends an asynchronous deleteItem call through
 * Retrofit. On a successful response, the dialog closes and the main navigation host, found in the
 * fragment2 container, navigates to the closet destination. onStart sets the window to 320 by 270
 * dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.closet.Item;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeleteItem extends AppCompatDialogFragment {
    private AlertDialog alertDialog;
    private int itemID;
    private String token;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        token = "Bearer " + token;
        // The caller must supply "item_id" in the arguments; getInt returns 0 when the key is
        // absent.
        itemID = getArguments().getInt("item_id");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.delete_this_item, null);

        ImageView delete = view.findViewById(R.id.img_confirm_delete);

        delete.setOnClickListener(this::deleteItem);

        builder.setView(view);
        alertDialog = builder.create();

        ImageView exit = view.findViewById(R.id.img_exit_delete);

        exit.setOnClickListener(this::exit);

        return alertDialog;
    }

    public void exit(View view) {
        alertDialog.dismiss();
    }

    public void deleteItem(View view) {
        // A new Retrofit client is built on every confirm tap, using the shared base URL and Gson
        // for the response body.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Item> call = jsonPlaceHolderAPI.deleteItem(itemID, token);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the UI calls inside are allowed.
        call.enqueue(new Callback<Item>() {
            @Override
            public void onResponse(Call<Item> call, Response<Item> response) {
                // A non-2xx response does nothing here, so the dialog stays open and the user can
                // tap again.
                if (response.isSuccessful()) {
                    alertDialog.dismiss();
                    // The response can arrive after the fragment has been detached. With no
                    // activity there is nothing to navigate from, so it stops after the dismiss.
                    if (getActivity() == null) {
                        return;
                    }
                    // This relies on the host activity having a NavHostFragment in the fragment2
                    // container.
                    NavController nav = NavHostFragment.findNavController(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment2));
                    nav.navigate(R.id.closet);
                }
            }

            @Override
            public void onFailure(Call<Item> call, Throwable t) {
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320,
                getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270,
                getResources().getDisplayMetrics());
        ((AlertDialog) getDialog())
                .getWindow()
                .setLayout((int) width, (int) height);
    }
}
