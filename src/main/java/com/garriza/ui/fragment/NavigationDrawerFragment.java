/*
 * Shows the drawer's list, reports each tapped position to the host activity, and opens or closes
 * the drawer on request. The host implements NavigationDrawerCallbacks and calls setUp once the
 * fragment's container is in the activity. Until setUp has run, openDrawer and closeDrawer do
 * nothing and isDrawerOpen reports false. Each tap closes the drawer before the host hears the
 * position.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.garriza.rebook.R;

/**
 * The main screen's navigation drawer: a list whose positions are MainActivity.Menu (0 is the
 * header: profile or login). A tap closes the drawer and tells the host.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the drawer's host.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mCallbacks null, so taps then only
        // close the drawer.
        if (context instanceof NavigationDrawerCallbacks) {
            mCallbacks = (NavigationDrawerCallbacks) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so no reference to the old activity is kept.
        mCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lvDrawer = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Rows come from the ui1_drawer_items string array, so each reported position is an index
        // into that array.
        lvDrawer.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.ui1_drawer_items)));
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeDrawer();
                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(position);
                }
            }
        });
        return lvDrawer;
    }

    /**
     * Joins the fragment (whose view has the given id in the activity) to its drawer layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs the fragment attached and the container already in the activity's view tree, since
        // it is looked up by id.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(drawerView());
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(drawerView());
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(drawerView());
        }
    }

    /**
     * Called only after a check that mDrawerLayout is not null, so the fallback never dereferences
     * a null layout.
     */
    private View drawerView() {
        return mFragmentContainerView != null ? mFragmentContainerView : mDrawerLayout.findViewById(GravityCompat.START);
    }
}
