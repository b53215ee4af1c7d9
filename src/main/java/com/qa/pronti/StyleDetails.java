/*
 * Lets the user flip seven style tiles between selected and unselected images. Each tile's click
 * calls toggle, which switches on the clicked view's id, reads its content description and swaps
 * both the image and the description. The selection lives only in the views: nothing here stores
 * it or sends it, so it is gone when the activity finishes.
 */
package com.qa.pronti;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class StyleDetails extends AppCompatActivity
{

    /**
     * Looked up in onCreate, but toggle works on the clicked view it is given, not on these
     * fields.
     */
    ImageView mixedPrints,monochromatic,highContrast,mixedMetallics,reds,animalPrints,pinks;


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_details);



        mixedPrints=findViewById(R.id.mixed_prints);
        monochromatic=findViewById(R.id.monochromatic);
        highContrast=findViewById(R.id.high_contrast);
        mixedMetallics=findViewById(R.id.mixed_metallics);
        reds=findViewById(R.id.reds);
        animalPrints=findViewById(R.id.animal_prints);
        pinks=findViewById(R.id.pinks);

    }

    /**
     * Wired to each tile's click. It casts the clicked view to ImageView, so it must only be
     * attached to image views.
     */
    public void toggle(View v)
    {
        ImageView item=(ImageView) v;
        // Each case pairs one id with its own selected and unselected drawables. A new tile needs
        // a case here and both images.
        switch (item.getId())
        {
            case R.id.mixed_prints:
                // Only the exact text "Selected" counts as selected, so the first click selects a
                // tile unless its layout starts it as "Selected".
                if(item.getContentDescription().equals("Selected"))
                {
                    item.setImageResource(R.drawable.mixed_prints_unselected);
                    item.setContentDescription("Unselected");
                }
                else
                {
                    item.setImageResource(R.drawable.mixed_prints_selected);
                    item.setContentDescription("Selected");

                }
                break;

            case R.id.monochromatic:
                // Same flip as above, with the monochromatic images.
                if(item.getContentDescription().equals("Selected"))
                {
                    item.setImageResource(R.drawable.monochromatic_unselected);
                    item.setContentDescription("Unselected");
                }
                else
                {
                    item.setImageResource(R.drawable.monochromatic_selected);
                    item.setContentDescription("Selected");

                }
                break;
            case R.id.high_contrast:
                // Same flip, with the high-contrast images.
                if(item.getContentDescription().equals("Selected"))
                {
                    item.setImageResource(R.drawable.high_contrast_unselected);
                    item.setContentDescription("Unselected");
                }
                else
                {
                    item.setImageResource(R.drawable.high_contrast_selected);
                    item.setContentDescription("Selected");

                }
                break;
            case R.id.mixed_metallics:
                // Same flip, with the mixed-metallics images.
                if(item.getContentDescription().equals("Selected"))
                {
                    item.setImageResource(R.drawable.mixed_metallics_unselected);
                    item.setContentDescription("Unselected");
                }
                else
                {
                    item.setImageResource(R.drawable.mixed_metallics_selected);
                    item.setContentDescription("Selected");

                }
                break;
            case R.id.reds:
                // Same flip, with the reds images.
                if(item.getContentDescription().equals("Selected"))
                {
                    item.setImageResource(R.drawable.reds_unselected);
                    item.setContentDescription("Unselected");
                }
                else
                {
                    item.setImageResource(R.drawable.reds_selected);
                    item.setContentDescription("Selected");

                }
                break;
            case R.id.animal_prints:
                // Same flip, with the animal-prints images.
                if(item.getContentDescription().equals("Selected"))
                {
                    item.setImageResource(R.drawable.animal_prints_unselected);
                    item.setContentDescription("Unselected");
                }
                else
                {
                    item.setImageResource(R.drawable.animal_prints_selected);
                    item.setContentDescription("Selected");

                }
                break;
            case R.id.pinks:
                // Same flip, with the pinks images.
                if(item.getContentDescription().equals("Selected"))
                {
                    item.setImageResource(R.drawable.pinks_unselected);
                    item.setContentDescription("Unselected");
                }
                else
                {
                    item.setImageResource(R.drawable.pinks_selected);
                    item.setContentDescription("Selected");

                }
                break;
            // A view with any other id is left unchanged.
            default:
                break;
        }

    }

    public void back(View v)
    {
        // Closes the screen; the selections are dropped with it.
        finish();
    }
}
