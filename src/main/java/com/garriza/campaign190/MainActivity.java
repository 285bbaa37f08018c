/*
 * The campaign 190 screen. It takes the parsed CampData from the launching Intent, builds a custom
 * action bar showing the campaign name, and pages through the exercises with a ViewPager and left
 * and right arrows. Arrow clicks only move the pager, so the page-change listener alone keeps
 * selectedItem, the arrow visibility and the audio in step. Audio goes through the shared
 * PlayingAudio instance: it is paused in onPause and released on a page change and in onDestroy.
 * The microphone permission result is passed on to the page at selectedItem through
 * registeredFragments.
 */
package com.garriza.campaign190;

import android.content.pm.PackageManager;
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
import com.garriza.campaign190.model.CampData;

/**
 * Campaign 190: a pager of texts to read aloud; the page listens to the reader and colours the
 * text right or wrong, and can play the text's recording.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The request code the pages ask for the microphone with.
     */
    private static final int MY_PERMISSIONS_RECORD_AUDIO = 1;

    /**
     * The pages the pager has created, by position (filled by ExercisePagerAdapter).
     */
    static SparseArray<PagerItemFragment> registeredFragments = new SparseArray<PagerItemFragment>();

    private CampData campData;
    private ViewPager mPager;
    private ImageButton ibLeft, ibRight;
    /**
     * The index of the page on screen. Only the page-change listener changes it, and it is read
     * for the arrows and for routing the permission result.
     */
    private int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main190);
        // This can be null because CampaignLauncher passes on whatever JSONParser returned,
        // including null.
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // registeredFragments is static and outlives this activity, so clearing it drops entries
        // left by an earlier instance before the new adapter registers its pages.
        registeredFragments.clear();
        showActionBar();
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        mPager = findViewById(R.id.viewPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                // Stops the previous page's recording so it does not keep playing over the new
                // page.
                PlayingAudio.getInstance().releaseMediaPlayer();
                updateArrows();
            }
        });
        mPager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager(), campData.getExercises()));
        // Also called once after setAdapter, so the arrows are right for the first page before any
        // page change.
        updateArrows();
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so the activity's theme must provide
        // an action bar.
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
        // The layout's video, mode-change and page-reset buttons have no use in this campaign, so
        // they are hidden.
        view.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_change_campaign_mode).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_reset_page).setVisibility(View.GONE);
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Plays a recording (a path or uri).
     */
    public void playMediaFile(String uri) {
        // No completion callback is passed, so nothing runs when playback ends.
        PlayingAudio.getInstance().playMediaPlayer(uri, null);
    }

    /**
     * The page asks for the microphone through this screen: once granted, the page on screen starts
     * listening.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since the request asks for one permission. A denied
        // request, or a cancelled one with empty results, does nothing.
        if (requestCode == MY_PERMISSIONS_RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PagerItemFragment fragment = registeredFragments.get(selectedItem);
            // The page on screen may be missing from registeredFragments or detached, for example
            // if the user swiped away while the dialog was open.
            if (fragment != null && fragment.isAdded()) {
                fragment.startRecording();
            }
        }
    }

    private void updateArrows() {
        ibLeft.setVisibility(selectedItem > 0 ? View.VISIBLE : View.INVISIBLE);
        // For example, with 3 exercises the right arrow shows on pages 0 and 1 and is hidden on
        // page 2. INVISIBLE keeps each arrow's layout space.
        ibRight.setVisibility(selectedItem < campData.getExercises().size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibLeft) {
            // The arrows are hidden at either end, so the target index stays in range;
            // ViewPager.setCurrentItem also clamps it.
            mPager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            mPager.setCurrentItem(selectedItem + 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing rather than releasing keeps the current recording, so the user can resume it;
        // onDestroy releases it.
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
