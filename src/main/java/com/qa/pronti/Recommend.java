/*
 * Shows a swipeable pager of recommended outfits for one occasion and lets the user favourite,
 * unfavourite, trash, wear, share or edit the outfit on screen. onCreate reads the saved token,
 * the weather data and the occasion passed in, then asks the presenter for the first page. The
 * presenter answers through setOutfit, which builds one RecommendOutfit fragment per outfit and
 * requests further pages as the user nears the end. The lists outfits and fragments are kept
 * aligned by index, and every action finds its outfit through the pager's current item.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.qa.pronti.RecommendMVP.RecommendContract;
import com.qa.pronti.RecommendMVP.RecommendModel;
import com.qa.pronti.RecommendMVP.RecommendPresenter;
import com.qa.pronti.fragments.RecommendOutfit;
import com.qa.pronti.modals.NoOutfits;
import com.qa.pronti.modals.WearNow;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.recommend.GetOutfit;
import com.qa.pronti.models.recommend.Item;
import com.qa.pronti.models.recommend.Outfit;
import com.qa.pronti.models.recommend.ShareOutfit;
import com.qa.pronti.models.weather.Weather_data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Recommend extends FragmentActivity implements RecommendContract.View {


    //Pager fields
    private ViewPager2 viewPager;
    /**
     * Built once, from the first non-empty result; later pages only notify it.
     */
    private FragmentStateAdapter pagerAdapter;
    /**
     * Holds one fragment per entry of outfits, in the same order. Any add or remove must touch
     * both lists at the same index, or a pager position maps to the wrong outfit.
     */
    private ArrayList<Fragment> fragments;
    private RecommendContract.Presenter presenter;

    //General fields
    private ImageView loading;
    /**
     * Null until the first presenter reply. That first reply decides between building the pager
     * and showing the no-outfits dialog.
     */
    ArrayList<Outfit> outfits;
    Weather_data weatherData;
    SharedPreferences sharedPreferences;
    /**
     * The outfit last picked by next, changeOutfit, wearNow or shareOutfit; each of them
     * overwrites it.
     */
    Outfit outfit;
    /**
     * Keyed by slot name: dress, jacket, top, bottom, accessory, shoe. Only the slots the outfit
     * fills get an entry, so both maps are cleared before each rebuild.
     */
    HashMap<String, String> item_imageurls = new HashMap<String, String>();
    HashMap<String, Integer> item_ids = new HashMap<String, Integer>();
    String token = "";
    /**
     * Index of the page the callback last saw. It moves by one step per selection rather than
     * being set from the position.
     */
    int outfit_index;
    String occasionName;
    HashMap<String, Integer> occasionTagIDs = new HashMap<String, Integer>();
    int firstOccasionTagID;
    /**
     * Page number of the last outfit request. The first request is page 1, and each fetch raises
     * it by one.
     */
    int currentPage = 1;
    /**
     * A new page is requested when the current index is this many pages before the end of the
     * list.
     */
    int threshold = 4;
    /**
     * Set by the page callback when it has just requested a page, so the check in next does not
     * request the same page again. next clears it afterwards.
     */
    boolean hasCheckedForPagination = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getApplication().setTheme(R.style.Theme_Pronti);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        fragments = new ArrayList<>();

        //Occasion tag IDs
        occasionTagIDs.put("casual", 180);
        occasionTagIDs.put("office", 182);
        occasionTagIDs.put("virtual office", 183);
        occasionTagIDs.put("evening", 184);
        occasionTagIDs.put("smart casual", 181);

        presenter = new RecommendPresenter(new RecommendModel(), this);

        //Get token from Shared Preferences
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The header value is "Bearer " followed by the stored token, and every presenter and API
        // call below passes it unchanged.
        token = "Bearer " + token;

        loading = findViewById(R.id.loading);
        ImageView loadingIcon = findViewById(R.id.loading_icon);
        TextView loadingText = findViewById(R.id.loading_text);
        // The spinner and its text are shown now and hidden again by hideLoading.
        loadingIcon.setVisibility(ImageView.VISIBLE);
        loadingText.setVisibility(TextView.VISIBLE);


        //Get occasionTagID from previous page
        Intent intent = getIntent();
        // Falls back to 181, which the map above pairs with smart casual, when the caller passed
        // no occasion.
        firstOccasionTagID = intent.getIntExtra("occasionTagID", 181);//181 smart casual

        //Get occasionName from previous page (Same above)
        TextView occasionCard = findViewById(R.id.occasion_card);
        // Shown as the header and saved again in changeOutfit; it is null if the caller set no
        // such extra.
        occasionName = intent.getStringExtra("occasionName");
        occasionCard.setText(occasionName);

        //Get weather data from Shared Preferences
        Gson gson = new Gson();
        // Gson returns null when no weather JSON was saved, and that null is passed on to the
        // presenter.
        weatherData = gson.fromJson(sharedPreferences.getString("weatherData", null), Weather_data.class);
        presenter.get(firstOccasionTagID, 1, weatherData, currentPage, token);

        // Blocks every touch on the window until hideLoading clears this flag, so no button acts
        // before outfits exist.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    /**
     * Handles every page the presenter returns. The first reply fixes the outfits list, wires the
     * next and favourite buttons and builds the pager, or shows the NoOutfits dialog if the list
     * is empty. Each later reply appends its outfits and matching fragments and then notifies the
     * adapter.
     */
    @Override
    public void setOutfit(GetOutfit o) {

        if (outfits == null) {
            outfits = o.getOutfits();
            if (outfits.size() > 0) {
                outfit_index = 0;
                ImageView nextOutfit = findViewById(R.id.nextOutfit);
                nextOutfit.setOnClickListener(this::next);
                ImageView favourite = findViewById(R.id.favourite);
                favourite.setOnClickListener(this::favourite);

                for (Outfit outfit : outfits) {
                    RecommendOutfit fragment = new RecommendOutfit(outfit);
                    fragments.add(fragment);
                }

                // Instantiate a ViewPager2 and a PagerAdapter.
                viewPager = findViewById(R.id.viewpager);
                pagerAdapter = new ScreenSlidePagerAdapter(this);
                viewPager.setAdapter(pagerAdapter);
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // A swipe moves the index one step toward the new position. A programmatic
                        // move from next also passes through here.
                        if (position < outfit_index) {
                            outfit_index -= 1;
                        } else if (position > outfit_index) {
                            outfit_index += 1;

                            // Check if we need to fetch more outfits
                            if (outfit_index == fragments.size() - threshold) {
                                currentPage += 1;
                                presenter.get(firstOccasionTagID, 1, weatherData, currentPage, token);
                                hasCheckedForPagination = true;
                            }
                        }
                    }
                });
            } else {
                Log.e("no outfits", "none");
                displayNoOutfits();
            }

        } else {
            if (o != null) {
                ArrayList<Outfit> newOutfits = o.getOutfits();
                outfits.addAll(newOutfits);
                for (Outfit newOutfit : newOutfits) {
                    RecommendOutfit fragment = new RecommendOutfit(newOutfit);
                    fragments.add(fragment);
                }
                // Lets the pager see the grown list; with stable item IDs from getItemId, existing
                // pages keep their fragments.
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Advances the pager by one page, refreshes the favourite indicators and the item maps for the
     * new outfit, and checks whether another page should be fetched. On the last page it hides the
     * next button instead.
     */
    public void next(View view) {
        int pos = viewPager.getCurrentItem();
        if (pos != fragments.size() - 1) {
            // setCurrentItem dispatches onPageSelected before returning, so outfit_index is
            // already updated, and a page may already have been requested, by the time the check
            // below runs.
            viewPager.setCurrentItem(pos + 1, true);
            outfit = outfits.get(pos + 1);
            item_imageurls.clear();
            item_ids.clear();

            // Favourited outfits show the filled marker and the delete button and hide the bottom
            // bar; other outfits show the reverse, matching setFavourite and setDelFavourite.
            if (outfit.isFavourite()) {
                ImageView bottom_bar = findViewById(R.id.bottom_bar);
                ImageView favourited = findViewById(R.id.favourited);
                ImageView favourite = findViewById(R.id.favourite);
                ImageView delfavourite = findViewById(R.id.delfavourite);
                bottom_bar.setVisibility(ImageView.INVISIBLE);
                favourite.setVisibility(ImageView.GONE);
                delfavourite.setVisibility(ImageView.VISIBLE);
                favourited.setVisibility(ImageView.VISIBLE);

            } else {
                ImageView bottom_bar = findViewById(R.id.bottom_bar);
                ImageView favourited = findViewById(R.id.favourited);
                ImageView favourite = findViewById(R.id.favourite);
                ImageView delfavourite = findViewById(R.id.delfavourite);
                bottom_bar.setVisibility(ImageView.VISIBLE);
                favourite.setVisibility(ImageView.VISIBLE);
                delfavourite.setVisibility(ImageView.GONE);
                favourited.setVisibility(ImageView.GONE);
            }

            Item dress = outfit.getDress();
            if (dress != null) {
                item_imageurls.put("dress", dress.getImage_url());
                item_ids.put("dress", dress.getItem_id());
            }
            Item jacket = outfit.getJacket();
            if (jacket != null) {
                item_imageurls.put("jacket", jacket.getImage_url());
                item_ids.put("jacket", jacket.getItem_id());
            }
            Item top = outfit.getTop();
            if (top != null) {
                item_imageurls.put("top", top.getImage_url());
                item_ids.put("top", top.getItem_id());
            }
            Item bottom = outfit.getBottom();
            if (bottom != null) {
                item_imageurls.put("bottom", bottom.getImage_url());
                item_ids.put("bottom", bottom.getItem_id());
            }
            Item accessory = outfit.getAccessory();
            if (accessory != null) {
                item_imageurls.put("accessory", accessory.getImage_url());
                item_ids.put("accessory", accessory.getItem_id());
            }
            Item shoe = outfit.getShoe();
            if (shoe != null) {
                item_imageurls.put("shoe", shoe.getImage_url());
                item_ids.put("shoe", shoe.getItem_id());
            }

            // Check if we need to fetch more outfits
            if (outfit_index == fragments.size() - threshold && !hasCheckedForPagination) {
                currentPage += 1;
                presenter.get(firstOccasionTagID, 1, weatherData, currentPage, token);
            }

            // Cleared after each click, so the next arrival at the threshold can fetch again.
            hasCheckedForPagination = false;
        } else {
            // On the last page there is nothing to advance to, so the button is removed.
            ImageView nextOutfit = findViewById(R.id.nextOutfit);
            nextOutfit.setVisibility(ImageView.GONE);
        }
    }

    /**
     * Asks the presenter to favourite the outfit under the current page. The screen changes only
     * when the presenter calls setFavourite.
     */
    public void favourite(View view) {
        int position = viewPager.getCurrentItem();
        Outfit currentOutfit = outfits.get(position);
        int outfit_id = currentOutfit.getOutfit_id();
        presenter.favourite(outfit_id, token);

    }

    /**
     * Counterpart of favourite; the screen changes only in setDelFavourite.
     */
    public void delFavourite(View view) {
        int position = viewPager.getCurrentItem();
        Outfit currentOutfit = outfits.get(position);
        int outfit_id = currentOutfit.getOutfit_id();
        presenter.delFavourite(outfit_id, token);
    }

    /**
     * Marks the outfit favourite in the model, swaps the indicator views and tells its fragment.
     * It acts on whichever page is current when the reply arrives.
     */
    @Override
    public void setFavourite() {
        int position = viewPager.getCurrentItem();
        Outfit currentOutfit = outfits.get(position);
        currentOutfit.setFavourite(true);
        ImageView bottom_bar = findViewById(R.id.bottom_bar);
        ImageView favourited = findViewById(R.id.favourited);
        ImageView favourite = findViewById(R.id.favourite);
        ImageView delfavourite = findViewById(R.id.delfavourite);
        bottom_bar.setVisibility(ImageView.INVISIBLE);
        favourite.setVisibility(ImageView.GONE);
        delfavourite.setVisibility(ImageView.VISIBLE);
        favourited.setVisibility(ImageView.VISIBLE);

        RecommendOutfit fragment = (RecommendOutfit) fragments.get(position);
        fragment.fav();
        // Stores the same fragment instance again, so the list and its hashCode-based page ID stay
        // unchanged.
        fragments.set(position, fragment);

    }

    /**
     * Reverse of setFavourite, applied when a favourite has been removed.
     */
    @Override
    public void setDelFavourite() {
        int position = viewPager.getCurrentItem();
        Outfit currentOutfit = outfits.get(position);
        currentOutfit.setFavourite(false);
        ImageView bottom_bar = findViewById(R.id.bottom_bar);
        ImageView favourited = findViewById(R.id.favourited);
        ImageView favourite = findViewById(R.id.favourite);
        ImageView delfavourite = findViewById(R.id.delfavourite);
        bottom_bar.setVisibility(ImageView.VISIBLE);
        favourite.setVisibility(ImageView.VISIBLE);
        delfavourite.setVisibility(ImageView.GONE);
        favourited.setVisibility(ImageView.GONE);

        RecommendOutfit fragment = (RecommendOutfit) fragments.get(position);
        fragment.unfav();
        fragments.set(position, fragment);
    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        // The error is only logged, and no message is shown to the user.
        Log.e("400",throwable.toString());
    }

    /**
     * Hides the spinner and its text and lifts the touch block set in onCreate. shareImageUri also
     * calls it to end the share spinner.
     */
    @Override
    public void hideLoading() {
        ImageView loadingIcon = findViewById(R.id.loading_icon);
        TextView loadingText = findViewById(R.id.loading_text);
        loadingIcon.setVisibility(ImageView.INVISIBLE);
        loadingText.setVisibility(TextView.INVISIBLE);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    /**
     * Removes the trashed outfit from both aligned lists at the same index and tells the pager, which
     * then shows the outfit that followed it (or the one before, if it was the last).
     */
    @Override
    public void setTrash() {
        int position = viewPager.getCurrentItem();
        outfits.remove(position);
        fragments.remove(position);
        pagerAdapter.notifyItemRemoved(position);
    }

    /**
     * Records a value of 1 under num-moods in the shared segmentation map, then opens MainActivity
     * without finishing this screen.
     */
    @Override
    public void backHome(View view){
        Globals.COUNTLY_SEGMENTATION.put("num-moods",1);
        Intent backHome = new Intent(this, MainActivity.class);
        startActivity(backHome);
    }

    /**
     * Collects the current outfit's item image URLs and IDs by slot and stores the occasion tag ID
     * and name in shared preferences. It then opens ChangeOutfit with the outfit ID as a string
     * and both maps as serializable extras.
     */
    @Override
    public void changeOutfit(View view) {
        int pos = viewPager.getCurrentItem();
        outfit = outfits.get(pos);
        Log.e("outfit", String.valueOf(outfit.getOutfit_id()));
        item_imageurls.clear();
        item_ids.clear();
        Item dress = outfit.getDress();
        if (dress != null) {
            item_imageurls.put("dress", dress.getImage_url());
            item_ids.put("dress", dress.getItem_id());
        }
        Item jacket = outfit.getJacket();
        if (jacket != null) {
            item_imageurls.put("jacket", jacket.getImage_url());
            item_ids.put("jacket", jacket.getItem_id());
        }
        Item top = outfit.getTop();
        if (top != null) {
            item_imageurls.put("top", top.getImage_url());
            item_ids.put("top", top.getItem_id());
        }
        Item bottom = outfit.getBottom();
        if (bottom != null) {
            item_imageurls.put("bottom", bottom.getImage_url());
            item_ids.put("bottom", bottom.getItem_id());
        }
        Item accessory = outfit.getAccessory();
        if (accessory != null) {
            item_imageurls.put("accessory", accessory.getImage_url());
            item_ids.put("accessory", accessory.getItem_id());
        }
        Item shoe = outfit.getShoe();
        if (shoe != null) {
            item_imageurls.put("shoe", shoe.getImage_url());
            item_ids.put("shoe", shoe.getItem_id());
        }


        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("occasionTagIDRecommend", firstOccasionTagID);
        editor.putString("occasionNameRecommend", occasionName);
        editor.apply();

        Intent intent = new Intent(this, ChangeOutfit.class);
        intent.putExtra("outfit_id", String.valueOf(outfit.getOutfit_id()));
        intent.putExtra("item_imageurls", item_imageurls);
        intent.putExtra("item_ids", item_ids);
        startActivity(intent);
    }

    /**
     * Sends the wear request for the current outfit straight through Retrofit rather than the
     * presenter. It shows the WearNow dialog on a successful reply and only logs other replies and
     * failures.
     */
    @Override
    public void wearNow(View view) {
        int pos = viewPager.getCurrentItem();
        outfit = outfits.get(pos);
        int outfit_id = outfit.getOutfit_id();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderAPI.wearOutfit(outfit_id, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if(!response.isSuccessful()){
                    Log.e("myTag", response.toString());
                }else{
                    // The reply may come after the user has left this screen, when no dialog can be
                    // shown.
                    if (getSupportFragmentManager().isStateSaved()) {
                        return;
                    }
                    WearNow modal = new WearNow();
                    modal.show(getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("myTag", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Shows the spinner and asks the presenter for a share image of the current outfit;
     * openShareOutfit turns the returned image into a share.
     */
    @Override
    public void shareOutfit(View view) {
        ((ImageView) findViewById(R.id.loading_icon)).setVisibility(ImageView.VISIBLE);
        int pos = viewPager.getCurrentItem();
        outfit = outfits.get(pos);
        String outfit_id = String.valueOf(outfit.getOutfit_id());
        presenter.shareOutfit(outfit_id, token);
    }

    /**
     * Downloads the image at the returned link as a Bitmap with Glide, then saves it and opens the
     * share chooser once it is ready.
     */
    @Override
    public void openShareOutfit(ShareOutfit obj) {
        Glide.with(this)
                .asBitmap()
                .load(obj.getShare())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Uri uri = saveImageExternal(resource);
                        shareImageUri(uri);
                    }
                });
    }

    /**
     * Writes the bitmap as a PNG named to-share.png in the app's own pictures folder, replacing
     * any earlier one. It returns a FileProvider content URI for the file, or null if writing
     * fails.
     */
    private Uri saveImageExternal(Bitmap image) {
        //TODO - Should be processed in another thread
        Uri uri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.png");
            FileOutputStream stream = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            // A content URI lets another app read the file through the provider rather than by its
            // path.
            uri = FileProvider.getUriForFile(this, "com.example.android.fileprovider", file);
            Log.e("IO",uri.toString());
        } catch (IOException e) {
            Log.d("TAG", "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return uri;
    }

    /**
     * Builds a send intent for one PNG. The read-permission flag lets the app the user picks open
     * the content URI.
     */
    private void shareImageUri(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/png");
        hideLoading();
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Called from setOutfit when the first page is empty; the pager is not built in that case.
     */
    public void displayNoOutfits(){
        NoOutfits modal = new NoOutfits();
        modal.show(getSupportFragmentManager(), "");
    }


    /**
     * Asks the presenter to trash the current outfit. The lists shrink only when the presenter
     * calls setTrash.
     */
    @Override
    public void trash(View view) {
        //get outfit id
        int position = viewPager.getCurrentItem();
        Outfit outfit = outfits.get(position);

        presenter.trash(String.valueOf(outfit.getOutfit_id()), token);

    }

    /**
     * Serves pages straight from fragments, so every change to that list must be followed by a
     * notify call on this adapter.
     */
    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        // Pages are keyed by their fragment, so a removed outfit's page is not shown again at its old position.
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }

        /**
         * Lets the adapter drop saved state for fragments no longer in the list; the check scans
         * all fragments one by one.
         */
        @Override
        public boolean containsItem(long itemId) {
            for (Fragment fragment : fragments)
                if (fragment.hashCode() == itemId)
                    return true;
            return false;
        }

    }

    /**
     * Passes the destroy call on to the presenter after the activity's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
