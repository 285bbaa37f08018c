/*
 * Gives the question pager one PagerItemFragment per question, built from the question and the
 * SubQuestions at the same index. It also keeps MainActivity.registeredFragments matched to the
 * pages that exist. Each instantiated page is registered under its position and removed when it is
 * destroyed, which is how the check button finds the page on screen.
 */
package com.garriza.campaign186;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;

/**
 * One PagerItemFragment per question; the live pages are kept in MainActivity.registeredFragments.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Question> questions;
    private ArrayList<SubQuestions> subQuestions;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Question> questions, ArrayList<SubQuestions> subQuestions) {
        // Only the visible page is moved to the resumed state; the pages kept beside it stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.questions = questions;
        this.subQuestions = subQuestions;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItemFragment.newInstance(questions.get(position), subQuestions.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Registration happens here and not in getItem, because the super call can return a
        // fragment the manager already holds instead of calling getItem.
        PagerItemFragment fragment = (PagerItemFragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null question list counts as no pages.
        return questions == null ? 0 : questions.size();
    }
}
