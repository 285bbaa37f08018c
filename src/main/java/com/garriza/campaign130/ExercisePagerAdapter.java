/*
 * Builds one ExerciseFragment per matching page. It records each live fragment by position in
 * MainActivity's static registeredFragments, adding in instantiateItem and removing in
 * destroyItem. MainActivity.resetExercise walks that map to clear the boxes on screen.
 */
package com.garriza.campaign130;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One ExerciseFragment per matching page; the live pages are kept in MainActivity.registeredFragments.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Exercises> exercises;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercises> exercises) {
        // With this behaviour only the page on screen reaches the resumed state; neighbouring
        // pages kept by the pager stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        return ExerciseFragment.newFragment(exercises.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Also covers fragments restored from saved state; the cast holds because getItem only
        // creates ExerciseFragment.
        ExerciseFragment fragment = (ExerciseFragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super destroys the fragment, so resetExercise only visits pages the pager
        // still holds.
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return exercises == null ? 0 : exercises.size();
    }
}
