package com.garriza.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens (not the campaigns').
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shows the title in the action bar with the up button; the screen handles android.R.id.home.
     */
    protected void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }
}
