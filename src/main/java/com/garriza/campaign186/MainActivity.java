/*
 * Shows a campaign's questions one per page in a ViewPager, with arrow buttons to move between
 * pages and a check button for the page on screen. onCreate takes the parsed CampData from the
 * launching intent and finishes at once if it or its questions are missing. A page-change listener
 * keeps selectedItem and the arrows' visibility current. The check button finds the current page
 * in the static registeredFragments map that ExercisePagerAdapter fills. The shared audio player
 * is released when the activity is destroyed.
 */
package com.garriza.campaign186;

import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign186.Model.CampData;

/**
 * Campaign 186: a pager of questions whose rows are matched to answers; the check button checks
 * the question on screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The pages the pager has created, by position (filled by ExercisePagerAdapter).
     */
    static SparseArray<PagerItemFragment> registeredFragments = new SparseArray<PagerItemFragment>();

    private CampData campData;
    private ViewPager mPager;
    private ImageButton ibLeft, ibRight;
    /**
     * The pager's current page; it starts at 0 to match the pager's first page and afterwards
     * changes only in onPageSelected.
     */
    private int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main186);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getQuestions() == null) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The map is static, so pages registered by an earlier instance of this activity are
        // dropped before the new adapter registers its own.
        registeredFragments.clear();
        showActionBar();
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        findViewById(R.id.btCheck).setOnClickListener(this);
        mPager = findViewById(R.id.viewPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                updateArrows();
            }
        });
        mPager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager(), campData.getQuestions(), campData.getSubQuestions()));
        // onPageSelected does not fire for the first page, so the arrows are set once here.
        updateArrows();
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        ((TextView) view.findViewById(R.id.tvHead)).setText(Html.fromHtml(campData.getCampaignName()));
        view.findViewById(R.id.ibHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The shared action-bar layout's video, mode and reset buttons are hidden on this screen.
        view.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_change_campaign_mode).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_reset_page).setVisibility(View.GONE);
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void updateArrows() {
        ibLeft.setVisibility(selectedItem > 0 ? View.VISIBLE : View.INVISIBLE);
        // Example: with 3 questions, page 0 shows only the right arrow and page 2 only the left; a
        // single question hides both arrows.
        ibRight.setVisibility(selectedItem < campData.getQuestions().size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLeft) {
            // An arrow is hidden at the matching end, so it cannot be pressed there and this move
            // stays in range.
            mPager.setCurrentItem(selectedItem - 1);
        } else if (id == R.id.ibRight) {
            mPager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.btCheck) {
            PagerItemFragment fragment = registeredFragments.get(selectedItem);
            // Does nothing when the current page has no registered fragment yet or its view has
            // not been created.
            if (fragment != null && fragment.getView() != null) {
                fragment.onCheckButtonClick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
