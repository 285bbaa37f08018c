/*
 * Shows a parcelled CampaignContent as a swipeable pager of chapters, with left and right arrows
 * and an end-of-campaign dialog. onCreate reads the content from the Intent and leaves at once if
 * it is missing. It then builds the action bar, the dialog, the arrow listeners and, last, the
 * adapter. pageSelectedIndex is updated only by the pager's page listener, and the arrows,
 * swipePage and updateArrows all work from it.
 */
package com.garriza.campaign187;

import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;

/**
 * Campaign 187: chapters of pictures with their text in two languages; a tab per language.
 */
public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator, View.OnClickListener {

    /**
     * The pages the pager has created, by position (filled by ChapterPagerAdapter).
     */
    static SparseArray<ChapterFragment> registeredFragments = new SparseArray<ChapterFragment>();

    private CampaignContent campaignContent;
    private CustomViewPagerEndSwipe mPager;
    private ImageView ivLeftSwipe, ivRightSwipe;
    private int pageSelectedIndex = 0;
    private MyCustomDialog myCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp187_activity);
        campaignContent = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Leaving before any view setup matters, because showActionBar and updateArrows both read
        // campaignContent; a failed JSON parse arrives here as null.
        if (campaignContent == null || campaignContent.getChapterContents() == null) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The map is static and outlives a single activity, so clearing it drops pages registered
        // by an earlier run before the new adapter fills it.
        registeredFragments.clear();
        showActionBar();
        myCustomDialog = new MyCustomDialog(this, getString(R.string.done_indicator_title), getString(R.string.done_indicator_msg),
                getString(R.string.done_indicator_btnFirstText), getString(R.string.done_indicator_btnSecondText), true);
        // Not cancelable, so back or an outside touch does not close it; the two button callbacks
        // below dismiss it.
        myCustomDialog.setCancelable(false);

        ivLeftSwipe = findViewById(R.id.ivLeftSwipe);
        ivRightSwipe = findViewById(R.id.ivRightSwipe);
        ivLeftSwipe.setOnClickListener(this);
        ivRightSwipe.setOnClickListener(this);
        mPager = findViewById(R.id.pager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageSelectedIndex = position;
                updateArrows();
            }
        });
        mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // The end dialog needs at least two chapters, so swiping past a single chapter
                // does nothing. The isShowing check keeps repeated swipes from reopening the
                // dialog and replaying its audio.
                if (campaignContent.getChapterContents().size() > 1 && !myCustomDialog.isShowing()) {
                    myCustomDialog.show();
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
        mPager.setAdapter(new ChapterPagerAdapter(getSupportFragmentManager(), campaignContent));
        // Sets the arrows for page 0, since no page change has been reported yet; with one chapter
        // both arrows stay hidden.
        updateArrows();
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.camp187_colorPrimary));
        View view = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        ((TextView) view.findViewById(R.id.tvHead)).setText(Html.fromHtml(campaignContent.getCampaign_name()));
        view.findViewById(R.id.ibHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_change_campaign_mode).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_reset_page).setVisibility(View.GONE);
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Turns to the next chapter (a tap on the picture when the content says so).
     */
    public void swipePage() {
        // Past the last chapter, ViewPager clamps the index to the last page, so this never leaves
        // the pager.
        mPager.setCurrentItem(pageSelectedIndex + 1);
    }

    private void updateArrows() {
        // INVISIBLE keeps the arrows' space in the layout. With three chapters, page 0 hides the
        // left arrow and page 2 hides the right one, as 2 < 3 - 1 is false.
        ivLeftSwipe.setVisibility(pageSelectedIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        ivRightSwipe.setVisibility(pageSelectedIndex < campaignContent.getChapterContents().size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivLeftSwipe) {
            mPager.setCurrentItem(pageSelectedIndex - 1);
        } else if (v.getId() == R.id.ivRightSwipe) {
            mPager.setCurrentItem(pageSelectedIndex + 1);
        }
    }

    /**
     * The first button restarts the campaign from chapter 0; the second only closes the dialog and
     * leaves the pager on the last page.
     */
    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
        mPager.setCurrentItem(0);
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared PlayingAudio player once the screen is gone.
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
