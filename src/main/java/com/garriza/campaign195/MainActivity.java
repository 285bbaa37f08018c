/*
 * Pages through a campaign's exercises, one AudioFragment per page. onCreate wires the arrow
 * buttons and reads the parcelable "camp_data" extra; if it is present, the activity builds a
 * custom action bar and a ViewPager backed by PagerAdapter. Arrow clicks, page changes, back press
 * and, while the campaign intro has not yet been launched, pause and stop all go through
 * updateFragment or updateFragmentInit, which stop the current page's audio and refresh its view.
 * The Restart button opens a FilterDialog, and a yes answer refreshes nearby pages and jumps to
 * page 0. pageSelectedIndex, kept by the page listener, drives both the arrows and pre-recorded
 * playback.
 */
package com.garriza.campaign195;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements Communicator {

    private LinearLayout ll_next_previous;
    private ViewPager mPager;
    ImageButton ibVideoView;
    private PagerAdapter pagerAdapter;
    private ImageButton ibLeft, ibRight;
    private Button btnCheck;
    private Fragment fragment;
    int pageSelectedIndex = 0;
    boolean pageEnd, isLaunchedOnce;
    ActionBar mActionBar;
    private CampaignContent campaignContent;
    MediaPlayer mPlayer;
    Button btnActionChangeCampaignMode, btnActionResetPage;
    public ArrayList<Exercise> exercises = new ArrayList<>();
    private FilterDialog filterDialog;

    /**
     * Static, so the map outlives any single activity instance; getRegisteredFragment looks
     * fragments up in it by pager position.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    {
        // Gives a non-null default until setCampaignData replaces it with the intent extra, which
        // may itself be null.
        campaignContent = new CampaignContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camp195_main);

        setupViews();
        setCampaignData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        enableResetButton();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reads the shared intro flag again on every pause, so the current page's audio is stopped
        // and its view refreshed only while the intro has not been launched.
        isLaunchedOnce = com.example.commonResources.DataHolder.getInstance().isCampIntroLaunchedOnce();
        if (!isLaunchedOnce) {
            updateFragment();
        }

        // A reset dialog still on screen at pause has its prompt audio released through
        // PlayingAudio and is cancelled, so it does not outlast the pause.
        boolean isShowing = (filterDialog != null) && filterDialog.isShowing();
        if (isShowing) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isLaunchedOnce = com.example.commonResources.DataHolder.getInstance().isCampIntroLaunchedOnce();
        if (!isLaunchedOnce) {
            updateFragment();
        }
    }

    //Takes audio uri and plays audio
    private void playSounds() {
        // The player is created lazily and the completion listener is attached on every call;
        // playback happens only when the selected exercise has a non-empty pre-recorded URI.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        setMediaCompletionListener();
        if ((exercises.get(pageSelectedIndex).getPre_recorded_audio_uri() != null)
                && !exercises.get(pageSelectedIndex).getPre_recorded_audio_uri().equals("")) {
            playAudio(exercises.get(pageSelectedIndex).getPre_recorded_audio_uri());
        }
    }

    private void playAudio(final String audioUri) {
        // stopPreviousPlayingAudio resets a player that is still playing, and the completion
        // listener resets one that finished, so either path leaves it idle as setDataSource
        // expects.
        stopPreviousPlayingAudio();

        try {
            mPlayer.setDataSource(audioUri);
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        mPlayer.start();
        // The shared playing flag is set here and cleared again in the completion listener.
        DataHolder.getInstance().setAudioPlaying(true);
    }

    public void stopPreviousPlayingAudio() {
        if (mPlayer != null) {
            // isPlaying can throw IllegalStateException in some MediaPlayer states, hence the
            // broad catch.
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setMediaCompletionListener() {

        // Stopping and resetting on completion lets the same player take a new data source on the
        // next playAudio call.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayer.stop();
                mPlayer.reset();
                DataHolder.getInstance().setAudioPlaying(false);
            }
        });
    }

    public void setupViews() {
        ibLeft = (ImageButton) findViewById(R.id.ibLeft);
        ibRight = (ImageButton) findViewById(R.id.ibRight);
        btnCheck = (Button) findViewById(R.id.btCheck);
        ll_next_previous = (LinearLayout) findViewById(R.id.ll_next_previous);

        ibLeft.setOnClickListener(onClickListener);
        ibRight.setOnClickListener(onClickListener);
        btnCheck.setOnClickListener(onClickListener);
    }

    public void setCampaignData() {
        // Without the "camp_data" extra, no action bar or pager is built; mPager and pagerAdapter
        // stay null, and the update methods then skip their work through their null checks.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        if (campaignContent != null) {
            exercises = campaignContent.getExercises();
            setActionBar();
            loadPager();
        }
    }

    public void loadPager() {
        if (exercises != null) {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), exercises, campaignContent.getCampaign_name());
            mPager = (ViewPager) findViewById(R.id.pager);

            mPager.addOnPageChangeListener(listener);

            mPager.setAdapter(pagerAdapter);

            // With a single exercise there is nowhere to move, so the arrow bar is hidden and the
            // right arrow made invisible.
            if (exercises.size() == 1) {
                ll_next_previous.setVisibility(View.GONE);
                ibRight.setVisibility(View.INVISIBLE);

            }
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pageValue) {
            // The index is stored before updateFragmentInit, so the arrows and playSounds then use
            // the new page.
            pageSelectedIndex = pageValue;
            updateFragmentInit();

            // Pager positions start at 0, so this check passes on every selection;
            // onPageScrollStateChanged hides the right arrow again on the last page.
            if (pageSelectedIndex >= 0)
                ibRight.setVisibility(View.VISIBLE);

            if (pageSelectedIndex != 0)
                ibLeft.setVisibility(View.VISIBLE);
            else
                ibLeft.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Runs on every scroll callback, so the current page's audio is stopped as soon as the
            // user starts swiping.
            updateFragment();
            // callHappened is set the first time a scroll lands on the selected last page and is
            // never cleared, so this branch runs at most once per listener.
            if (pageEnd && arg0 == pageSelectedIndex && !callHappened) {
                pageEnd = false;
                callHappened = true;
            } else {
                pageEnd = false;
            }
        }

        boolean callHappened;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // With 5 exercises, any scroll-state change while index 4 is selected hides the right
            // arrow and marks the end as reached.
            if (pageSelectedIndex == pagerAdapter.getCount() - 1) {
                ibRight.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }
        }

    };


    private void setActionBar() {

        // Getting the ActionBar object
        mActionBar = getSupportActionBar();
        // Needs the theme to supply an action bar, because getSupportActionBar returns null
        // otherwise.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        // Getting the layout inflater
        LayoutInflater inflator = LayoutInflater.from(this);

        // Inflating custom action bar
        View cabView = inflator.inflate(R.layout.campaign_action_bar, null);
        TextView tv = (TextView) cabView.findViewById(R.id.tvHead);
        // The campaign name is rendered as HTML, so markup in it shows as formatting.
        tv.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        tv.setVisibility(View.VISIBLE);

        //ImageButton on action bar click listener
        ImageButton ibHome = (ImageButton) cabView.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnActionResetPage = cabView.findViewById(R.id.btn_action_reset_page);
        btnActionResetPage.setText("Restart");
        btnActionChangeCampaignMode = cabView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = cabView.findViewById(R.id.ib_video_view);

        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.VISIBLE);
        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setEnabled(true);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both of the fragment's audio paths and this activity's own player are stopped
                // before the dialog, so its prompt audio plays alone.
                int currentItem = mPager.getCurrentItem();
                AudioFragment mFragment = pagerAdapter.getFragment(currentItem);
                mFragment.stopAudio();
                mFragment.stopAudioForAnsReplay();
                stopPreviousPlayingAudio();
                showDialogForReset(getResources().getString(R.string.re_start_title_activity), getResources().getString(R.string.re_start_message_activity), DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
            }
        });

        // Setting custom action bar to ActionBar
        mActionBar.setCustomView(cabView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void updateResource() {

    }

    @Override
    public void communicate() {

    }

    @Override
    public void dialogResponseOnYes() {
        // Refreshes the current page and its neighbours before moving to page 0, so pages the
        // pager keeps alive also show their reset state.
        filterDialog.dismiss();
        updateFragmentWithoutPreRecorded();
        mPager.setCurrentItem(0);
    }

    @Override
    public void dialogResponseOnNo() {

    }

    private void showDialogForReset(String title, String message,
                                    DataHolderResult.PlayDialogAudio playDialogAudio) {
        // Any earlier dialog is dismissed and dropped so only one exists, and nothing is shown
        // when the title or message is null.
        if (filterDialog != null) {
            if (filterDialog.isShowing())
                filterDialog.dismiss();
            filterDialog = null;
        }
        if (title != null && message != null) {
            filterDialog = new FilterDialog(this, title, message, true, playDialogAudio);
            filterDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;
        }


        return false;
    }

    @Override
    public void onBackPressed() {
        // Stops the current page's audio before the activity finishes.
        updateFragment();

        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        campaignContent = null;
        exercises.clear();
        super.onDestroy();
    }

    public void updateFragmentWithoutPreRecorded() {
        if (mPager != null && pagerAdapter != null) {
            int currentItem = mPager.getCurrentItem();
            // The window covers the current page and its neighbours, clamped to the ends: with 5
            // pages, item 0 gives 0..1, item 2 gives 1..3, and item 4 gives 3..4.
            int min = currentItem == 0 ? 0 : (currentItem - 1);
            int max = currentItem == pagerAdapter.getCount() - 1 ? currentItem : (currentItem + 1);
            for (int i = min; i <= max; i++) {
                // Each lookup goes through registeredFragments, not pagerAdapter, and its result
                // is cast straight to AudioFragment.
                fragment = getRegisteredFragment(i);
                ((AudioFragment) fragment).updateView();
                ((AudioFragment) fragment).enableRecordingAndShowAns();
            }
        }
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Stops and refreshes the current page only; unlike updateFragmentInit, it leaves recording
     * and answers as they are.
     */
    public void updateFragment() {
        if (mPager != null && pagerAdapter != null) {
            int currentItem = mPager.getCurrentItem();

            AudioFragment mFragment = pagerAdapter.getFragment(currentItem);
            mFragment.stopAudio();
            mFragment.stopAudioForAnsReplay();
            mFragment.updateView();
        }
    }

    public void updateFragmentInit() {
        if (mPager != null && pagerAdapter != null) {
            int currentItem = mPager.getCurrentItem();

            AudioFragment mFragment = pagerAdapter.getFragment(currentItem);
            mFragment.stopAudio();
            mFragment.stopAudioForAnsReplay();
            mFragment.updateView();
            // Used on page selection, so a newly shown page has recording and answers enabled and
            // the reset button is usable again.
            mFragment.enableRecordingAndShowAns();

            enableResetButton();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibRight:
                    updateFragment();
                    // The target is worked out from pageSelectedIndex; ViewPager clamps an
                    // out-of-range item, and onPageSelected then updates the index.
                    mPager.setCurrentItem(pageSelectedIndex + 1);
                    break;
                case R.id.ibLeft:
                    updateFragment();
                    mPager.setCurrentItem(pageSelectedIndex - 1);
                    break;
            }
        }
    };

    public void disableResetButton() {
        // Needs setActionBar to have run first; enableResetButton checks for null because onResume
        // also runs when no campaign data was given.
        btnActionResetPage.setEnabled(false);
    }

    public void enableResetButton() {
        if (btnActionResetPage != null)
            btnActionResetPage.setEnabled(true);
    }
}
