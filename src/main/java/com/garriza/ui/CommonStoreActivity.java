/*
 * Hosts a store tab fragment for the store type passed in the intent, titled with the passed title
 * or, when none is given, the default store string.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.FragmentStoreCommonTab;

/**
 * The store of one home-menu entry: extra "STORE_TYPE" picks the store, "ACTIVITY_TITLE" names it.
 */
public class CommonStoreActivity extends BaseActivity {

    public static final String PARAM_STORE_TYPE = "STORE_TYPE";
    public static final String PARAM_ACTIVITY_TITLE = "ACTIVITY_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        String title = getIntent().getStringExtra(PARAM_ACTIVITY_TITLE);
        setupActionBar(title == null ? getString(R.string.store) : title);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, so adding it again would show two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_store, FragmentStoreCommonTab.newInstance(getIntent().getIntExtra(PARAM_STORE_TYPE, 0)))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
