/*
 * Pages through the exercise's option texts in a ViewPager. It inflates one text view per page and
 * removes that view again when the pager drops the page.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garriza.campaign175.Model.Exercise;

/**
 * One page per question text of the exercise (its options), shown under the grid.
 */
public class OptionsPagerAdapter extends PagerAdapter {

    private Context context;
    private Exercise exercise;

    public OptionsPagerAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
    }

    @Override
    public int getCount() {
        // A null option list gives zero pages instead of failing.
        return exercise.getOptions() == null ? 0 : exercise.getOptions().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.options_pager_item175, container, false);
        TextView tvOption = (TextView) view.findViewById(R.id.tvOption);
        // The text is read as HTML, so tags in the content render as formatting.
        tvOption.setText(Html.fromHtml(exercise.getOptions().get(position)));
        // The page must be added to the container here; the pager does not add the view itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so a page matches its
        // key only by identity.
        return view == object;
    }
}
