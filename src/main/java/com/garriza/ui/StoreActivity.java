package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.FragmentStoreTab;

/**
 * The book store: showcase, categories and shelves of the AR books, in FragmentStoreTab.
 */
public class StoreActivity extends BaseActivity {

    private static final String AR_BOOKS = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setupActionBar(getString(R.string.store));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_store, FragmentStoreTab.newInstance(AR_BOOKS))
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
