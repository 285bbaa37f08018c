/*
 * Feeds the slide pager one fragment per exercise, taken from the list given to the constructor.
 */
package com.garriza.campaign110;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One PagerItemFragment per slide. A FragmentPagerAdapter, so MainActivity finds each page by
 * the "android:switcher:" tag.
 */
public class BookPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Exercise> exercises;

    public BookPagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        // With this behaviour only the page on screen is resumed; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @Override
    public int getCount() {
        return exercises.size();
    }
}
