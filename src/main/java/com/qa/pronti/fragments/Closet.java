/*
 * Shows the user's closet one occasion at a time. The presenter loads the closet, then setDataRVV2
 * stores its occasions and item map, and showClosetOccasion rebuilds a column of category titles
 * alternating with horizontal item rows. Edit mode switches every row's adapter so taps select up
 * to 20 items into itemIDsSelected; the add, remove-from-occasion and delete flows send those IDs,
 * using tag IDs that getOccasions gathers into occasionsHM. Camera and gallery paths check
 * permissions and record the source and current occasion in shared preferences, after which
 * onActivityResult shrinks and turns the picture upright and upload posts it. Touches on the whole
 * window stay blocked from view creation until a closet renders or loading fails.
 */
package com.qa.pronti.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.R;
import com.qa.pronti.fragments.ClosetMVP.ClosetContract;
import com.qa.pronti.fragments.ClosetMVP.ClosetModel;
import com.qa.pronti.fragments.ClosetMVP.ClosetPresenter;
import com.qa.pronti.modals.CameraPopUp;
import com.qa.pronti.modals.CropperPopup;
import com.qa.pronti.modals.DeleteItemsCloset;
import com.qa.pronti.modals.Uploaded;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.addOccasion.GetDefaultOccasions;
import com.qa.pronti.models.filteredCloset.BulkEditOccasion;
import com.qa.pronti.models.filteredCloset.Category;
import com.qa.pronti.models.filteredCloset.GetCloset;
import com.qa.pronti.models.filteredCloset.Help;
import com.qa.pronti.models.filteredCloset.HelpOption;
import com.qa.pronti.models.filteredCloset.Item;
import com.qa.pronti.models.filteredCloset.ItemEditMode;
import com.qa.pronti.models.filteredCloset.Occasion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the view side of ClosetContract for the presenter built in onCreate, and as a Fragment
 * whose view can be destroyed and created again while this instance and its onCreate state live
 * on.
 */
public class Closet extends Fragment implements ClosetContract.View {

    /**
     * Together with loadingImageText, this is shown while the imageSending counter says an upload
     * may still be pending.
     */
    private ProgressBar progressBar;

    ImageButton cancelEdit;
    ImageButton editCloset;
    ImageButton cameraBtn;
    CameraPopUp cameraPopUp;
    ImageButton removeItemsFromOccasion;
    ImageButton deleteItemsFromCloset;
    TextView addToOtherOccasions;
    TextView selectItems;
    ImageView closetSelectTrash;
    ImageView closetSelectTrashEnabled;
    ImageView selectGlass;
    ImageView trashGlass;
    TextView addToOtherOccasionsTitle;
    ImageView addOccasionsGlass;
    ImageView addOccasionsButton;
    ImageView addOccasionsButtonEnabled;
    /**
     * Created once in onCreate with a new ClosetModel, and told about the end of this fragment in
     * onDestroy.
     */
    private ClosetContract.Presenter presenter;
    ImageView plus;
    RecyclerView occasionsList;
    ImageView minus;
    ImageView prevOccasion;
    ImageView nextOccasion;
    ConstraintLayout helpCloset;

    ImageView prevOccasionIcon;
    ImageView nextOccasionIcon;

    TextView occasionTextView;

    LinearLayout closetLinearLayoutVertical;

    /**
     * Set by editCloset and cleared by cancelEdit; the rows' adapters keep their own edit flag,
     * which is what item taps actually check.
     */
    boolean editMode=false;
    /**
     * IDs of the items ticked in edit mode, kept at 20 or fewer by the row click listener; cleared
     * by cancelEdit and replaced with an empty set on each new view.
     */
    HashSet<Integer> itemIDsSelected;
    /**
     * Tag IDs of the occasions picked in the add-to-occasions list, taken from occasionsHM by
     * description; being a set, the same tag is held at most once.
     */
    HashSet<Integer> occasionsMultiSelected;
    /**
     * Maps each occasion description to its tag ID, filled asynchronously by getOccasions from the
     * user's and the remaining occasions; a description found in both keeps the value from the
     * remaining list, because it is put last. It stays empty until that response arrives.
     */
    HashMap<String, Integer> occasionsHM;
    /**
     * Replaced on every closet load by setDataRVV2; occasionIdx indexes into it.
     */
    ArrayList<Occasion> occasions;
    /**
     * Items keyed by the item ID written as a string, which is why showClosetOccasion looks them
     * up with String.valueOf.
     */
    Map<String, Item> itemMap;
    /**
     * Rebuilt for each render in showClosetOccasion; createTextLayout adds BELOW rules to it for
     * every title after the first.
     */
    RelativeLayout.LayoutParams closetLinearLayoutParams;
    /**
     * Set to 0 only in onCreate, so the shown occasion survives a reload or a view coming back
     * from the back stack; the arrow buttons move it by one.
     */
    int occasionIdx;
    SharedPreferences sharedPreferences;
    /**
     * Holds the full header value "Bearer " plus the stored token, built once in onCreate, so a
     * token saved later is not seen until a new fragment instance is created.
     */
    String token;
    /**
     * Tag ID of the occasion on screen, set by showClosetOccasion; removeItemsFromOccasion removes
     * the selected items from this tag.
     */
    int currentTagID;
    /**
     * Equal to GET_FROM_CAMERA, which is how onActivityResult recognizes the camera's result.
     */
    private int CAMERA_REQUEST_CODE = 2;


    /**
     * Both arguments are ignored; it returns a plain instance.
     */
    public static Closet newInstance(String param1, String param2) {
        return new Closet();
    }

