/*
 * Supplies a pager with one PagerItemFragment per exercise, built from the list passed in. It also
 * mirrors the live pages into the static MainActivityColor.registeredFragments map, keyed by
 * position. Pages are added when instantiated and removed before the superclass destroys them, so
 * a lookup by position finds only pages that currently exist.
 */
package com.garriza.campaign137;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One PagerItemFragment per exercise; each page is kept in MainActivityColor.registeredFragments
 * while it exists.
 */
public class ExercisePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Exercise> exercises;

    public ExercisePagerAdapter(FragmentManager fm, Context context, ArrayList<Exercise> exercises) {
        // With this behaviour only the visible page reaches the resumed state; neighbouring pages
        // stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds instead of
        // calling getItem, so registering here also covers pages restored that way.
        PagerItemFragment fragment = (PagerItemFragment) super.instantiateItem(container, position);
        MainActivityColor.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removal happens before the superclass tears the page down, so the map stops offering it
        // first.
        MainActivityColor.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return exercises.size();
    }
}
