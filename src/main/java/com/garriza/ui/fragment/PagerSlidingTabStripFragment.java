/*
 * Builds one tab page per title in ui1_tab_titles, created lazily by a FragmentPagerAdapter on the
 * child fragment manager and linked to a TabLayout. The host activity hears the menu button as TAG
 * with OPEN_DRAWER. setSelectedTab and getSelectedTab act on the pager once the view exists.
 * launchCamera stands apart: it starts the scanner for the last stored book.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.ui.MainActivity;
import com.garriza.ui.view.NonSwipeableViewPager;
import com.garriza.util.MyUtils;
import com.google.android.material.tabs.TabLayout;
import com.nortavel.ImageTargetActivity;

/**
 * The main screen's tabs (MainActivity.PagerMenu): home, search, my books and my pages, in a
 * pager under a tab strip. The menu button asks the host to open the drawer.
 */
public class PagerSlidingTabStripFragment extends Fragment {

    public static final String TAG = "PagerSlidingTabStripFragment";
    private static final String ARG_POSITION = "position";
    /**
     * The action code the host receives when the menu button is pressed.
     */
    private static final int OPEN_DRAWER = 1;

    private NonSwipeableViewPager pager;
    private OnFragmentInteractionListener mListener;
    private int selectedCharacter = -1;

    /**
     * The position is the tab shown first, read back in onViewCreated.
     */
    public static PagerSlidingTabStripFragment newInstance(int position) {
        PagerSlidingTabStripFragment fragment = new PagerSlidingTabStripFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without an OnFragmentInteractionListener host, the menu button does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_sliding_tab_strip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String[] titles = getResources().getStringArray(R.array.ui1_tab_titles);
        pager = view.findViewById(R.id.pager);
        // A limit of one less than the page count keeps every page alive once created. With 4
        // titles, 3 pages are kept beside the current one, so switching tabs never destroys a
        // page.
        pager.setOffscreenPageLimit(titles.length - 1);
        // With this behaviour only the visible page is resumed; the others stop at STARTED.
        // getItem runs only for a position whose page the child manager does not hold yet.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than SEARCH, MYBOOKS or MYPAGES gets the home page.
                switch (position) {
                    case MainActivity.PagerMenu.SEARCH:
                        return SearchCatalogFragment.newInstance();
                    case MainActivity.PagerMenu.MYBOOKS:
                        return MyBooksFragment.newInstance();
                    case MainActivity.PagerMenu.MYPAGES:
                        return MyTagsFragment.newInstance(position);
                    default:
                        return HomeFragmentNew.newInstance();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabs = view.findViewById(R.id.tabs);
        // Builds one tab per page from getPageTitle and keeps the tab selection and the pager in
        // step.
        tabs.setupWithViewPager(pager);
        ImageButton ibDrawer = view.findViewById(R.id.ib_drawer);
        ibDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFragmentInteraction(TAG, OPEN_DRAWER);
                }
            }
        });
        // Runs after the adapter is set, as setCurrentItem needs it. A missing key falls back to
        // the first tab.
        if (getArguments() != null) {
            pager.setCurrentItem(getArguments().getInt(ARG_POSITION, 0));
        }
    }

    /**
     * Ignored before the view exists.
     */
    public void setSelectedTab(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * Reports 0 before the view exists.
     */
    public int getSelectedTab() {
        return pager != null ? pager.getCurrentItem() : 0;
    }

    /**
     * Keeps the character picked on the tabs (-1: none).
     */
    public void updateCharacter(int character) {
        selectedCharacter = character;
    }

    /**
     * Opens the scanner for the book opened last.
     */
    public void launchCamera(Activity activity) {
        // The first element of retrieveBook's result is the book. Null means there is no book to
        // scan, and only a toast appears.
        Book book = (Book) MyUtils.retrieveBook(activity)[0];
        if (book == null) {
            Toast.makeText(activity, R.string.ui1_no_book_to_scan, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(activity, ImageTargetActivity.class);
        // The book travels as an Intent extra, so Book must be Parcelable or Serializable.
        intent.putExtra("book", book);
        activity.startActivity(intent);
    }
}
