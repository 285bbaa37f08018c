/*
 * Turns a list of exercises into pager pages and records each fragment the pager instantiates,
 * keyed by position. The pager asks instantiateItem for a page, and the base class either reuses a
 * fragment the FragmentManager already holds or calls getItem to build one. Either way the result
 * is stored, so the map also covers fragments restored after recreation.
 */
package com.example.campaign153;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.campaign153.model.Exercise;

import java.util.ArrayList;

/**
 * One ExerciseFragment per exercise. Every page created so far stays registered, so
 * getFragment(i) returns the live fragment of a page that has been shown, or null.
 */
public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> exercises;
    private SparseArray<ExerciseFragment> createdFragments = new SparseArray<ExerciseFragment>();

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        // With this behaviour only the page on screen is resumed; the neighbouring pages the pager
        // keeps stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        return ExerciseFragment.newFragment(exercises.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ExerciseFragment fragment = (ExerciseFragment) super.instantiateItem(container, position);
        createdFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return exercises == null ? 0 : exercises.size();
    }

    public ExerciseFragment getFragment(int position) {
        return createdFragments.get(position);
    }

    public int getTotalCreatedFragment() {
        return createdFragments.size();
    }
}
