/*
 * Supplies a ViewPager with one AudioFragment per exercise, each given its exercise, position and
 * the campaign name. It mirrors the live pages into the shared MainActivity.registeredFragments
 * map so they can be looked up by position.
 */
package com.garriza.campaign144;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One AudioFragment per exercise. Pages that exist are kept in MainActivity.registeredFragments
 * by position.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Exercise> exercises;
    private String campaignName;

    public PagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises, String campaignName) {
        super(fm);
        this.exercises = exercises;
        this.campaignName = campaignName;
    }

    @Override
    public Fragment getItem(int position) {
        return AudioFragment.newFragment(exercises.get(position), position, campaignName);
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state instead of calling getItem, so
        // registering its result keeps the map pointing at the page actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super tears the page down, so lookups never return a destroyed page.
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page at this position, or null if it does not exist now.
     */
    public AudioFragment getFragment(int position) {
        return (AudioFragment) MainActivity.registeredFragments.get(position);
    }
}
