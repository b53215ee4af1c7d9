/*
 * Lets the user change which occasion tags belong to one closet item. It reads a stored token from
 * shared preferences, and reads the item id, its occasion text and a JSON map from occasion name
 * to tag id from the fragment arguments. The current tags appear as removable chips, and the
 * user's and remaining occasions are then fetched to fill a second group of addable chips. Tapping
 * a chip moves it between the groups and between currentTagIDs and availableTagIDs, and records
 * its id in addingTags or removingTags. Saving sends both id sets, then on success returns the new
 * names and map to the target fragment and closes.
 */
package com.qa.pronti.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.models.addOccasion.GetDefaultOccasions;
import com.qa.pronti.models.addOccasion.Occasion;
import com.qa.pronti.models.closet.EditItemOccasion;
import com.qa.pronti.models.closet.Item;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EditOccasion extends AppCompatDialogFragment {

    private int itemID;
    private String itemOccasion;
    private AlertDialog alertDialog;
    private ChipGroup chipGroup;
    private ChipGroup chipGroupUnselected;
    /**
     * Occasion name to tag id for every chip in the selected group; chip content descriptions are
     * the keys that select and unSelect look up.
     */
    private HashMap<String, Integer> currentTagIDs ;
    /**
     * Name to id for every chip in the unselected group, filled from the server reply and by
     * unSelect.
     */
    private HashMap<String, Integer> availableTagIDs ;
    /**
     * Ids sent as the add list on save, seeded with every initially selected id.
     */
    private Set<Integer> addingTags;
    /**
     * Ids unselected during this session and not selected again; sent as the remove list.
     */
    private Set<Integer> removingTags;
    private ImageView saveEnabled;
    private ImageView saveDisabled;
    private ImageView loading;
    private String token;
    /**
     * Passed as the result code, not the request code, to the target fragment's onActivityResult.
     */
    static final int REQUEST_CODE = 3;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        SharedPreferences pref = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = pref.getString("token", "");
        // The prefixed string is what every API call in this dialog receives as its token
        // argument.
        token = "Bearer "+ token;
        Bundle bundle = getArguments();
        itemID = bundle.getInt("item_id");
        itemOccasion = bundle.getString("item_occasion");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Integer>>(){}.getType();
        // The parsed map is edited in place as chips move, and is the map that sendResult
        // serialises back.
        currentTagIDs= gson.fromJson(bundle.getString("tagIDs"), type);
        availableTagIDs = new HashMap<>();
        addingTags = new HashSet<>();
        removingTags = new HashSet<>();
        
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.edit_occasion,null);


        ImageView back = view.findViewById(R.id.back_fav);
        back.setOnClickListener(this::back);

        saveDisabled = view.findViewById(R.id.save_disabled);
        saveEnabled = view.findViewById(R.id.save_enabled);

        loading = view.findViewById(R.id.loading);

        chipGroup = view.findViewById(R.id.chip_group);

        chipGroupUnselected = view.findViewById(R.id.chip_group_unselected);

        saveEnabled.setOnClickListener(this::save);

        // Stays visible until the occasion list has been turned into chips.
        loading.setVisibility(View.VISIBLE);

        loadItemOccasions();

        builder.setView(view);
        alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Builds selected chips synchronously from currentTagIDs, then requests the occasion lists and
     * adds unselected chips when the reply arrives.
     */
    private void loadItemOccasions() {
        for (String key: currentTagIDs.keySet()) {
            // Seeding means a save with no taps still sends every current id in the add list.
            addingTags.add(currentTagIDs.get(key));
            Chip chip = new Chip(getContext());
            chip.setText(key);
            chip.setChipBackgroundColorResource(R.color.light_coral_2);
            chip.setCloseIconVisible(true);
            chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected);
            chip.setContentDescription(key);
            // The click handler receives only the view, so the name stored as content description
            // is how unSelect finds the map entry.
            chip.setOnClickListener(v->unSelect(v));
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_semibold);
            chip.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
            chipGroup.addView(chip);
        }

        // A new Retrofit instance is built for this call, with Gson converting the reply body into
        // GetDefaultOccasions.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<GetDefaultOccasions> call = jsonPlaceHolderAPI.getDefaultOccasions(token);

        call.enqueue(new Callback<GetDefaultOccasions>() {
            @Override
            public void onResponse(Call<GetDefaultOccasions> call, Response<GetDefaultOccasions> response) {
                // A non-2xx reply leaves the unselected group empty and the spinner showing. The
                // dialog may have been closed before the reply came.
                if (!response.isSuccessful() || getActivity() == null) return;
                // User occasions are added first and remaining occasions after them, so they
                // appear in that order in the unselected group.
                Occasion[] occasions = response.body().getUser_occasions();
                for (Occasion o: occasions) {
                    // Names already selected get no addable chip, so one name never shows in both
                    // groups at once.
                    if (!currentTagIDs.containsKey(o.getDescription())){
                        availableTagIDs.put(o.getDescription(), o.getTag_id());
                        Chip chip = new Chip(getContext());
                        chip.setText(o.getDescription());
                        chip.setOnClickListener(view->select(view));
                        chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected);
                        chip.setContentDescription(o.getDescription());
                        // The plus icon marks addable chips, while selected chips show a close
                        // icon instead.
                        chip.setChipIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.closet_plus, getContext().getTheme()));
                        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_semibold);
                        chip.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
                        chipGroupUnselected.addView(chip);
                    }
                }
                
                for (Occasion o: response.body().getRemaining_occasions()){
                    if (!currentTagIDs.containsKey(o.getDescription())){
                        availableTagIDs.put(o.getDescription(), o.getTag_id());
                        Chip chip = new Chip(getContext());
                        chip.setText(o.getDescription());
                        chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected);
                        chip.setOnClickListener(view->select(view));
                        chip.setContentDescription(o.getDescription());
                        chip.setChipIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.closet_plus, getContext().getTheme()));
                        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_semibold);
                        chip.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
                        chipGroupUnselected.addView(chip);
                    }
                }
                // Hidden only after both lists have been processed.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<GetDefaultOccasions> call, Throwable t) {

            }
        });
    }

    /**
     * Moves a tapped selected chip to the unselected group by removing it and building a fresh
     * plus-icon chip with the same name. Example: tapping "Work" with id 12 puts Work→12 in
     * availableTagIDs, drops 12 from addingTags, adds 12 to removingTags and deletes Work from
     * currentTagIDs.
     */
    private void unSelect(View v) {
        chipGroup.removeView(v);
        Chip chip = new Chip(getContext());
        chip.setText(v.getContentDescription());
        chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected);
        chip.setContentDescription(v.getContentDescription());
        chip.setOnClickListener(view->select(view));
        chip.setChipIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.closet_plus, getContext().getTheme()));
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_semibold);
        chip.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        chipGroupUnselected.addView(chip);
        
        // These three lines read the id from currentTagIDs, so they must run before the entry is
        // removed below or they would get null.
        availableTagIDs.put((String) v.getContentDescription(), currentTagIDs.get(v.getContentDescription()));
        addingTags.remove(currentTagIDs.get(v.getContentDescription()));
        removingTags.add(currentTagIDs.get(v.getContentDescription()));
        currentTagIDs.remove(v.getContentDescription());
    }

    /**
     * Mirror of unSelect: moves a tapped unselected chip into the selected group as a new coral
     * chip with a close icon. Example: tapping "Party" with id 5 puts Party→5 in currentTagIDs,
     * drops 5 from removingTags, adds 5 to addingTags and deletes Party from availableTagIDs.
     */
    private void select(View v) {
        chipGroupUnselected.removeView(v);
        Chip chip = new Chip(getContext());
        chip.setText(v.getContentDescription());
        chip.setChipBackgroundColorResource(R.color.light_coral_2);
        chip.setCloseIconVisible(true);
        chip.setOnClickListener(view->unSelect(view));
        chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected);
        chip.setContentDescription(v.getContentDescription());
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_semibold);
        chip.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        chipGroup.addView(chip);
        
        // The id comes from availableTagIDs, so these reads must precede the removal on the last
        // line.
        currentTagIDs.put((String) v.getContentDescription(), availableTagIDs.get(v.getContentDescription()));
        removingTags.remove(availableTagIDs.get(v.getContentDescription()));
        addingTags.add(availableTagIDs.get(v.getContentDescription()));
        availableTagIDs.remove(v.getContentDescription());
    }

    /**
     * Closes without any request, so chip moves made since opening are not sent.
     */
    public void back(View view1) {
        alertDialog.dismiss();
    }



    /**
     * Sends the final add and remove id lists for this item, then reports back and closes on
     * success.
     */
    private void save(View view1) {
        loading.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);

        List<Integer> add = new ArrayList<>();
        List<Integer> remove = new ArrayList<>();

        // Copies the sets into lists in HashSet iteration order, which has no fixed relation to
        // the chip order.
        add.addAll(addingTags);
        remove.addAll(removingTags);

        EditItemOccasion editItemOccasion = new EditItemOccasion(add, remove);
        // Passes the item id, the constant 7, the body of both lists and the token.
        Call<Item> call = jsonPlaceHolderAPI.editItemOccasion(itemID, 7, editItemOccasion, token);

        call.enqueue(new Callback<Item>() {
            @Override
            public void onResponse(Call<Item> call, Response<Item> response) {
                loading.setVisibility(View.GONE);
                // The spinner is hidden even when the reply is not a success or never comes, and
                // the dialog then stays open.
                if (!response.isSuccessful()) return;
                // Records "info" → "occasion" in the shared global segmentation map.
                Globals.COUNTLY_SEGMENTATION.put("info", "occasion");
                // Delivers the updated names and map to the target fragment before the dialog is
                // dismissed.
                sendResult(REQUEST_CODE);
                alertDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Item> call, Throwable t) {
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    // Hands the comma-separated occasion names and the tag ids back to the target fragment
    private void sendResult(int REQUEST_CODE){
        Intent intent = new Intent();
        itemOccasion = "";
        // Joins names in HashMap iteration order, so the text may not match the chip order.
        // Example: Work and Party give "Work, Party, ", trimmed to "Work, Party".
        Iterator<String> iterator = currentTagIDs.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            itemOccasion += key + ", ";
        }
        // An empty selection leaves "" here, and this check keeps substring from being called with
        // a negative end.
        if (itemOccasion.length() >= 2) {
            itemOccasion = itemOccasion.substring(0, itemOccasion.length() - 2);
        }
        intent.putExtra("item_occasion", itemOccasion);
        intent.putExtra("tagIDs", new Gson().toJson(currentTagIDs));
        // The parameter shadows the field; the fragment's target request code goes as the request
        // code and this value as the result code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), REQUEST_CODE, intent);
    }
}
