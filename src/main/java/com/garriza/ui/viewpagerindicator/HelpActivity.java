/*
 * Shows the help slides in a pager, one text view per entry of a string array, with a "position /
 * total" label that follows the selected page. The bar title comes from the "title" extra, else
 * the help string, and the bar's up arrow acts as back.
 */
package com.garriza.ui.viewpagerindicator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.rebook.R;

/**
 * The help slides: one page per entry of the help text array, with "n / total" under the pager.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        String title = getIntent().getStringExtra("title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title != null ? title : getString(R.string.help));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final String[] slides = getResources().getStringArray(R.array.ui1_help_slides);
        final TextView tvIndicator = findViewById(R.id.tv_help_indicator);
        ViewPager vpHelp = findViewById(R.id.vp_help);
        // The pager builds pages on demand; each page's object is the view itself, which is why
        // isViewFromObject compares by identity and destroyItem removes it directly.
        vpHelp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without attaching and then added by hand, because instantiateItem must
                // add the view to the container itself.
                TextView slide = (TextView) LayoutInflater.from(HelpActivity.this).inflate(R.layout.item_help_slide, container, false);
                slide.setText(slides[position]);
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vpHelp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0: the third of five slides shows "3 / 5".
                tvIndicator.setText((position + 1) + " / " + slides.length);
            }
        });
        // The label starts at the first page and the listener handles later changes; an empty
        // array gives "1 / 0".
        tvIndicator.setText("1 / " + slides.length);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
