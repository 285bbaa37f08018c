/*
 * Feeds the ViewPager one PagerItemFragment per exercise. Each page is recorded in MainActivity's
 * static registeredFragments by position when it is instantiated and removed when the pager
 * destroys it, so MainActivity can reach the pages that are currently alive.
 */
package com.garriza.campaign179;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One PagerItemFragment per exercise. FragmentPagerAdapter tags each page with its item id, which
 * MainActivity uses to find it; pages are also kept in MainActivity.registeredFragments.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Exercise> exercises;

    public PagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        super(fm);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        // Only called when the FragmentManager has no fragment yet for this position; otherwise
        // super.instantiateItem reuses the existing one.
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Stored after super, so the map holds the fragment the pager actually uses, whether new
        // or reused.
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super, so the map never points at a page that is being torn down.
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
