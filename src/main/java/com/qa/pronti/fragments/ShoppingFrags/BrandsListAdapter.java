/*
 * Backs a list in which each row shows two brand tiles, left and right, built from one TwoBrands
 * item, and lets the user toggle each brand on or off. getView inflates a row, picks each tile's
 * logo and content description from the item's brand strings, and marks a tile selected when the
 * boolean stored under that brand's name in the "sharedPrefs" preferences file is true. brandTap
 * is the click listener on both background tiles: it reads the tapped tile's content description,
 * flips the boolean stored under that same name and swaps the background image to match. So one
 * brand-name string is the shared key that links the row layout, the click handling and the stored
 * selection.
 */
package com.qa.pronti.fragments.ShoppingFrags;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.qa.pronti.R;

import java.util.List;

/**
 * The adapter keeps no selection state of its own; every brand's selected flag lives in shared
 * preferences, keyed by the exact brand string, so it survives new rows and new adapter instances.
 */
public class BrandsListAdapter extends ArrayAdapter<TwoBrands> {
    /**
     * Kept so getView can build a LayoutInflater for each row.
     */
    private Context mContext;
    /**
     * Layout resource inflated for every row. It must contain ImageViews with ids brandL, brandR,
     * brandLBackground and brandRBackground, otherwise findViewById returns null and wiring the
     * click listeners throws a NullPointerException.
     */
    int mResource;
    /**
     * Reassigned at the start of each getView call and read only there; brandTap opens its own
     * local reference to the same file.
     */
    SharedPreferences sharedPreferences;

