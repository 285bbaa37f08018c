/*
 * Feeds a ViewPager with one ExerciseCampaign1140ViewPagerFragment per Exercise, each built from
 * the list the constructor was given.
 */
package com.garriza.campaign1140.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign1140.model.Exercise;
import com.garriza.campaign1140.view.fragment.ExerciseCampaign1140ViewPagerFragment;

import java.util.ArrayList;

/**
 * One picture page per exercise.
 */
public class BookPagerAdapter extends FragmentPagerAdapter {
    /**
     * Assigned, not copied, so the caller's later changes to the list also change what getCount
     * reports.
     */
    private final ArrayList<Exercise> exercises;

    public BookPagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state, while its neighbours stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
        // position runs from 0 to getCount() - 1.
        return ExerciseCampaign1140ViewPagerFragment.newInstance(exercises.get(position));
    }

    @Override
    public int getCount() {
        return exercises.size();
    }
}