    /**
     * Passes the layout ID to Fragment; onCreateView still inflates the same layout itself.
     */
    public Closet() {
        super(R.layout.fragment_closet);
    }

    private int CAMERA_PERMISSION_CODE=1;
    /**
     * One request code for both the camera and the upload requests; onRequestPermissionsResult
     * tells them apart by the first permission name.
     */
    int PERMISSION_ALL = 1;
    /**
     * CAMERA must stay first: onRequestPermissionsResult routes to the camera only when
     * permissions[0] is CAMERA.
     */
    String[] PERMISSIONS = { Manifest.permission.CAMERA , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Starts with a storage permission rather than CAMERA, so its grant result routes to the
     * gallery.
     */
    String[] UPLOADPERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Runs once per fragment instance, before any view exists, so the presenter, token, occasion
     * index and occasion maps set here outlive view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ClosetPresenter(this, new ClosetModel());

        sharedPreferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        token = "Bearer "+token;
        // A new fragment always starts on the first occasion.
        occasionIdx = 0;
        occasionsHM  = new HashMap<>();
        occasionsMultiSelected  = new HashSet<>();
    }

    /**
     * Binds the views, wires listeners, starts the closet and occasion loads, and restores the
     * upload progress bar from the imageSending counter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_closet, container, false);
        ImageView loadingWheel = v.findViewById(R.id.loading_wheel);
        plus = v.findViewById(R.id.closet_plus);
        minus = v.findViewById(R.id.closet_minimize_plus);
        editCloset = v.findViewById(R.id.closet_edit);
        cancelEdit = v.findViewById(R.id.cancel_edit);
        // Plus, minus, edit and cancel are wired here; the other controls get listeners only when
        // their mode is entered.
        plus.setOnClickListener(this::expandPlus);
        minus.setOnClickListener(this::minimizePlus);
        editCloset.setOnClickListener(this::editCloset);
        cancelEdit.setOnClickListener(this::cancelEdit);

        // Blocks all touches on the activity window until a closet has been rendered. setDataRVV2
        // (on null data), showClosetOccasion and onResponseFailure clear the flag, so any new early
        // exit from loading must clear it as well, or the screen stays frozen.
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // A fresh set per view, so any selection from a previous view is dropped together with the
        // rows it belonged to.
        itemIDsSelected = new HashSet<>();

        // Loaded with each new view (also when it comes back from the back stack), which the
        // touch lock above waits for.
        presenter.getNewCloset(token);
        // Runs in parallel with the closet load; nothing waits for it except the add-to-occasions
        // list, which shows whatever has arrived.
        getOccasions();
        // Only hideLoading hides this wheel again.
        loadingWheel.setVisibility(View.VISIBLE);
        loadingImageText = v.findViewById(R.id.tv_processing_item);
        progressBar = v.findViewById(R.id.progress_bar);

        // A CropperPopup is shown on the activity's fragment manager every time this view is
        // created.
        new CropperPopup().show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "cropperPopupTag");

        addToOtherOccasions = v.findViewById(R.id.add_to_other_occasions);
        selectItems = v.findViewById(R.id.select_items);
        closetSelectTrash = v.findViewById(R.id.closet_select_trashcan);
        closetSelectTrashEnabled  = v.findViewById(R.id.closet_select_trashcan_enabled);
        selectGlass = v.findViewById(R.id.select_glass);
        addToOtherOccasions = v.findViewById(R.id.add_to_other_occasions);
        selectItems = v.findViewById(R.id.select_items);
        closetSelectTrash = v.findViewById(R.id.closet_select_trashcan);
        closetSelectTrashEnabled  = v.findViewById(R.id.closet_select_trashcan_enabled);
        // Only the enabled trash icon has a listener; the row click listener swaps the enabled and
        // disabled icons as the selection goes from empty to non-empty and back.
        closetSelectTrashEnabled.setOnClickListener(this::trashMultiSelect);

        selectGlass = v.findViewById(R.id.select_glass);
        trashGlass = v.findViewById(R.id.trash_glass);
        addToOtherOccasionsTitle = v.findViewById(R.id.add_to_other_occasions_text);
        addOccasionsGlass = v.findViewById(R.id.add_to_other_occasion_glass);
        addOccasionsButton = v.findViewById(R.id.add_to_occasions_button);
        addOccasionsButtonEnabled = v.findViewById(R.id.add_to_occasions_button_enabled);
        occasionsList = v.findViewById(R.id.occasion_list);
        deleteItemsFromCloset = v.findViewById(R.id.delete_items_from_closet);
        removeItemsFromOccasion = v.findViewById(R.id.remove_items_from_this_occasion);

        prevOccasion = v.findViewById(R.id.prev_occasion_closet);
        nextOccasion = v.findViewById(R.id.next_occasion_closet);
        prevOccasion.setOnClickListener(this::showPrevOccasion);
        nextOccasion.setOnClickListener(this::showNextOccasion);

        // Both arrows start hidden; setDataRVV2 reveals next when more occasions follow, and the
        // arrow handlers adjust them from then on.
        prevOccasion.setVisibility(View.INVISIBLE);
        nextOccasion.setVisibility(View.INVISIBLE);

        prevOccasionIcon = v.findViewById(R.id.prev_occasion_closet_image);
        nextOccasionIcon = v.findViewById(R.id.next_occasion_closet_image);
        prevOccasionIcon.setVisibility(View.INVISIBLE);
        nextOccasionIcon.setVisibility(View.INVISIBLE);

        occasionTextView = v.findViewById(R.id.occasion_text);

        helpCloset = v.findViewById(R.id.help_closet);

        // imageSending counts uploads started but not yet answered, and is kept in preferences so
        // that a view created mid-upload still shows the progress bar.
        int value = sharedPreferences.getInt("imageSending", 0);
        if(value > 0){
            showProgressBar();
        }else{
            hideProgressBar();
        }


        return v;
    }

    /**
     * Builds a new Retrofit client for each call and adds every user and remaining occasion to
     * occasionsHM on success; failures and unsuccessful responses leave the map as it was, without
     * any message.
     */
    public void getOccasions() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<GetDefaultOccasions> call = jsonPlaceHolderAPI.getDefaultOccasions(token);

