/*
 * Gives the pager one ChapterFragment per slide, each made with the same tap type. It also keeps
 * MainActivity's static map in step with the pages the pager holds.
 */
package com.garriza.campaign114;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One ChapterFragment per slide; each page is kept in MainActivity.registeredFragments while it
 * exists.
 */
public class ChapterPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<ChapterContent> chapterContents;
    private final String tapType;

    public ChapterPagerAdapter(Context context, FragmentManager fm, ArrayList<ChapterContent> chapterContents, String tapType) {
        // Only the visible slide is resumed; the others stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.chapterContents = chapterContents;
        this.tapType = tapType;
    }

    @Override
    public Fragment getItem(int position) {
        // Runs only when the fragment manager has no fragment for this position yet;
        // instantiateItem below reuses existing ones.
        return ChapterFragment.newFragment(chapterContents.get(position), tapType);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty one shows no pages.
        return chapterContents.size();
    }
}
