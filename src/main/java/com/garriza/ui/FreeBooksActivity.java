package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.FreeBooksFragment;

/**
 * The free books, in FreeBooksFragment.
 */
public class FreeBooksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setupActionBar(getString(R.string.free_books));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_store, FreeBooksFragment.newInstance(null, 0))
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