        call.enqueue(new Callback<GetDefaultOccasions>() {
            @Override
            public void onResponse(Call<GetDefaultOccasions> call, Response<GetDefaultOccasions> response) {
                if(response.isSuccessful()) {
                    // The body is used without a null check once the response reports success.
                    com.qa.pronti.models.addOccasion.Occasion[] arr = response.body().getUser_occasions();
                    for(com.qa.pronti.models.addOccasion.Occasion o: arr) {
                        occasionsHM.put(o.getDescription(), o.getTag_id());
                    }
                    arr = response.body().getRemaining_occasions();
                    for(com.qa.pronti.models.addOccasion.Occasion o: arr) {
                        occasionsHM.put(o.getDescription(), o.getTag_id());
                    }
                }
            }
            @Override
            public void onFailure(Call<GetDefaultOccasions> call, Throwable t) {}
        });
    }

    /**
     * Appends one category title, with view ID i (the category's position) and a 24dp left margin;
     * titles after the first also get a 20dp top margin.
     */
    public void createTextLayout(int i, ArrayList<String> categories, Category category, String categoryName) {
        TextView textView = new TextView(getContext());
        String nunitoFont = "fonts/nunito_regular.ttf";
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), nunitoFont);
        textView.setTypeface(tf);

        textView.setTextColor(Color.parseColor("#323232"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setId(i);
        textView.setText(categoryName);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // applyDimension turns dp into pixels for the current screen; at a density of 2.0 that
        // gives 48 and 40 pixels, truncated by the int casts below.
        float marginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        float marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        if (i != 0) {
            // Resolves the previous category's description as an ID resource name in the
            // com.qa.pronti package (getIdentifier gives 0 when no such name exists) and adds the
            // rule to closetLinearLayoutParams rather than to the title.
            closetLinearLayoutParams.addRule(RelativeLayout.BELOW, getResources().getIdentifier(categories.get(i-1), "id", "com.qa.pronti"));
            textViewParams.setMargins((int) marginLeft,(int) marginTop, 0, 0);
        } else{
            textViewParams.setMargins((int) marginLeft, 0, 0, 0);
        }
        textView.setLayoutParams(textViewParams);
        closetLinearLayoutVertical.addView(textView);
    }

    /**
     * Adds one horizontal RecyclerView for a category's items plus a trailing camera entry, and
     * routes each tap to the camera, to selection toggling in edit mode, or to the item detail
     * screen.
     */
    public void createItemLayout(ArrayList<ItemEditMode> items) {

        RecyclerView itemRow = new RecyclerView(getContext());
        LinearLayoutManager horizontal = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        itemRow.setLayoutManager(horizontal);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        itemRow.setLayoutParams(params);

        // trailing "camera" entry that opens the camera when tapped
        ItemEditMode cameraItem = new ItemEditMode();
        cameraItem.setCategory_name("camera");
        // Appends to the caller's list, so the list passed in ends with the camera entry.
        items.add(cameraItem);
        ClosetAdapter closetAdapter = new ClosetAdapter(getContext(), items);
        closetAdapter.setClickListener(new ClosetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ItemEditMode item = closetAdapter.getItem(position);

                // The camera entry is recognized only by this category name; its other fields are
                // left at their defaults.
                if(item.getCategory_name().equals("camera")){
                    askCameraPermissions();

                } else if(item.isEditMode()){
                    //edit mode
                    if(view.findViewById(R.id.select_button).getVisibility() == View.VISIBLE){
                        // At 20 selected, taps on further unselected items do nothing. With 19
                        // selected, a tap brings the count to 20 and the label becomes "Max items
                        // selected".
                        if(itemIDsSelected.size()<20){
                            Log.e("SELECTED", String.valueOf(item.getItem_id()));
                            view.findViewById(R.id.select_button).setVisibility(View.INVISIBLE);
                            view.findViewById(R.id.unselect_button).setVisibility(View.VISIBLE);
                            // Checked before the add, so this fires only on the change from none
                            // to one: it turns on the trash icon and the add-to-occasions action.
                            if(itemIDsSelected.size()==0){
                                addToOtherOccasions.setTextColor(Color.parseColor("#003339"));
                                closetSelectTrashEnabled.setVisibility(View.VISIBLE);
                                closetSelectTrash.setVisibility(View.INVISIBLE);
                                addToOtherOccasions.setOnClickListener(Closet.this::addToOtherOccasions);
                            }
                            // The set ignores a duplicate ID; setSelected keeps the state on the
                            // item so the adapter can show it again when it rebinds.
                            itemIDsSelected.add(item.getItem_id());
                            item.setSelected(true);
                            if(itemIDsSelected.size()==20){
                                selectItems.setText("Max items selected");
                            } else {
                                selectItems.setText(itemIDsSelected.size() + " items selected");
                            }
                        }

                    }
                    else{
                        Log.e("UNSELECTED", String.valueOf(item.getItem_id()));
                        view.findViewById(R.id.select_button).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.unselect_button).setVisibility(View.INVISIBLE);
                        itemIDsSelected.remove(item.getItem_id());
                        selectItems.setText(itemIDsSelected.size() + " items selected");
                        // When the last item is unselected, the same controls are turned off again
                        // and the label goes back to its resource text.
                        if(itemIDsSelected.size()==0){
                            addToOtherOccasions.setTextColor(Color.parseColor("#000000"));
                            closetSelectTrashEnabled.setVisibility(View.INVISIBLE);
                            closetSelectTrash.setVisibility(View.VISIBLE);
                            selectItems.setText(getString(R.string.select_items));
                            addToOtherOccasions.setOnClickListener(null);
                        }
                        item.setSelected(false);
                    }
                }
                else {
                    // Outside edit mode, a tap opens the itemDetails destination through the nav
                    // host fragment2, passing the ID, image URL and favourite flag.
                    Bundle bundle = new Bundle();


                    bundle.putInt("item_id", item.getItem_id());
                    Log.e("item_id", String.valueOf(item.getItem_id()));
                    bundle.putString("item_img_url", item.getImage_url());
                    bundle.putBoolean("is_favourite", item.isFavourite());
                    NavController navController = NavHostFragment.findNavController(Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                            .findFragmentById(R.id.fragment2));

                    navController.navigate(R.id.itemDetails, bundle);
                    
                }

            }
        });
        
        itemRow.setAdapter(closetAdapter);
        // Passing a pool size of 0 for this view type turns off view recycling between rows.
        // Selection is shown by toggling the select and unselect buttons directly on item views
        // (and kept on the item, from which the adapter sets them again at bind).
        itemRow.getRecycledViewPool().setMaxRecycledViews(closetAdapter.getItemViewType(0), 0);
        // Added right after its title, which keeps titles at even and rows at odd child indexes;
        // editCloset and cancelEdit rely on that layout.
        closetLinearLayoutVertical.addView(itemRow);
    }

    /**
     * With three occasions, moving from index 1 to 2 makes 2+1 equal the size, so the next arrow
     * hides; hiding it is the only thing that stops the index from going past the end.
     */
    public void showNextOccasion(View view){
        occasionIdx++;
        prevOccasion.setVisibility(View.VISIBLE);
        prevOccasionIcon.setVisibility(View.VISIBLE);
        if(occasionIdx+1 == occasions.size()){
            nextOccasion.setVisibility(View.INVISIBLE);
            nextOccasionIcon.setVisibility(View.INVISIBLE);
        }
        showClosetOccasion();
    }

    /**
     * Moving from index 1 to 0 hides the previous arrow, so the index cannot go below zero through
     * the buttons.
     */
    public void showPrevOccasion(View view){
        occasionIdx--;
        nextOccasion.setVisibility(View.VISIBLE);
        nextOccasionIcon.setVisibility(View.VISIBLE);
        if(occasionIdx == 0){
            prevOccasion.setVisibility(View.INVISIBLE);
            prevOccasionIcon.setVisibility(View.INVISIBLE);
        }
        showClosetOccasion();
    }

    /**
     * Called with the loaded closet: stores the occasions and items, shows the next arrow when
     * occasions follow the current one, and renders the occasion at occasionIdx.
     */
    @Override
    public void setDataRVV2(GetCloset data) {
        if(data == null){
            Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }
        // occasionIdx is not reset here, so a reload, such as the one after an upload, stays on
        // the same position.
        occasions = data.getOccasions();
        itemMap = data.getItems();
        // With three occasions and index 0, 0 < 2 holds and the next arrow is shown.
        if(occasionIdx < occasions.size()-1) {
            // If the arrows are not bound yet, the method returns before rendering.
            if(nextOccasion == null){
                return;
            }
            nextOccasion.setVisibility(View.VISIBLE);
            nextOccasionIcon.setVisibility(View.VISIBLE);
        }
        showClosetOccasion();

    }

    /**
     * Builds a new container holding every category of the current occasion, swaps it into
     * closetRel in place of everything there, and only then releases the window touch lock.
     */
    public void showClosetOccasion(){
        Occasion occasion = occasions.get(occasionIdx);
        if(occasion == null){
            Log.e("No items in closet", "");
            Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }
        occasionTextView.setText(occasion.getDescription());
        currentTagID = occasion.getTag_id();

        // Position of the category, used as the title's view ID and to find the previous
        // category's name.
        int i=0;

        // A new container per render; editCloset and cancelEdit walk whichever container is the
        // latest, and its rows start out of edit mode.
        closetLinearLayoutVertical = new LinearLayout(getContext());
        closetLinearLayoutVertical.setOrientation(LinearLayout.VERTICAL);
        closetLinearLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ArrayList<String> categories = new ArrayList<>();

        for(Category category : occasion.getCategories()) {
            ArrayList<ItemEditMode> itemsToEdits = new ArrayList<>();
            for (int o : category.getItem_ids()) {
                // Item IDs are ints while map keys are strings; an ID absent from the map gives
                // null, which is passed on to ItemToEdit.
                Item item = itemMap.get(String.valueOf(o));
                ItemEditMode itemToEdit = new ItemEditMode();
                itemToEdit.ItemToEdit(item, false, false);
                itemsToEdits.add(itemToEdit);
            }
            // The title is added before its description joins categories, so categories.get(i-1)
            // inside createTextLayout is the previous category.
            createTextLayout(i, categories, category, category.getDescription().toUpperCase());
            categories.add(category.getDescription());
            createItemLayout(itemsToEdits);
            i++;
        }
        RelativeLayout r = getView().findViewById(R.id.closetRel);
        r.removeAllViews();
        r.addView(closetLinearLayoutVertical);
        // Cleared last, so the screen takes touches only once the new rows are in place.
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Logs the message and releases the window touch lock; whatever closet is already shown stays.
     */
    @Override
    public void onResponseFailure(Throwable throwable) {
        Log.e("400", String.valueOf(throwable.getMessage()));
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Unlike hideLoading, this reads the view without checking that one exists.
     */
    public void showLoading() {
        ImageView loader = getView().findViewById(R.id.loading_wheel);
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Returns quietly when the view is gone, since a response can arrive after the view is
     * destroyed.
     */
    @Override
    public void hideLoading() {
        if(getView()==null){
            return;
        }
        ImageView loader = getView().findViewById(R.id.loading_wheel);
        loader.setVisibility(View.INVISIBLE);
    }

    /**
     * Calls requestPermissions once for each missing permission, each time with the whole array,
     * and opens the camera right away only when all three are granted; otherwise
     * onRequestPermissionsResult continues.
     */
    @Override
    public void askCameraPermissions(){
        boolean flag = true;
        for (String str : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), str) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, PERMISSION_ALL);
                flag = false;
            }
        }
        if (flag){
            openCamera();
        }
    }

    /**
     * Same pattern for the two storage permissions, opening the gallery when both are already
     * granted.
     */
    public void askUploadPermissions(){
        boolean flag = true;
        for (String str : UPLOADPERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), str) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(UPLOADPERMISSIONS, PERMISSION_ALL);
                flag = false;
            }
        }
        if (flag){
            openGallery();
        }
    }

    /**
     * Acts only when the first two results are granted. A camera request lists CAMERA first and
     * goes to openCamera; an upload request lists WRITE_EXTERNAL_STORAGE first and goes to
     * openGallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_ALL){
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                if(permissions[0].equals(Manifest.permission.CAMERA)){
                    openCamera();
                } else{
                    openGallery();
                }
            }
        }
    }

    /**
     * Records the source as "closet camera" and the occasion to tag the new item with, which
     * upload reads back to pick its endpoint, then launches the camera.
     */
    @Override
    public void openCamera() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("from camera", "closet camera");
        Set<String> occ=new HashSet<>();
        // On the "All Closet" view no occasion is stored, so the set stays empty and upload uses
        // uploadImage0.
        if(!occasionTextView.getText().equals("All Closet")) {
            occ.add(occasionTextView.getText().toString());
        }
        editor.putStringSet("camera occasions", occ);
        editor.apply();
        startCamera();
    }

    /**
     * Same as openCamera, but marks the source as "closet upload" and opens the gallery picker.
     */
    public void openGallery() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("from camera", "closet upload");
        Set<String> occ=new HashSet<>();
        if(!occasionTextView.getText().equals("All Closet")) {
            occ.add(occasionTextView.getText().toString());
        }
        editor.putStringSet("camera occasions", occ);
        editor.apply();
        startUpload();
    }

    /**
     * Shrinks the file in place, bumps the pending counter, shows the Uploaded dialog and posts
     * the image as multipart data; every response or failure decrements the counter and hides the
     * progress bar.
     */
    public void upload(){
        showProgressBar();
        file=scaleDownFile(file);
        // scaleDownFile gives null when the photo cannot be read; nothing is sent then.
        if (file == null) {
            hideProgressBar();
            Toast.makeText(getContext(), "The photo could not be read.", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Read-modify-write on the counter; each increment here is paired with one decrement in
        // the callback below.
        editor.putInt("imageSending", sharedPreferences.getInt("imageSending", 0) + 1);
        editor.apply();
        Uploaded uploaded = new Uploaded();
        uploaded.show(getChildFragmentManager(), "");
        Log.e("file", file.toString());
        // Connect, read and write each get five minutes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                .readTimeout(5, TimeUnit.MINUTES) // socket timeout
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        // The form field name and file name are fixed for every upload.
        MultipartBody.Part body = MultipartBody.Part.createFormData("item_image_file", "item_image_file.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));

        Call<Message> call;

        // Written by openCamera or openGallery before the picker or camera was launched.
        Set<String> occasions = sharedPreferences.getStringSet("camera occasions", null);
        Log.e("occasions", occasions.toString());
        // Exactly one stored occasion sends its description as a text part through uploadImage1;
        // an empty set uses uploadImage0 without one.
        if(occasions.size()==1){
            RequestBody desc = RequestBody.create(MediaType.parse("text/plain"), (String) occasions.toArray()[0]);
            call = jsonPlaceHolderAPI.uploadImage1(body, desc, token);
        } else {
            call = jsonPlaceHolderAPI.uploadImage0(body, token);
        }

        call.enqueue(new Callback<Message>() {

            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                hideProgressBar();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The default of 1 means a missing key ends at 0 after the decrement.
                edit.putInt("imageSending", sharedPreferences.getInt("imageSending", 1) - 1);
                edit.apply();
                // Reloads only while this fragment is attached and visible; a view created later
                // loads the closet in onCreateView anyway.
                if(isAdded() && isVisible()) {
                    presenter.getNewCloset(token);
                }
                Log.e("image sending", response.toString());
                if(response.isSuccessful()){
                    Log.e("image sending successful", response.body().getMessage());
                } else{
                    Log.e("image sending unsuccessful", response.toString());
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("imageSending", sharedPreferences.getInt("imageSending", 1) - 1);
                edit.apply();
                hideProgressBar();
                Log.e("failure image sending", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Set by createImageFile to the absolute path of the file it created.
     */
    String currentPhotoPath;
    /**
     * The image that upload sends; the camera result sets it to photoFile, and the gallery result
     * sets it to a new file from createImageFile.
     */
    private File file;
    /**
     * Creates the saved_images folder and points file there, but the camera writes into photoFile,
     * shared through the FileProvider and then read back in onActivityResult.
     */
    public void startCamera() {
        String root = getActivity().getExternalFilesDir(null).toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();

        file = new File(myDir, "item_image_file.jpeg");
        Uri uri2 = Uri.fromFile(file);
        Intent i2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }

        // The authority string must match the provider declared in the app manifest for
        // getUriForFile to resolve the file.
        Uri photoURI = FileProvider.getUriForFile(getContext(),
                "com.example.android.fileprovider",
                photoFile);
        i2.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(i2, CAMERA_REQUEST_CODE);
    }
    /**
     * Kept in a field across the camera round trip, because onActivityResult reads it back.
     */
    File photoFile = null;

    /**
     * Makes a new file in the app's Pictures folder named "JPEG_", the second-precision timestamp,
     * random digits from createTempFile and ".jpg", so two calls in the same second still get
     * distinct names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Overwrites the file with a smaller JPEG and returns the same File, or null on any exception,
     * such as an unreadable image whose null bitmap fails at compress.
     */
    public static File scaleDownFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            FileInputStream inputStream = new FileInputStream(f);

            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            //smallest ratio
            final int REQUIRED_SIZE = 75;
            int scale = 1;
            // Doubles the sample size while both halved dimensions stay at 75 or more; a 1024x768
            // image passes at 1, 2 and 4, stops at 8 because 1024/8/2 is 64, and is decoded at
            // about 128x96.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(f);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            //save the scaled image to file
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            return f;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the system picker for external images; its result arrives in onActivityResult with
     * GET_FROM_GALLERY.
     */
    public void startUpload() {
        // pick an image from the gallery
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GET_FROM_GALLERY);
    }

    /**
     * Request codes matched in onActivityResult; GET_FROM_CAMERA equals CAMERA_REQUEST_CODE, which
     * startCamera uses.
     */
    public static final int GET_FROM_GALLERY = 3;
    public static final int GET_FROM_CAMERA = 2;
    /**
     * Ignores cancelled results. A camera photo is rewritten upright in place and uploaded; a
     * picked image is written, sampled and turned, into a new file that is then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GET_FROM_CAMERA  ) {

            // photoFile was set by startCamera before the camera launched.
            file=photoFile;
            // Sampled and turned upright from its EXIF orientation, as a picked image is.
            try (FileOutputStream out = new FileOutputStream(file + ".upright")) {
                handleSamplingAndRotationBitmap(getContext(), Uri.fromFile(file)).compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The upright copy takes over the original's name, so upload sends the turned
                // image.
                new File(file + ".upright").renameTo(file);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Also runs when the rewrite above threw, in which case the file is sent as the camera
            // wrote it.
            upload();

        }

        else if (requestCode == GET_FROM_GALLERY) {

            // The content Uri of the picked image.
            Uri selectedImage = data.getData();
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);

                String root = Objects.requireNonNull(getActivity()).getExternalFilesDir(null).toString();
                File myDir = new File(root + "/saved_images");
                myDir.mkdirs();
                // A new, uniquely named file for each pick; createTempFile has already created it,
                // so it is deleted here and the output stream below creates it again.
                file = createImageFile();
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    Bitmap selectedImageBitmap = handleSamplingAndRotationBitmap(getContext(), selectedImage);
                    // The sampled and turned bitmap is what reaches the file, and upload then
                    // shrinks that file further.
                    selectedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    upload();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes twice: first only the bounds, to pick a sample size that fits about 1024x1024, then
     * the pixels. The result is turned by its EXIF orientation, and an IOException is thrown when
     * the image cannot be decoded.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage)
            throws IOException {
        int MAX_HEIGHT = 1024;
        int MAX_WIDTH = 1024;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        if (img == null) throw new IOException("The photo could not be read: " + selectedImage);
        img = rotateImageIfRequired(context, img, selectedImage);
        return img;
    }

    /**
     * Returns 1 unless a side exceeds the limit. For 4000x3000 against 1024, the ratios round to 3
     * and 4, the smaller is 3, and 12,000,000/9 is under the cap of 2,097,152, so the result is 3;
     * BitmapFactory rounds such values down to a power of two when it decodes.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = Math.min(heightRatio, widthRatio);
            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).
            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // For a panorama of 8000x1000, the ratios give 1, but 8,000,000 exceeds the cap, so
            // the loop raises the value to 2, where 8,000,000/4 is 2,000,000.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the EXIF orientation, from the stream above API 23 and from the Uri's path otherwise;
     * only the three rotation values are applied, and any other orientation returns the bitmap
     * unchanged.
     */
    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        if (Build.VERSION.SDK_INT > 23)
            ei = new ExifInterface(input);
        else
            ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Draws a rotated, filtered copy and recycles the source, so callers must not use the bitmap
     * they passed in afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Shows the expanded plus menu and wires its three icons to camera, gallery upload and help;
     * the listeners are set again on every expansion.
     */
    @Override
    public void expandPlus(View view) {
        ImageView closetPlus = getView().findViewById(R.id.closet_plus);
        RelativeLayout closetExpandPlus = getView().findViewById(R.id.closet_expand_plus);
        closetPlus.setVisibility(View.INVISIBLE);
        closetExpandPlus.setVisibility(View.VISIBLE);

        getView().findViewById(R.id.imageView25).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCameraPermissions();
            }
        });

        getView().findViewById(R.id.imageView24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askUploadPermissions();
            }
        });

        getView().findViewById(R.id.imageView23).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpCloset();
            }
        });
    }

    /**
     * Shows the help panel at once, then fetches its content; on success it fills in the title and
     * options list, and on failure the panel keeps whatever it showed before.
     */
    void showHelpCloset(){
        helpCloset.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.close_help_closet).setOnClickListener(Closet.this::closeHelpCloset);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Help> call = jsonPlaceHolderAPI.getHelpCloset(token);
        call.enqueue(new Callback<Help>() {
            @Override
            public void onResponse(Call<Help> call, Response<Help> response) {
                // The response can arrive after the view is destroyed.
                if (getView() == null) {
                    return;
                }
                if(response.isSuccessful()){
                    Help help = response.body();
                    ((TextView)getView().findViewById(R.id.closet_help_title)).setText(help.getTitle());
                    ArrayList<HelpOption> helpOptionArrayList = help.getOptions();
                    ClosetHelpAdapter closetHelpAdapter = new ClosetHelpAdapter(getContext(), R.layout.help_option_item, helpOptionArrayList);
                    ((ListView)getView().findViewById(R.id.options_listview)).setAdapter(closetHelpAdapter);
                }

            }

            @Override
            public void onFailure(Call<Help> call, Throwable t) {
            }
        });
    }

    /**
     * Only hides the panel; the next showHelpCloset fetches the content again.
     */
    void closeHelpCloset(View v){
        helpCloset.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses expandPlus, leaving the icon listeners in place.
     */
    @Override
    public void minimizePlus(View view) {
        ImageView closetPlus = getView().findViewById(R.id.closet_plus);
        RelativeLayout closetExpandPlus = getView().findViewById(R.id.closet_expand_plus);
        closetPlus.setVisibility(View.VISIBLE);
        closetExpandPlus.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the edit controls with the trash icon disabled, then puts every item row of the
     * current render into edit mode.
     */
    public void editCloset(View view){
        plus.setVisibility(View.INVISIBLE);
        editCloset.setVisibility(View.INVISIBLE);
        cancelEdit.setVisibility(View.VISIBLE);
        editMode = true;
        addToOtherOccasions.setVisibility(View.VISIBLE);
        addToOtherOccasions.setTextColor(Color.parseColor("#000000"));
        selectItems.setVisibility(View.VISIBLE);
        closetSelectTrash.setVisibility(View.VISIBLE);
        closetSelectTrashEnabled.setVisibility(View.INVISIBLE);
        selectGlass.setVisibility(View.VISIBLE);
        // item rows sit at odd indexes, between the category titles
        int i=1;
        while(i<closetLinearLayoutVertical.getChildCount()){
            ClosetAdapter closetAdapter1 = (ClosetAdapter)((RecyclerView)closetLinearLayoutVertical.getChildAt(i)).getAdapter();
            closetAdapter1.setEditMode(true);
            // Rebinds all items so each shows its select controls.
            closetAdapter1.notifyDataSetChanged();
            i+=2;
        }

    }

    /**
     * Hides every edit and add-to-occasion control, clears both selection sets and takes the rows
     * out of edit mode.
     */
    public void cancelEdit(View view){
        addToOtherOccasionsTitle.setVisibility(View.INVISIBLE);
        addOccasionsGlass.setVisibility(View.INVISIBLE);
        addOccasionsButton.setVisibility(View.INVISIBLE);
        addOccasionsButtonEnabled.setVisibility(View.INVISIBLE);
        occasionsList.setVisibility(View.INVISIBLE);

        plus.setVisibility(View.VISIBLE);
        editCloset.setVisibility(View.VISIBLE);
        cancelEdit.setVisibility(View.INVISIBLE);
        editMode = false;
        addToOtherOccasions.setVisibility(View.INVISIBLE);
        selectItems.setVisibility(View.INVISIBLE);
        closetSelectTrash.setVisibility(View.INVISIBLE);
        closetSelectTrashEnabled.setVisibility(View.INVISIBLE);
        selectGlass.setVisibility(View.INVISIBLE);
        trashGlass.setVisibility(View.INVISIBLE);
        deleteItemsFromCloset.setVisibility(View.INVISIBLE);
        removeItemsFromOccasion.setVisibility(View.INVISIBLE);

        itemIDsSelected.clear();
        occasionsMultiSelected.clear();
        selectItems.setText("Select Items");
        int i=1;
        while(i<closetLinearLayoutVertical.getChildCount()){
            ClosetAdapter closetAdapter1 = (ClosetAdapter)((RecyclerView)closetLinearLayoutVertical.getChildAt(i)).getAdapter();
            closetAdapter1.setEditMode(false);
            closetAdapter1.notifyDataSetChanged();
            i+=2;
        }

    }


    /**
     * Sends the selected item IDs with the chosen occasion tag IDs; on success it navigates to the
     * R.id.closet destination, and on failure it does nothing.
     */
    public void bulkAddOccasions(View view){
        showLoading();
        ArrayList<Integer> items = new ArrayList<>(itemIDsSelected);
        ArrayList<Integer> occasions = new ArrayList<>(occasionsMultiSelected);
        // Built from new lists copied from the sets, so later taps do not change a request already
        // sent.
        BulkEditOccasion bulkEditOccasion = new BulkEditOccasion(items, occasions);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.bulkEditOccasion(bulkEditOccasion, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if(response.isSuccessful()){
                    Log.e("Successful occasion bulk addition", occasions.toString());
                    NavController navController = NavHostFragment.findNavController(Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                            .findFragmentById(R.id.fragment2));
                    navController.navigate(R.id.closet);
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }

    /**
     * Opens the occasion picker listing every description in occasionsHM; taps toggle a choice,
     * and the first choice swaps in the enabled add button, wired to bulkAddOccasions.
     */
    void addToOtherOccasions(View view) {
        addToOtherOccasionsTitle.setVisibility(View.VISIBLE);
        addOccasionsGlass.setVisibility(View.VISIBLE);
        addOccasionsButton.setVisibility(View.VISIBLE);
        occasionsList.setVisibility(View.VISIBLE);

        occasionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the enabled button gets the listener; the disabled one shows while nothing is
        // picked.
        addOccasionsButtonEnabled.setOnClickListener(Closet.this::bulkAddOccasions);

        // Descriptions come in HashMap key order, not in the server's order or sorted.
        String[] occasionArr = occasionsHM.keySet().toArray(new String[occasionsHM.size()]);
        ArrayList<String> occasionsToAdd = new ArrayList<>(Arrays.asList(occasionArr));

        ClosetOccasionsAdapter closetOccasionsAdapter = new ClosetOccasionsAdapter(getContext(), occasionsToAdd);
        closetOccasionsAdapter.setClickListener(new ClosetOccasionsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView occList = view.findViewById(R.id.occasion_list_item_background);
                TextView textView = view.findViewById(R.id.occasion_list_item_text);
                // A row's state is read from its background's content description: matching the
                // unselected string means the row is currently unselected.
                if(occList.getContentDescription().equals(getString(R.string.unselected))){
                    textView.setTextColor(getResources().getColor(R.color.white));
                    occList.setImageDrawable(getResources().getDrawable(R.drawable.occasion_list_item_background_selected));
                    Log.e(closetOccasionsAdapter.getItem(position), String.valueOf(occasionsHM.get(closetOccasionsAdapter.getItem(position))));
                    occList.setContentDescription("Selected");
                    // Checked before the add, so the enabled button appears on the change from
                    // none to one.
                    if(occasionsMultiSelected.size()==0){
                        addOccasionsButton.setVisibility(View.INVISIBLE);
                        addOccasionsButtonEnabled.setVisibility(View.VISIBLE);
                    }
                    occasionsMultiSelected.add(occasionsHM.get(closetOccasionsAdapter.getItem(position)));
                } else{
                    textView.setTextColor(getResources().getColor(R.color.black));
                    occList.setImageDrawable(getResources().getDrawable(R.drawable.occasion_list_item_background));
                    Log.e(closetOccasionsAdapter.getItem(position), "NOPE");
                    occList.setContentDescription(getString(R.string.unselected));
                    occasionsMultiSelected.remove(occasionsHM.get(closetOccasionsAdapter.getItem(position)));
                    // After the last choice is removed, the disabled button comes back.
                    if(occasionsMultiSelected.size()==0){
                        addOccasionsButton.setVisibility(View.VISIBLE);
                        addOccasionsButtonEnabled.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        occasionsList.setAdapter(closetOccasionsAdapter);
    }

    /**
     * Reveals delete-from-closet, plus remove-from-this-occasion when a single occasion rather
     * than "All Closet" is shown, since only then is there a tag to remove.
     */
    void trashMultiSelect(View view){
        trashGlass.setVisibility(View.VISIBLE);
        deleteItemsFromCloset.setVisibility(View.VISIBLE);
        deleteItemsFromCloset.setOnClickListener(Closet.this::deleteItemsFromCloset);
        if(!occasionTextView.getText().toString().equals("All Closet")){
            removeItemsFromOccasion.setVisibility(View.VISIBLE);
            removeItemsFromOccasion.setOnClickListener(Closet.this::removeItemsFromOccasion);
        }
    }

    private TextView loadingImageText;
    /**
     * Sends the selected items with currentTagID as the tag to remove; on success it navigates to
     * the R.id.closet destination, and on failure it does nothing.
     */
    void removeItemsFromOccasion(View view){
        showLoading();
        ArrayList<Integer> items = new ArrayList<>(itemIDsSelected);
        ArrayList<Integer> removeOccasion = new ArrayList<>();
        removeOccasion.add(currentTagID);
        BulkEditOccasion bulkEditOccasion = new BulkEditOccasion(items, null, removeOccasion);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.bulkEditOccasion(bulkEditOccasion, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if(response.isSuccessful()){
                    Log.e("Successful occasion bulk removal", removeOccasion.toString());
                    NavController navController = NavHostFragment.findNavController(Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                            .findFragmentById(R.id.fragment2));
                    navController.navigate(R.id.closet);
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }


    /**
     * Sends nothing itself: the count (as a string), the item IDs and the token go as arguments to
     * a DeleteItemsCloset dialog on the activity's fragment manager.
     */
    void deleteItemsFromCloset(View view) {
        ArrayList<Integer> items = new ArrayList<>(itemIDsSelected);
        DeleteItemsCloset deleteItemsCloset = new DeleteItemsCloset();
        Bundle bundle = new Bundle();
        bundle.putString("numberOfItems", String.valueOf(itemIDsSelected.size()));
        bundle.putIntegerArrayList("item_ids", items);
        bundle.putString("token", token);
        deleteItemsCloset.setArguments(bundle);
        deleteItemsCloset.show(getActivity().getSupportFragmentManager(), "deletePopupTag");
    }


    /**
     * Tells the presenter after Fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }


    /**
     * Called at the start of each upload and from onCreateView when the pending counter is above
     * zero.
     */
    private void showProgressBar() {
        loadingImageText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Any single upload's response hides both views, even while the counter is still above zero.
     */
    private void hideProgressBar() {
        loadingImageText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
