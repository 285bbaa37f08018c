/*
 * Builds chapter pages on demand for MainActivity's ViewPager, giving each ChapterFragment its own
 * chapter plus the campaign-wide language data. It also keeps the shared registeredFragments map
 * in step with the pages the pager currently holds.
 */
package com.garriza.campaign187;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One ChapterFragment per chapter, in the campaign's two languages; the live pages are kept in
 * MainActivity.registeredFragments.
 */
public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    private final CampaignContent content;

    public ChapterPagerAdapter(FragmentManager fm, CampaignContent content) {
        // With this behaviour only the page on screen is resumed; neighbouring pages the pager
        // keeps stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.content = content;
    }

    @Override
    public Fragment getItem(int position) {
        // getLanguages() builds a fresh list of names for each page created.
        return ChapterFragment.newFragment(content.getChapterContents().get(position), content.getLanguageList(),
                content.getDefault_lang(), content.getDefault_lang_code(), content.getSecond_lang(), content.getSecond_lang_code(),
                content.getLanguages(), content.getOn_tap());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state without calling
        // getItem, so registering here covers both new and restored pages.
        ChapterFragment fragment = (ChapterFragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass destroys the page, so the map never points at
        // a destroyed fragment.
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return content.getChapterContents() == null ? 0 : content.getChapterContents().size();
    }
}
