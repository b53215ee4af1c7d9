/*
 * Confirms deletion of several selected closet items and, on success, chains into the DeletedItems
 * summary dialog. The fragment arguments supply the count text, the id list and the auth token.
 * Tapping delete shows a loading wheel and posts a BulkDelete body through Retrofit. On a
 * successful response, the wheel is hidden, this dialog closes, and DeletedItems is shown with the
 * same arguments bundle. onStart sets the window to 330 by 380 dp.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.filteredCloset.BulkDelete;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeleteItemsCloset extends AppCompatDialogFragment {
    private AlertDialog alertDialog;
    ImageView loading;
    String token;
    ArrayList<Integer> item_ids;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The count arrives already as text and is placed into the sentence as-is, so "3" gives
        // "Are you sure you want to delete the 3 items selected?".
        String numberOfItems = bundle.getString("numberOfItems");
        item_ids = bundle.getIntegerArrayList("item_ids");
        // The token is passed to bulkDelete unchanged, and no "Bearer " prefix is added here, so
        // the caller must supply the full header value.
        token = bundle.getString("token");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.delete_items_closet, null);

        TextView amountOfItems = view.findViewById(R.id.are_you_sure);
        String finalSentence = "Are you sure you want to delete the " + numberOfItems + " items selected?";
        amountOfItems.setText(finalSentence);

        builder.setView(view);
        ImageButton cancel = view.findViewById(R.id.cancel);
        ImageButton delete = view.findViewById(R.id.delete);

        loading = view.findViewById(R.id.loading_wheel);

        cancel.setOnClickListener(v -> cancel(v));
        delete.setOnClickListener(this::bulkDeleteItems);

        alertDialog = builder.create();
        return alertDialog;
    }

    private void cancel(View view) {
        alertDialog.dismiss();
    }

    public void bulkDeleteItems(View view) {
        // The wheel stays visible until a successful response. On an error or failure nothing
        // hides it.
        loading.setVisibility(View.VISIBLE);

        BulkDelete bulkDelete = new BulkDelete(item_ids);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderAPI.bulkDelete(bulkDelete, token);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()) {
                    // Logs the deleted ids at error level so they show up in default log filters.
                    Log.e("Successful item bulk deletion", item_ids.toString());
                    loading.setVisibility(View.INVISIBLE);
                    alertDialog.dismiss();
                    DeletedItems deletedItems = new DeletedItems();
                    // The same arguments bundle is reused, so DeletedItems gets the same
                    // "numberOfItems" value for its message.
                    deletedItems.setArguments(getArguments());
                    // The activity's fragment manager is used because this dialog has just been
                    // dismissed and is no longer a suitable host.
                    deletedItems.show(getActivity().getSupportFragmentManager(), "deletedItemsTag");
                }

            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getWindow().setBackgroundDrawableResource(R.drawable.great_recommend);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330,
                getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380,
                getResources().getDisplayMetrics());
        ((AlertDialog) getDialog())
                .getWindow()
                .setLayout((int) width, (int) height);
    }
}
