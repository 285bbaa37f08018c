/*
 * Builds a page for each exercise by checking the exercise's class and calling the matching
 * campaign's fragment factory. Live pages are kept in this adapter's own SparseArray through
 * instantiateItem and destroyItem, and getFragment reads from it. Being a
 * FragmentStatePagerAdapter, it destroys pages far from the current one and saves their state, so
 * getFragment returns null for those pages.
 */
package com.garriza.campaign181;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One page per exercise, made by the fragment of the campaign the exercise comes from. Each live
 * page is kept until the pager destroys it, so getFragment(i) returns it, or null.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList exercises;
    /**
     * One map per adapter instance, unlike campaign179's static registeredFragments.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public ExercisePagerAdapter(FragmentManager fm, Context context, ArrayList exercises) {
        // Only the visible page reaches RESUMED, so a page's onResume runs only when it becomes
        // the current page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        // The class checks run in a fixed order. An object that matches none of them is cast to
        // campaign176's Exercise, so an element of any other type throws ClassCastException there.
        Object exercise = exercises.get(position);
        if (exercise instanceof com.example.campaign153.model.Exercise) {
            return com.example.campaign153.ExerciseFragment.newFragment((com.example.campaign153.model.Exercise) exercise);
        } else if (exercise instanceof com.garriza.campaign158.model.Exercise) {
            return com.garriza.campaign158.PagerItemFragment.newInstance((com.garriza.campaign158.model.Exercise) exercise);
        } else if (exercise instanceof com.garriza.campaign171.model.Exercise) {
            return com.garriza.campaign171.PagerItemFragment.newInstance((com.garriza.campaign171.model.Exercise) exercise);
        } else if (exercise instanceof com.garriza.campaign118.model.Exercise) {
            return com.garriza.campaign118.PagerItemFragment.newInstance((com.garriza.campaign118.model.Exercise) exercise);
        } else if (exercise instanceof com.garriza.campaign109.model.Exercise) {
            return com.garriza.campaign109.PagerItemFragment.newInstance((com.garriza.campaign109.model.Exercise) exercise);
        } else {
            return com.garriza.campaign176.ExerciseFragment.newFragment((com.garriza.campaign176.Exercise) exercise);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Stored after super, so the map holds the fragment the pager actually uses, whether
        // restored or new.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a position.
        return exercises == null ? 0 : exercises.size();
    }

    public Fragment getFragment(int position) {
        return registeredFragments.get(position);
    }
}
