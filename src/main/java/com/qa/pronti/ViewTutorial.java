package com.qa.pronti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A short in-app tutorial of how Pronti works, opened from Home's drawer (which finishes
 * MainActivity), so leaving it opens MainActivity again.
 */
public class ViewTutorial extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_view_tutorial);
    }

    /**
     * The drawer finished MainActivity, so it is started again here or back would leave the app.
     */
    public void back(View view) {
        this.finish();
        startActivity(new Intent(getBaseContext(), MainActivity.class));
    }
}
