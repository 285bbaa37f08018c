/*
 * Reads CampData from the launching Intent, builds a ViewPager of ExerciseFragment pages and keeps
 * the left and right arrows in step with the current page. The static registeredFragments map,
 * filled by ExercisePagerAdapter, lets resetExercise clear the pages on screen while also clearing
 * every row's stored drop. A swipe past the last page shows a done dialog. Its response callbacks
 * come back through the CommonResourceCommunicator and Communicator methods at the bottom, and the
 * reset dialog's yes answer leads to resetExercise.
 */
package com.garriza.campaign130;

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

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.util.ArrayList;

/**
 * Campaign 130: pages of pictures to match; on each page the left pictures are dragged onto the
 * boxes beside the right pictures.
 */
public class MainActivity extends AppCompatActivity implements Communicator, CommonResourceCommunicator, View.OnClickListener {

    /**
     * The pages the pager has created, by position (filled by ExercisePagerAdapter).
     */
    static SparseArray<ExerciseFragment> registeredFragments = new SparseArray<ExerciseFragment>();

    private CampData campData;
    private ArrayList<Exercises> pages;
    private CustomViewPagerEndSwipe mPager;
    private ImageButton ibLeft, ibRight;
    /**
     * Tracks the pager's current page; onPageSelected keeps it updated, and the arrows and arrow
     * clicks read it.
     */
    private int selectedItem = 0;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main130);
        // The extra can be null because JSONParser returns null on malformed content.
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercise() == null) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        pages = campData.getExercise();
        // The map is static and outlives a previous instance of this screen, so it is emptied
        // before the new adapter fills it.
        registeredFragments.clear();
        showActionBar();
        myCustomDialog = new MyCustomDialog(this, getString(R.string.done_indicator_title), getString(R.string.done_indicator_msg),
                getString(R.string.done_indicator_btnFirstText), getString(R.string.done_indicator_btnSecondText), true);
        // Not cancelable, so the dialog closes only through responseOnFirstBtn or
        // responseOnSecondBtn, which dismiss it.
        myCustomDialog.setCancelable(false);

        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        mPager = findViewById(R.id.viewPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                // Arrows are refreshed on every page change, whether by swipe, arrow click or
                // reset.
                updateArrows();
            }
        });
        mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // Only for campaigns with more than one page, and only when not already showing,
                // so repeated swipes at the end do not show it again or restart its audio.
                if (pages.size() > 1 && !myCustomDialog.isShowing()) {
                    myCustomDialog.show();
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
        mPager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager(), pages));
        // Sets the arrows for page 0 before any page change fires; with a single page both arrows
        // stay hidden.
        updateArrows();
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        ((TextView) view.findViewById(R.id.tvHead)).setText(Html.fromHtml(campData.getCampaign_name()));
        view.findViewById(R.id.ibHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The video and mode buttons of the shared action bar layout are hidden on this screen.
        view.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_change_campaign_mode).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_reset_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; dialogResponseOnYes dismisses whichever one
                // is held here.
                filterDialog = new FilterDialog(MainActivity.this, getString(R.string.re_start_title_activity),
                        getString(R.string.re_start_message_activity), true, DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
                filterDialog.show();
            }
        });
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void updateArrows() {
        ibLeft.setVisibility(selectedItem > 0 ? View.VISIBLE : View.INVISIBLE);
        // For example, with 3 pages and selectedItem 2, the left arrow shows and the right arrow
        // is hidden.
        ibRight.setVisibility(selectedItem < pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibLeft) {
            // setCurrentItem fires onPageSelected, which updates selectedItem and the arrows; the
            // hidden arrows at the ends keep the index in range.
            mPager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            mPager.setCurrentItem(selectedItem + 1);
        }
    }

    /**
     * Empties the boxes of the pages on screen, then every row's drop, and goes back to the first
     * page.
     */
    public void resetExercise() {
        for (int i = 0; i < registeredFragments.size(); i++) {
            ExerciseFragment fragment = registeredFragments.valueAt(i);
            // Pages in the map whose view is gone are skipped, since there are no boxes to clear.
            if (fragment != null && fragment.getView() != null) {
                fragment.resetFragment();
            }
        }
        // Clears the stored drops on every page, including pages the pager has not created or has
        // destroyed.
        for (Exercises page : pages) {
            for (Exercise row : page.getExercises()) {
                row.setTargetIndex(-1);
                row.setDragItemIndex(-1);
                row.setUserAnswer("");
            }
        }
        // Returns to the first page after the data is cleared.
        mPager.setCurrentItem(0);
    }

    @Override
    public void communicate() {
    }

    @Override
    public void dialogResponseOnYes() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
        // Resets only after the dialog is dismissed, so the pager jump to page 0 happens with the
        // dialog closed.
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {
    }

    @Override
    public void updateResource() {
    }

    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
        // The first button closes the done dialog and starts over from page 0 without clearing the
        // answers.
        mPager.setCurrentItem(0);
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared PlayingAudio player, such as one started by the done dialog's audio.
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
