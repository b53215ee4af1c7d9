/*
 * Shows outfits from the shop-closet endpoint, one fragment per outfit, in a ViewPager2 that grows
 * as further pages are fetched. getOutfits requests the current page with the stored bearer token.
 * On success, setOutfit turns each shopping outfit into an Outfit and appends a ShopClosetOutfit
 * fragment, plus the shopping item's URL and id, to three lists kept at the same indexes; then
 * page advances. The pager is created with the first page and is only notified of changes after
 * that. shopIndex follows the outfit on screen, and shop uses it to record the open and launch
 * that product's URL. The loading icon's visibility and the done flag together decide whether
 * another fetch may start.
 */
package com.qa.pronti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.qa.pronti.fragments.ShopClosetOutfit;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.shopCloset.Clothes;
import com.qa.pronti.models.shopCloset.GetShopCloset;
import com.qa.pronti.models.shopCloset.Item;
import com.qa.pronti.models.shopCloset.ItemPatch;
import com.qa.pronti.models.shopCloset.Outfit;
import com.qa.pronti.models.shopCloset.OutfitWithBackground;
import com.qa.pronti.models.shopCloset.ShoppingOutfit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShopCloset extends AppCompatActivity {

    private ViewPager2 viewPager;
    /**
     * Backed by the fragments list through ScreenSlidePagerAdapter, which reads that list
     * directly.
     */
    private FragmentStateAdapter pagerAdapter;

    /**
     * Only ever appended to here, so position i is the i-th outfit received across all pages so
     * far.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Holds just the most recently fetched page; each successful response replaces it.
     */
    ArrayList<ShoppingOutfit> shoppingOutfits;

    /**
     * Index of the outfit on screen, moved one step per onPageSelected; used to pick entries from
     * productIDs and productURLs.
     */
    int shopIndex;
    /**
     * Next page number to request; starts at 1 and rises by one only after a successful response.
     */
    int page;

    /**
     * Filled in the same loop iteration as fragments, so index i of each list belongs to the same
     * outfit.
     */
    ArrayList<String> productURLs ;
    ArrayList<Integer> productIDs;

    String token;
    SharedPreferences sharedPreferences;

    /**
     * Set after a network failure or a failed later page; from then on, neither next nor a swipe
     * to the end starts another fetch.
     */
    boolean done = false;

    /**
     * Their visibility also serves as the "request in flight" flag checked before each further
     * fetch.
     */
    public ImageView loadingIcon;
    public TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getApplication().setTheme(R.style.Theme_Pronti);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_closet);

        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // A stored token "abc" becomes "Bearer abc"; with nothing stored, the header is just
        // "Bearer ".
        token = "Bearer " + token;

        page = 1;
        loadingIcon = findViewById(R.id.loading_icon);
        loadingText = findViewById(R.id.loading_text);

        // Shown before the first fetch, so the loading gate reports a request in flight until
        // hideLoading runs.
        showLoading();

        fragments = new ArrayList<>();
        productURLs = new ArrayList<String>();
        productIDs = new ArrayList<Integer>();

        // One ImageView variable is reused to wire four buttons to their handlers.
        ImageView button = findViewById(R.id.nextOutfit);
        button.setOnClickListener(this::next);
        button = findViewById(R.id.back_to_shop_menu);
        button.setOnClickListener(this::backHome);
        button = findViewById(R.id.shop_now);
        button.setOnClickListener(this::shop);
        button = findViewById(R.id.btn_go_closet);
        button.setOnClickListener(this::goCloset);

        getOutfits();
    }

    /**
     * Expects shoppingOutfits to be set and page not yet incremented: page == 1 here is what
     * decides between building the pager and notifying it.
     */
    public void setOutfit()
    {
        // This overwrites the count that getOutfits just stored, so the count value is never used
        // by the view pager. A later page keeps the index of the outfit on screen.
        shopIndex = page == 1 ? 0 : viewPager.getCurrentItem();
        for (ShoppingOutfit outfit : shoppingOutfits)
        {
            Clothes top = null;
            Clothes bottom = null;
            Clothes jacket = null;
            Clothes accessory = null;
            Clothes shoe = null;
            Clothes one_piece = null;

            // Each closet item fills the slot named by its category. A second item of the same
            // category overwrites the first, and any other category string is ignored.
            for (Item item : outfit.getItems())
            {
                if (item.getCategory().equals("top"))
                {
                    top = new Clothes(item.getImage_url(), item.getItem_id());
                }
                else if (item.getCategory().equals("bottom"))
                {
                    bottom = new Clothes(item.getImage_url(), item.getItem_id());
                }
                else if (item.getCategory().equals("jacket"))
                {
                    jacket = new Clothes(item.getImage_url(), item.getItem_id());
                }
                else if (item.getCategory().equals("accessory"))
                {
                    accessory = new Clothes(item.getImage_url(), item.getItem_id());
                }
                else if (item.getCategory().equals("shoe"))
                {
                    shoe = new Clothes(item.getImage_url(), item.getItem_id());
                }
                else if (item.getCategory().equals("one_piece"))
                {
                    one_piece = new Clothes(item.getImage_url(), item.getItem_id());
                }
            }

            // The shopping item then replaces whatever closet item holds its category's slot. For
            // example, a closet "top" plus a shopping "top" shows the shopping top.
            if (outfit.getShopping_item().getItem_category().equals("top"))
            {
                top = new Clothes(outfit.getShopping_item().getS3_image_url(), outfit.getShopping_item().getItem_id());
            }
            else if (outfit.getShopping_item().getItem_category().equals("bottom"))
            {
                bottom = new Clothes(outfit.getShopping_item().getS3_image_url(), outfit.getShopping_item().getItem_id());
            }
            else if (outfit.getShopping_item().getItem_category().equals("jacket"))
            {
                jacket = new Clothes(outfit.getShopping_item().getS3_image_url(), outfit.getShopping_item().getItem_id());
            }
            else if (outfit.getShopping_item().getItem_category().equals("accessory"))
            {
                accessory = new Clothes(outfit.getShopping_item().getS3_image_url(), outfit.getShopping_item().getItem_id());
            }
            else if (outfit.getShopping_item().getItem_category().equals("shoe"))
            {
                shoe = new Clothes(outfit.getShopping_item().getS3_image_url(), outfit.getShopping_item().getItem_id());
            }
            else if (outfit.getShopping_item().getItem_category().equals("one_piece"))
            {
                one_piece = new Clothes(outfit.getShopping_item().getS3_image_url(), outfit.getShopping_item().getItem_id());
            }

            // Slots with no matching item stay null in the Outfit.
            Outfit o = new Outfit();
            o.setAccessory(accessory);
            o.setTop(top);
            o.setShoe(shoe);
            o.setBottom(bottom);
            o.setOne_piece(one_piece);
            o.setJacket(jacket);

            // The fragment also receives the shopping item's id.
            OutfitWithBackground outfitWithBackground = new OutfitWithBackground(o, outfit.getShopping_item().getItem_id());
            ShopClosetOutfit f = new ShopClosetOutfit(outfitWithBackground);
            fragments.add(f);

            productURLs.add(outfit.getShopping_item().getItem_url());
            productIDs.add(outfit.getShopping_item().getItem_id());
        }

        // The first page builds the pager and its page listener. Later pages only call
        // notifyDataSetChanged, so the adapter picks up the larger fragments size.
        if (page == 1) {
            viewPager = findViewById(R.id.viewpagerShopCloset);
            pagerAdapter = new ScreenSlidePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    ImageView next;
                    // Moving back one page decrements shopIndex and shows the next arrow again,
                    // which a failed later fetch had hidden. For example, shopIndex 2 and position
                    // 1 give shopIndex 1.
                    if (position < shopIndex)
                    {
                        next = findViewById(R.id.nextOutfit);
                        next.setVisibility(View.VISIBLE);
                        shopIndex -= 1;
                    }
                    else if (position > shopIndex)
                    {
                        shopIndex += 1;
                        // Reaching the last page triggers the next fetch unless an earlier request
                        // has already failed or one is still running (its loading icon shows).
                        if (viewPager.getCurrentItem() == fragments.size() -1 && !done && loadingIcon.getVisibility() != View.VISIBLE) {
                            showLoading();
                            getOutfits();
                        }
                    }
                }
            });
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // Clears the in-flight flag, so a later arrival at the last page may fetch again.
        hideLoading();
    }

    /**
     * Reads the fields page and token at call time; its callback hands off to setOutfit or to one
     * of the error displays.
     */
    public void getOutfits()
    {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolder = retrofit.create(JsonPlaceHolderAPI.class);
        Call<GetShopCloset> call = jsonPlaceHolder.getShopCloset(page, token);

        call.enqueue(new Callback<GetShopCloset>()
        {
            @Override
            public void onResponse(Call<GetShopCloset> call, Response<GetShopCloset> response)
            {
                if (!response.isSuccessful())
                {
                    // page is incremented only after a successful load, so page 1 means the first
                    // request failed. That shows the full error screen. A later page's failure just
                    // marks the list as finished.
                    if(page == 1)
                    {
                        Log.e("Get shop with closet failed.", response.toString());

                        // The loading views are hidden before the error screen is shown, leaving
                        // only the error message visible.
                        hideLoading();

                        ImageView somethingWentWrong = findViewById(R.id.something_went_wrong);

                        TextView oops = findViewById(R.id.something_went_wrong_text);
                        TextView tryAgain = findViewById(R.id.please_go_back);

                        oops.setText("uh oh! something went wrong!");
                        tryAgain.setText("We are working hard to fix any problems you may have with this new feature. Try closing and reopening the app and make sure you update Pronti.");

                        somethingWentWrong.setVisibility(View.VISIBLE);
                        oops.setVisibility(View.VISIBLE);
                        tryAgain.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Log.e("Get shop with closet failed.", response.toString());

                        hideLoading();
                        done = true;
                        ImageView nextOutfit = findViewById(R.id.nextOutfit);
                        nextOutfit.setVisibility(View.INVISIBLE);
                    }
                    return;
                }

                GetShopCloset shopClosetResponse = response.body();

                // Only the latest page is kept here; setOutfit adds its outfits to the lists that
                // accumulate across pages.
                shoppingOutfits = shopClosetResponse.getShopping_outfits();
                shopIndex = shopClosetResponse.getShopping_outfits_count();

                // Must run before page += 1, because setOutfit uses page == 1 to build the pager
                // only once.
                setOutfit();

                page += 1;

                // Only when no outfit was loaded at all; an empty later page leaves the outfits shown.
                if(fragments.isEmpty())
                {
                    ImageView somethingWentWrong = findViewById(R.id.something_went_wrong);

                    TextView oops = findViewById(R.id.something_went_wrong_text);
                    TextView tryAgain = findViewById(R.id.please_go_back);

                    ImageView btnGoCloset = findViewById(R.id.btn_go_closet);

                    // This message also reveals btn_go_closet, which opens the closet screen
                    // through goCloset.
                    oops.setText("you do not have enough clothing items in your closet to get an outfit.");
                    tryAgain.setText("Please go back to your closet and upload more items");

                    somethingWentWrong.setVisibility(View.VISIBLE);
                    oops.setVisibility(View.VISIBLE);
                    tryAgain.setVisibility(View.VISIBLE);
                    btnGoCloset.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<GetShopCloset> call, Throwable t)
            {
                // Unlike a non-2xx first page, a network failure on any page shows no error
                // screen; it hides the loading views and sets done.
                Log.e("Get shop with closet failed.", String.valueOf(t.getMessage()));

                hideLoading();
                done = true;
                ImageView nextOutfit = findViewById(R.id.nextOutfit);
                nextOutfit.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void next(View view)
    {
        // The pager is made with the first page of outfits: until then there is nothing to page.
        if (viewPager == null)
        {
            return;
        }
        int pos = viewPager.getCurrentItem();

        // On the last page, pressing next fetches more outfits instead of moving, unless a request
        // has already failed or one is still running (its loading icon shows).
        if(pos == fragments.size() -1)
        {
            if (!done && loadingIcon.getVisibility() != View.VISIBLE)
            {
                showLoading();
                getOutfits();
            }
            return;
        }

        // Scrolls smoothly to the next page; onPageSelected then advances shopIndex to match.
        viewPager.setCurrentItem(pos + 1, true);
    }

    public void goCloset(View view)
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // The "GOTO" extra tells MainActivity which section to open.
        intent.putExtra("GOTO", "Closet");
        startActivity(intent);
    }

    public void backHome(View view)
    {
       // Closes this activity and returns to the one beneath it.
       finish();
    }

    public void shop(View view)
    {
        // No outfit has loaded yet, so there is no product to open.
        if (productIDs.size() == 0)
        {
            Toast.makeText(this, "Please try again later.", Toast.LENGTH_LONG).show();
            return;
        }

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Globals.API_URL).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        JsonPlaceHolderAPI jsonPlaceHolder = retrofit.create(JsonPlaceHolderAPI.class);

        // Records a "url_opened" event for the product on screen, using the same bearer token as
        // the fetch.
        ItemPatch itemPatch =  new ItemPatch(productIDs.get(shopIndex), "url_opened");
        Call<Message> call;
        call = jsonPlaceHolder.openedURL(itemPatch, token);

        call.enqueue(new Callback<Message>()
        {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response)
            {
                // The browser opens on any HTTP response, non-2xx included, since isSuccessful is
                // not checked; on a network failure nothing happens.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(productURLs.get(shopIndex)));
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t)
            {
            }
        });
    }

    /**
     * The item count is read from fragments each time, so it grows as pages are appended.
     */
    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instance already built by setOutfit rather than creating a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * Also marks a fetch as in flight for next and onPageSelected, which refuse to start another
     * fetch while the icon is visible.
     */
    public void showLoading()
    {
        loadingIcon.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    public void hideLoading()
    {
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
    }
}
