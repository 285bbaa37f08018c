/*
 * Builds one PagerItemFragment per exercise for the campaign 118 pager and mirrors each live page
 * into MainActivity.registeredFragments by position. Because getItemPosition always answers
 * POSITION_NONE, a notifyDataSetChanged after setPagerItems makes the pager drop and rebuild every
 * page. A new list or order therefore shows in full.
 */
package com.garriza.campaign118;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign118.model.Exercise;

import java.util.ArrayList;

/**
 * One PagerItemFragment per exercise. Each live page is kept in MainActivity.registeredFragments
 * under its position while it exists.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Exercise> exercises;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        // The one-argument constructor uses BEHAVIOR_SET_USER_VISIBLE_HINT, so page visibility is
        // reported through setUserVisibleHint instead of by resuming only the current page.
        super(fm);
        this.exercises = exercises;
    }

    /**
     * Replaces the exercises, e.g. after a shuffle; the caller then calls notifyDataSetChanged.
     */
    public void setPagerItems(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @Override
    public int getCount() {
        return exercises == null ? 0 : exercises.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on each change. destroyItem removes the old entry from the map
        // before instantiateItem adds the new one.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Registered here because the base adapter may return a fragment it holds instead of
        // calling getItem.
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
