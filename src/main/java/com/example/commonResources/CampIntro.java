/*
 * Shows a fixed count of full-screen slides in a ViewPager and closes itself when done, so control
 * falls back to the screen that started it. Both counts come from intent extras that default to 0.
 * Slide images are looked up by resource name at run time, and a slide whose drawable is missing
 * shows its position as text instead.
 */
package com.example.commonResources;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.rebook.R;

/**
 * A campaign's intro slides: extras "campName" (the campaign number) and "noOfIntoSlides". Slide i
 * (from 1) is the drawable camp<campName>_intro_<i>. Next walks through them, the last Next or
 * Skip returns to the campaign.
 */
public class CampIntro extends AppCompatActivity {

    private ViewPager viewPager;
    private int campName;
    private int noOfIntroSlides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_camp_intro);
        campName = getIntent().getIntExtra("campName", 0);
        noOfIntroSlides = getIntent().getIntExtra("noOfIntoSlides", 0);
        // The action bar is hidden only when the theme provides one at all.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        viewPager = findViewById(R.id.vp_camp_intro);
        viewPager.setAdapter(new IntroAdapter());
        Button btnSkip = findViewById(R.id.btn_intro_skip);
        Button btnNext = findViewById(R.id.btn_intro_next);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next advances until the last slide and then finishes. Example with 3 slides: on
                // items 0 and 1 it moves on, and on item 2 the check 2 < 2 fails and the screen
                // closes; with 0 slides the first tap closes it.
                if (viewPager.getCurrentItem() < noOfIntroSlides - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The campaign behind skipped its own pause work while the intro was open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataHolder.getInstance().setCampIntroLaunchedOnce(false);
    }

    private class IntroAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return noOfIntroSlides;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the slide view itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View slide;
            // getIdentifier returns 0 when no drawable has that name; position is 0-based, hence
            // the + 1.
            int resId = getResources().getIdentifier("camp" + campName + "_intro_" + (position + 1), "drawable", getPackageName());
            if (resId != 0) {
                ImageView imageView = new ImageView(CampIntro.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(resId);
                slide = imageView;
            } else {
                TextView textView = new TextView(CampIntro.this);
                textView.setGravity(Gravity.CENTER);
                // Placeholder such as "2 / 3" for the second of three slides.
                textView.setText((position + 1) + " / " + noOfIntroSlides);
                slide = textView;
            }
            container.addView(slide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing each view the pager discards leaves only the slides near the current one in
            // the container.
            container.removeView((View) object);
        }
    }
}
