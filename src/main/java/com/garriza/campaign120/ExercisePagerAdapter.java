/*
 * Feeds the exercise pager one PagerItemFragment per Exercise in the list it was given. It also
 * keeps the shared Campp120.registeredFragments map in step with the pager: an entry is added
 * whenever a page object is handed back, and removed before the page is torn down. Other code can
 * then look up a live page by its index.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One PagerItemFragment per exercise. Each live page is kept in Campp120.registeredFragments under
 * its position while it exists.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private ArrayList<Exercise> exercises;

    public ExercisePagerAdapter(FragmentManager fm, Context context, ArrayList<Exercise> exercises) {
        super(fm);
        this.context = context;
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be built before any exercises exist.
        return exercises == null ? 0 : exercises.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state rather than calling getItem, so
        // registration happens here and covers both cases; the cast holds because getItem only
        // builds PagerItemFragment.
        PagerItemFragment fragment = (PagerItemFragment) super.instantiateItem(container, position);
        Campp120.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super destroys the fragment, so a lookup by position finds
        // only pages the pager still holds.
        Campp120.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