    /**
     * The resource id given here is used both by the ArrayAdapter superclass and by getView's own
     * inflation.
     */
    public BrandsListAdapter(Context context, int resource, List<TwoBrands> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The pair for this row; its brandL and brandR strings drive every branch below.
        TwoBrands twoBrands = getItem(position);
        // The file name and mode must match those used in brandTap, or getView would read
        // different keys than brandTap writes and taps would not show up on redrawn rows.
        sharedPreferences = this.getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        //inflater: takes the xml layout and makes java objects out of the components
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row is inflated on every call, so any view passed in for reuse is replaced. Every
        // tile therefore starts from the layout's default images, and a tile whose brand string
        // matches no branch below keeps those defaults.
        convertView = inflater.inflate(mResource, parent, false);

        // The two logo views only show a brand image. The two background views behind them take
        // the taps and show whether the brand is selected.
        ImageView brandLImageView = convertView.findViewById(R.id.brandL);
        ImageView brandRImageView = convertView.findViewById(R.id.brandR);
        ImageView brandLBackgroundImageView = convertView.findViewById(R.id.brandLBackground);
        ImageView brandRBackgroundImageView = convertView.findViewById(R.id.brandRBackground);

        // The method reference hands brandTap the clicked background ImageView itself; brandTap
        // relies on this when it casts the view and reads its content description.
        brandLBackgroundImageView.setOnClickListener(this::brandTap);
        brandRBackgroundImageView.setOnClickListener(this::brandTap);

        // Each block sets the logo and then the content description. brandTap decides which brand
        // was tapped by reading that description, so a new brand needs a description here that
        // matches one of brandTap's branches. If the brand's stored flag (the key brandTap writes)
        // is true, the tile is shown selected on the freshly inflated row.
        if(twoBrands.brandL == "walmart"){
            brandLImageView.setImageResource(R.drawable.walmart_logo);
            brandLBackgroundImageView.setContentDescription("walmart");
            // getBoolean falls back to false, so a brand that was never tapped shows unselected.
            // Only the selected image is set here; the unselected look comes from the layout
            // default on the freshly inflated row.
            if(sharedPreferences.getBoolean("walmart", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        // Left-side blocks test only brandL and right-side blocks test only brandR, and each brand
        // string appears on one side only. A brand placed in the other field of a TwoBrands item
        // would match nothing and leave that tile blank.
        if(twoBrands.brandR == "primark") {
            brandRImageView.setImageResource(R.drawable.primark_logo);
            brandRBackgroundImageView.setContentDescription("primark");
            if(sharedPreferences.getBoolean("primark", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        // Keys can contain spaces or apostrophes and are used exactly as written, so the logo
        // check, the content description and the preference key in each block must be the same
        // string, and that string must also match a branch in brandTap.
        if(twoBrands.brandL == "old navy"){
            brandLImageView.setImageResource(R.drawable.old_navy_logo);
            brandLBackgroundImageView.setContentDescription("old navy");
            if(sharedPreferences.getBoolean("old navy", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "macy's") {
            brandRImageView.setImageResource(R.drawable.macys_logo);
            brandRBackgroundImageView.setContentDescription("macy's");
            if(sharedPreferences.getBoolean("macy's", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandL == "gap"){
            brandLImageView.setImageResource(R.drawable.gap_logo);
            brandLBackgroundImageView.setContentDescription("gap");
            if(sharedPreferences.getBoolean("gap", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "ardene") {
            brandRImageView.setImageResource(R.drawable.ardene_logo);
            brandRBackgroundImageView.setContentDescription("ardene");
            if(sharedPreferences.getBoolean("ardene", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandL == "adidas"){
            brandLImageView.setImageResource(R.drawable.adidas_logo);
            brandLBackgroundImageView.setContentDescription("adidas");
            if(sharedPreferences.getBoolean("adidas", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "zara") {
            brandRImageView.setImageResource(R.drawable.zara_logo);
            brandRBackgroundImageView.setContentDescription("zara");
            if(sharedPreferences.getBoolean("zara", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        // Because the row is not reused, there is no branch that resets a tile to unselected.
        // Adding such a branch would only matter if getView started reusing convertView.
        if(twoBrands.brandL == "h&m"){
            brandLImageView.setImageResource(R.drawable.hm_logo);
            brandLBackgroundImageView.setContentDescription("h&m");
            if(sharedPreferences.getBoolean("h&m", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "aritzia") {
            brandRImageView.setImageResource(R.drawable.aritzia_logo);
            brandRBackgroundImageView.setContentDescription("aritzia");
            if(sharedPreferences.getBoolean("aritzia", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandL == "coach"){
            brandLImageView.setImageResource(R.drawable.coach_logo);
            brandLBackgroundImageView.setContentDescription("coach");
            if(sharedPreferences.getBoolean("coach", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "nike") {
            brandRImageView.setImageResource(R.drawable.nike_logo);
            brandRBackgroundImageView.setContentDescription("nike");
            if(sharedPreferences.getBoolean("nike", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandL == "levi's"){
            brandLImageView.setImageResource(R.drawable.levis_logo);
            brandLBackgroundImageView.setContentDescription("levi's");
            if(sharedPreferences.getBoolean("levi's", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "lululemon") {
            brandRImageView.setImageResource(R.drawable.lululemon_logo);
            brandRBackgroundImageView.setContentDescription("lululemon");
            if(sharedPreferences.getBoolean("lululemon", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        // The blocks are independent ifs rather than an else chain. Each tile ends up showing the
        // last block whose side and name match, and since all names differ, at most one left and
        // one right block fire per row.
        if(twoBrands.brandL == "michael kors"){
            brandLImageView.setImageResource(R.drawable.michael_kors_logo);
            brandLBackgroundImageView.setContentDescription("michael kors");
            if(sharedPreferences.getBoolean("michael kors", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "kate spade") {
            brandRImageView.setImageResource(R.drawable.kate_spade_logo);
            brandRBackgroundImageView.setContentDescription("kate spade");
            if(sharedPreferences.getBoolean("kate spade", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandL == "club monaco"){
            brandLImageView.setImageResource(R.drawable.club_monaco_logo);
            brandLBackgroundImageView.setContentDescription("club monaco");
            if(sharedPreferences.getBoolean("club monaco", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "tory burch") {
            brandRImageView.setImageResource(R.drawable.tory_burch_logo);
            brandRBackgroundImageView.setContentDescription("tory burch");
            if(sharedPreferences.getBoolean("tory burch", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandL == "chanel"){
            brandLImageView.setImageResource(R.drawable.chanel_logo);
            brandLBackgroundImageView.setContentDescription("chanel");
            if(sharedPreferences.getBoolean("chanel", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "dior") {
            brandRImageView.setImageResource(R.drawable.dior_logo);
            brandRBackgroundImageView.setContentDescription("dior");
            if(sharedPreferences.getBoolean("dior", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandL == "louis vuitton"){
            brandLImageView.setImageResource(R.drawable.louis_vuitton_logo);
            brandLBackgroundImageView.setContentDescription("louis vuitton");
            if(sharedPreferences.getBoolean("louis vuitton", false)){
                brandLBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }
        if(twoBrands.brandR == "gucci") {
            brandRImageView.setImageResource(R.drawable.gucci_logo);
            brandRBackgroundImageView.setContentDescription("gucci");
            if(sharedPreferences.getBoolean("gucci", false)){
                brandRBackgroundImageView.setImageResource(R.drawable.brands_background);
            }
        }

        // The returned row has both logos, descriptions, click listeners and selected states set.
        // No state is kept on the adapter, so the same position always renders the same way while
        // the preferences are unchanged.
        return convertView;
    }

    /**
     * Toggles the stored selection for the tapped brand tile and updates its background
     * immediately, without waiting for the list to redraw. The view must be an ImageView with a
     * non-null content description: a null description throws a NullPointerException at the first
     * equals call, and a description that matches no branch changes nothing, though apply is still
     * called on the empty editor.
     */
    public void brandTap(View view){
        // Opens the same "sharedPrefs" file that getView reads, so a toggle here shows up the next
        // time that row is rendered.
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Every change in this call goes through one editor and is written only by the apply at
        // the end.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The cast holds for the listeners set up in getView, which are attached only to
        // ImageViews.
        ImageView iv = (ImageView) view;
        // Each block compares the description with one literal, and all literals differ, so at
        // most one block changes anything per tap.
        if(view.getContentDescription().equals("walmart")){
            // The current value is read from the preferences, not from the editor. Example: the
            // stored value is false or missing, so true is written and the selected background is
            // shown. On the next tap true is read, so false is written and the unselected
            // background returns.
            if(sharedPreferences.getBoolean("walmart", false)){
                editor.putBoolean("walmart", false);
                // Unlike getView, this path sets the unselected image explicitly, because the tile
                // already on screen may be showing the selected one.
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("walmart", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("primark")){
            if(sharedPreferences.getBoolean("primark", false)){
                editor.putBoolean("primark", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("primark", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("old navy")){
            if(sharedPreferences.getBoolean("old navy", false)){
                editor.putBoolean("old navy", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("old navy", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("macy's")){
            if(sharedPreferences.getBoolean("macy's", false)){
                editor.putBoolean("macy's", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("macy's", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("gap")){
            if(sharedPreferences.getBoolean("gap", false)){
                editor.putBoolean("gap", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("gap", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("ardene")){
            if(sharedPreferences.getBoolean("ardene", false)){
                editor.putBoolean("ardene", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("ardene", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("adidas")){
            if(sharedPreferences.getBoolean("adidas", false)){
                editor.putBoolean("adidas", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("adidas", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("zara")){
            if(sharedPreferences.getBoolean("zara", false)){
                editor.putBoolean("zara", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("zara", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        // An ampersand is an ordinary character in a preference key, so this name is stored
        // exactly as written, like the others.
        if(view.getContentDescription().equals("h&m")){
            if(sharedPreferences.getBoolean("h&m", false)){
                editor.putBoolean("h&m", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("h&m", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("aritzia")){
            if(sharedPreferences.getBoolean("aritzia", false)){
                editor.putBoolean("aritzia", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("aritzia", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("coach")){
            if(sharedPreferences.getBoolean("coach", false)){
                editor.putBoolean("coach", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("coach", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("nike")){
            if(sharedPreferences.getBoolean("nike", false)){
                editor.putBoolean("nike", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("nike", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        // The apostrophe here must be the same character as in getView's description and key. A
        // different apostrophe would make this branch miss and leave the tap with no effect.
        if(view.getContentDescription().equals("levi's")){
            if(sharedPreferences.getBoolean("levi's", false)){
                editor.putBoolean("levi's", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("levi's", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("lululemon")){
            if(sharedPreferences.getBoolean("lululemon", false)){
                editor.putBoolean("lululemon", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("lululemon", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("michael kors")){
            if(sharedPreferences.getBoolean("michael kors", false)){
                editor.putBoolean("michael kors", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("michael kors", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("kate spade")){
            if(sharedPreferences.getBoolean("kate spade", false)){
                editor.putBoolean("kate spade", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("kate spade", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        // Names with spaces work as keys too, but the spacing must be identical in getView, here,
        // and in any other code that reads these flags.
        if(view.getContentDescription().equals("club monaco")){
            if(sharedPreferences.getBoolean("club monaco", false)){
                editor.putBoolean("club monaco", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("club monaco", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("tory burch")){
            if(sharedPreferences.getBoolean("tory burch", false)){
                editor.putBoolean("tory burch", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("tory burch", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("chanel")){
            if(sharedPreferences.getBoolean("chanel", false)){
                editor.putBoolean("chanel", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("chanel", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("dior")){
            if(sharedPreferences.getBoolean("dior", false)){
                editor.putBoolean("dior", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("dior", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        if(view.getContentDescription().equals("louis vuitton")){
            if(sharedPreferences.getBoolean("louis vuitton", false)){
                editor.putBoolean("louis vuitton", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("louis vuitton", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        // This is the last brand block. A new brand needs a block here and a matching block in
        // getView, or its taps and its stored state will not line up.
        if(view.getContentDescription().equals("gucci")){
            if(sharedPreferences.getBoolean("gucci", false)){
                editor.putBoolean("gucci", false);
                iv.setImageResource(R.drawable.brands_background_unselected);
            } else{
                editor.putBoolean("gucci", true);
                iv.setImageResource(R.drawable.brands_background);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getView running right after this tap already sees the new value.
        editor.apply();
    }
}
