/*
 * Builds the catalog result list from the launching intent's extras and pairs it with the filter
 * drawer. The search type and the advanced-search flag decide which list fragment is used. On a
 * fresh start both fragments are added under fixed tags; after recreation they are found again by
 * those tags, so the tags tie the two paths together. The drawer's search action is forwarded to
 * whichever list fragment is present. Back closes an open drawer before leaving, while the up
 * button finishes the screen.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.garriza.model.Publisher;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogFragment;
import com.garriza.ui.fragment.FilterDrawerFragment;
import com.garriza.ui.fragment.NewSearchFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;

import java.util.ArrayList;

/**
 * The list of catalog books for one search: a typed search (search_type 2) is shown by
 * NewSearchFragment, which keeps its search box; a series, class, subject or advanced search by
 * CatalogFragment. FilterDrawerFragment sits in the drawer, and a search made there refreshes the
 * list.
 */
public class CatalogActivity extends BaseActivity implements OnFragmentInteractionListener {

    /**
     * Intent extra keys read in onCreate; FilterActivity writes the same key strings as literals,
     * so renaming one here without changing it there breaks that caller.
     */
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_PUBLISHER_ID = "publisher_id";
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String PARAM_BOOK_SERIES_ID = "book_series_id";
    public static final String PARAM_SEARCH_FROM = "search_from";
    public static final String PARAM_SEARCH_STORE_TYPE = "search_store_type";
    public static final String PARAM_CLASS = "class";
    public static final String PARAM_SUBJECT = "subject";
    public static final String PARAM_SUBJECT_ID = "subject_id";
    public static final String PARAM_JSON_DATA = "json_data";
    public static final String PARAM_IS_FROM_ADVANCED_SEARCH = "is_from_advanced_search";

    /**
     * The search_type value for a typed query; it is also the type passed to refreshData for every
     * drawer search, whatever type the screen was opened with.
     */
    private static final int SEARCH_TYPE_QUERY = 2;

    /**
     * Assigned on both onCreate paths; read by back handling and by drawer searches.
     */
    private FilterDrawerFragment filterDrawerFragment;
    /**
     * Either a NewSearchFragment or a CatalogFragment, held as Fragment, so onFragmentInteraction
     * must check its type before refreshing.
     */
    private Fragment listFragment;
    /**
     * Class, subject and subject id from the extras are kept so that a drawer search refreshes
     * with the same class and subject; only the query and publisher come from the drawer.
     */
    private String myClass;
    private String subject;
    private int subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);
        setupActionBar(getString(R.string.search));

        // Every caller puts publisher_id as an int; the fragments carry it as a long.
        String query = getIntent().getStringExtra(PARAM_QUERY);
        long publisherId = getIntent().getIntExtra(PARAM_PUBLISHER_ID, 0);
        int searchType = getIntent().getIntExtra(PARAM_SEARCH_TYPE, 0);
        long bookSeriesId = getIntent().getLongExtra(PARAM_BOOK_SERIES_ID, 0);
        String searchFrom = getIntent().getStringExtra(PARAM_SEARCH_FROM);
        int searchStoreType = getIntent().getIntExtra(PARAM_SEARCH_STORE_TYPE, 0);
        myClass = getIntent().getStringExtra(PARAM_CLASS);
        subject = getIntent().getStringExtra(PARAM_SUBJECT);
        subjectId = getIntent().getIntExtra(PARAM_SUBJECT_ID, 0);
        String jsonData = getIntent().getStringExtra(PARAM_JSON_DATA);
        int isFromAdvancedSearch = getIntent().getIntExtra(PARAM_IS_FROM_ADVANCED_SEARCH, 0);
        // A missing search_from falls back to normal_search, the same value FilterActivity sends.
        if (searchFrom == null) {
            searchFrom = "normal_search";
        }

        // Fragments are created only on a fresh start; after recreation the fragment manager
        // restores them, and adding them again would stack duplicates in the containers.
        if (savedInstanceState == null) {
            // Worked case: FilterActivity sends search_type 2 with is_from_advanced_search 1, so
            // it lands in CatalogFragment; only a typed search with the flag at 0 gets
            // NewSearchFragment.
            if (searchType == SEARCH_TYPE_QUERY && isFromAdvancedSearch == 0) {
                listFragment = NewSearchFragment.newInstance(query, publisherId, 0, 0, searchType, bookSeriesId, myClass, subject,
                        subjectId, searchFrom, null, jsonData, isFromAdvancedSearch, 0, searchStoreType);
            } else {
                listFragment = CatalogFragment.newInstance(query, publisherId, 0, 0, searchType, bookSeriesId, myClass, subject,
                        subjectId, searchFrom, null, jsonData, isFromAdvancedSearch, 0, searchStoreType);
            }
            filterDrawerFragment = FilterDrawerFragment.newInstance();
            // commitNow adds both fragments synchronously, so they are attached before setUp is
            // called on the drawer fragment below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_catalog, listFragment, "CatalogList")
                    .add(R.id.filter_drawer, filterDrawerFragment, FilterDrawerFragment.TAG)
                    .commitNow();
        } else {
            // The restored fragments are found by the same tags used in the add above; changing
            // the tag on one side alone leaves the field null.
            listFragment = getSupportFragmentManager().findFragmentByTag("CatalogList");
            filterDrawerFragment = (FilterDrawerFragment) getSupportFragmentManager().findFragmentByTag(FilterDrawerFragment.TAG);
        }
        // Called on both paths, because a recreated activity has a new drawer layout view to hand
        // to the drawer fragment; the publisher list starts empty.
        filterDrawerFragment.setUp(R.id.filter_drawer, (DrawerLayout) findViewById(R.id.drawer_layout_catalog), new ArrayList<Publisher>());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer and consumes the press; only with the drawer closed does the
        // screen go back.
        if (filterDrawerFragment != null && filterDrawerFragment.isDrawerOpen()) {
            filterDrawerFragment.closeDrawer();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onFragmentInteraction(String tag, int action) {
        // Only the drawer's search action is handled; any other tag or action is ignored.
        if (FilterDrawerFragment.TAG.equals(tag) && action == FilterDrawerFragment.ACTION_SEARCH) {
            String query = filterDrawerFragment.getQuery();
            long publisherId = filterDrawerFragment.getPublisherId();
            // If the list fragment is neither type, for example null after a failed tag lookup,
            // the search is dropped.
            if (listFragment instanceof NewSearchFragment) {
                ((NewSearchFragment) listFragment).refreshData(query, publisherId, myClass, subject, subjectId, SEARCH_TYPE_QUERY);
            } else if (listFragment instanceof CatalogFragment) {
                ((CatalogFragment) listFragment).refreshData(query, publisherId, myClass, subject, subjectId, SEARCH_TYPE_QUERY);
            }
        }
    }
}
