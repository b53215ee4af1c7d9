/*
 * Menu screen that opens each style-settings screen with a slide-in animation and returns to
 * MainActivity from either of its two close controls.
 */
package com.qa.pronti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MyStylePreferences extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_style_preferences);

        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                goMain();
            }
        });

        Button legalClose = findViewById(R.id.legal_cross);

        legalClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                goMain();
            }
        });

    }


    /**
     * finish() only marks this screen to close, so the start that follows still runs. A new
     * MainActivity is opened rather than going back to an earlier one.
     */
    public void goMain() {
        finish();
        startActivity(new Intent(getBaseContext(), MainActivity.class));

    }


    /**
     * Takes a View so it can be bound from a layout onClick. The new screen opens over this one
     * with the slide_in_side enter animation, and this screen stays in the back stack.
     */
    public void goGender(View view) {
        startActivity(new Intent(getBaseContext(), Gender.class));
        overridePendingTransition(R.anim.slide_in_side, R.anim.does_nothing);
    }

    public void goMyStyle(View view) {
        startActivity(new Intent(getBaseContext(), MyStyle.class));
        overridePendingTransition(R.anim.slide_in_side, R.anim.does_nothing);
    }

    public void goColorCombos(View view) {
        startActivity(new Intent(getBaseContext(), ColorCombos.class));
        overridePendingTransition(R.anim.slide_in_side, R.anim.does_nothing);
    }

    public void goStyleDetails(View view) {
        startActivity(new Intent(getBaseContext(), StyleDetails.class));
        overridePendingTransition(R.anim.slide_in_side, R.anim.does_nothing);
    }

    public void goStockImages(View view) {
        startActivity(new Intent(getBaseContext(), StockImages.class));
        overridePendingTransition(R.anim.slide_in_side, R.anim.does_nothing);
    }
}
