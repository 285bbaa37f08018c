/*
 * Runs a paged audio-exercise campaign. It reads the campaign content from the "camp_data" intent
 * extra, builds a ViewPager of AudioFragment pages, and moves between pages with left and right
 * arrow buttons and page-change callbacks. Whenever the user changes page or goes back, and on
 * pause or stop unless the shared intro flag is set, the current fragment's playback and recording
 * are stopped and its view is refreshed. The custom action bar holds a home button, a Restart
 * button and a help-video button. Restart opens a FilterDialog whose yes-callback arrives through
 * Communicator. An interstitial ad is requested at creation and shown when leaving with back.
 */
package com.garriza.campaign143;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CampIntro;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements Communicator {

    private static final String TAG = "MainActivity";
    /**
     * Index of the page last reported by onPageSelected; the arrow buttons step from it rather
     * than from the pager's current item.
     */
    int pageSelectedIndex = 0;
    public ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    private CampaignContent campaignContent = new CampaignContent();
    private Button btnCheck;
    private ViewPager mPager;
    private ImageButton ibLeft, ibRight;
    private LinearLayout ll_next_previous;
    MediaPlayer mPlayer;
    /**
     * Fragments looked up by page position in updateFragmentWithoutPreRecorded; being static, the
     * array is shared by every instance of this activity.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private FilterDialog filterDialog;
    private PagerAdapter pagerAdapter;
    ActionBar mActionBar;
    ImageButton ibVideoView;
    Button btnActionResetPage;
    Button btnActionChangeCampaignMode;
    boolean isLaunchedOnce;
    private Fragment fragment;
    /**
     * Set when a scroll-state change happens on the last page and cleared by the next
     * onPageScrolled call.
     */
    boolean pageEnd;
    /**
     * Replaced by the shared DataHolder list each time recordings are deleted after a confirmed
     * restart.
     */
    private ArrayList<String> userRecordingsUrls = new ArrayList<>();
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The layout must be set before setupViews looks up the arrow buttons. setupViews must run
        // before setCampaignData, because loadPager hides ll_next_previous and ibRight for
        // single-exercise campaigns.
        setContentView(R.layout.camp143_audio_activity);
        loadAd();
        setupViews();
        setCampaignData();
        // The intro is started on top of this activity after the pager is built, so the campaign
        // is already in place when the intro closes.
        lauchCampIntro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Restart button exists only if setActionBar ran, which needs non-null campaign data.
        if (btnActionResetPage != null) {
            enableResetButton();
        }
    }

    private void lauchCampIntro() {
        // Setting this shared flag to true makes onPause and onStop skip updateFragment while it
        // stays true.
        com.example.commonResources.DataHolder.getInstance().setCampIntroLaunchedOnce(true);
        Intent intent = new Intent(this, CampIntro.class);
        int campNo = 143;
        int noOfIntoSlides = 4;
        // The extra named "campName" carries the campaign number 143 as an int, together with the
        // count of four intro slides.
        intent.putExtra("campName", campNo);
        intent.putExtra("noOfIntoSlides", noOfIntoSlides);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLaunchedOnce = com.example.commonResources.DataHolder.getInstance().isCampIntroLaunchedOnce();
        if (!isLaunchedOnce) {
            updateFragment();
        }
        // While the reset dialog is open, the shared PlayingAudio player is released and the
        // dialog is cancelled, so neither outlives the pause.
        boolean isShowing = filterDialog != null && filterDialog.isShowing();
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
        // Same guard as onPause: the current page is only stopped and refreshed when the shared
        // intro flag is false.
        isLaunchedOnce = com.example.commonResources.DataHolder.getInstance().isCampIntroLaunchedOnce();
        if (!isLaunchedOnce) {
            updateFragment();
        }

    }

    /**************************
     Play Audio
     **************************/
    private void playSounds() {
        // The player is created lazily and reused across calls; the completion listener is
        // registered on every call.
        if (mPlayer == null)
            mPlayer = new MediaPlayer();
        setMediaCompletionListener();
        // Playback happens only when the current exercise has a non-null, non-empty pre-recorded
        // audio uri.
        if (exercises.get(pageSelectedIndex).getPre_recorded_audio_uri() != null
                && !exercises.get(pageSelectedIndex).getPre_recorded_audio_uri().equals("")) {
            playAudio(exercises.get(pageSelectedIndex).getPre_recorded_audio_uri());
        }
    }

    private void playAudio(String path) {
        // A player that is still playing is stopped and reset first, so setDataSource is called on
        // an idle player.
        stopPreviousPlayingAudio();
        try {
            // set the audio file path
            mPlayer.setDataSource(path);
            // prepares player for playback
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            e.printStackTrace();

        }
        // starts audio playback
        mPlayer.start();
        // Marks audio as playing in the shared DataHolder; the completion listener clears the flag
        // again.
        DataHolder.getInstance().setAudioPlaying(true);
    }

    public void stopPreviousPlayingAudio() {
        if (mPlayer != null) {
            try {
                // Stop and reset happen only while the player is playing; any exception from the
                // player is printed and swallowed.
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
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting on completion returns the player to the idle state that MediaPlayer
                // requires before the next setDataSource call.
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
        CampaignContent tasks;
        Intent intent = getIntent();
        // If the extra is missing, campaignContent becomes null, no action bar or pager is set up,
        // and exercises keeps its empty list.
        tasks = intent.getParcelableExtra("camp_data");
        campaignContent = tasks;
        if (campaignContent != null) {
            exercises = campaignContent.getExercises();
            setActionBar();
            loadPager();
        }
    }

    public void loadPager() {
        if (exercises != null) {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), exercises, campaignContent.getCampaign_name());
            mPager = findViewById(R.id.pager);
            // The listener is attached before the adapter, so page callbacks are in place from the
            // first page the adapter supplies.
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(pagerAdapter);
            // With one exercise there is nowhere to move, so the whole navigation row and the
            // right arrow are hidden.
            if (exercises.size() == 1) {
                ll_next_previous.setVisibility(View.GONE);
                ibRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        // Set once by onPageScrolled and never cleared, so its first branch can run at most once
        // for this listener.
        boolean callHappened;

        @Override
        public void onPageSelected(int position) {
            pageSelectedIndex = position;
            // Refreshes whichever item the pager now reports and re-enables recording, answers and
            // the Restart button.
            updateFragmentInit();
            // Positions are never negative, so the right arrow is shown on every selection.
            // onPageScrollStateChanged then hides it on the last page; with 3 pages, selecting
            // index 2 shows it and the next state change sees 2 == 3 - 1 and hides it.
            if (pageSelectedIndex >= 0) {
                ibRight.setVisibility(View.VISIBLE);
            }
            // The left arrow is hidden only on the first page.
            if (pageSelectedIndex != 0) {
                ibLeft.setVisibility(View.VISIBLE);
            } else {
                ibLeft.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly while a scroll is in progress, so the current page's audio and
            // recording are stopped before it leaves the screen.
            updateFragment();
            if (pageEnd && position == pageSelectedIndex && !callHappened) {
                pageEnd = false;
                callHappened = true;
            } else {
                pageEnd = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Runs on every scroll-state change while the last page is selected, keeping the right
            // arrow hidden there and setting pageEnd.
            if (pageSelectedIndex == (pagerAdapter.getCount() - 1)) {
                ibRight.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }
        }
    };
    /**
     * ************************
     * Initializes action bar
     * and action bar button
     * *************************
     *
     */

    private void setActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View customView = mInflater.inflate(R.layout.campaign143_action_bar, null);
        TextView tvHead = (TextView) customView.findViewById(R.id.tvHead);
        // The campaign name is rendered as HTML, so markup in the name shows formatted in the
        // header.
        tvHead.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        tvHead.setVisibility(View.VISIBLE);
        String help_video_uri;
        ImageButton ibHome = (ImageButton) customView.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnActionResetPage = (Button) customView.findViewById(R.id.btn_action_reset_page);
        btnActionResetPage.setText("Restart");
        btnActionChangeCampaignMode = (Button) customView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) customView.findViewById(R.id.ib_video_view);
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.VISIBLE);
        ibVideoView.setVisibility(View.GONE);
        btnActionResetPage.setEnabled(true);
        ImageButton ib_video_help = (ImageButton) customView.findViewById(R.id.ib_video_help);
        String fileName;
        // The help button is shown when the stored movie path exists. Otherwise it is shown when
        // an alternate file exists under the help base path: its name is the md5 of the help uri
        // plus ".pdf" when the uri contains ".mp4", and the help uri itself otherwise.
        if (DataHolder.getInstance().getVideoHelp143Model() != null && !DataHolder.getInstance().getVideoHelp143Model().equals("")) {
            String uri = DataHolder.getInstance().getVideoHelp143Model().getMoviePath();
            File file = new File(uri);
            if (!file.exists()) {
                help_video_uri = campaignContent.getHelp_video_uri();
                fileName = campaignContent.getHelp_video_uri();
                if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                    fileName = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                }
                String url = DataHolder.getInstance().getHelpBaseUri() + fileName;
                File f = new File(url);
                if (f.exists()) {
                    ib_video_help.setVisibility(View.VISIBLE);
                } else {
                    ib_video_help.setVisibility(View.GONE);
                }
            } else {
                ib_video_help.setVisibility(View.VISIBLE);
            }
        } else {
            ib_video_help.setVisibility(View.GONE);
        }
        ib_video_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoHelp143Model videoHelp143Model = DataHolder.getInstance().getVideoHelp143Model();
                String uri = videoHelp143Model.getMoviePath();
                File file = new File(uri);
                // If the movie file is missing, the alternate file described above, when present,
                // is renamed to the help base path followed by the help uri.
                if (!file.exists()) {
                    String help_video_uri = campaignContent.getHelp_video_uri();
                    String fileName = campaignContent.getHelp_video_uri();
                    if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                        fileName = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                    }
                    String url = DataHolder.getInstance().getHelpBaseUri() + fileName;
                    File f = new File(url);
                    if (f.exists()) {
                        f.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campaignContent.getHelp_video_uri()));
                    }
                }
                // Playback starts only if the stored movie path exists after that rename step;
                // otherwise the click does nothing.
                file = new File(uri);
                if (file.exists()) {
                    Movie movie = new Movie();
                    movie.setMoviePath(videoHelp143Model.getMoviePath());
                    movie.setHelp_video_orientation(campaignContent.getHelp_video_orientation());
                    // Flags the movie as a help video and passes the campaign's help orientation
                    // to FullscreenPlayback.
                    movie.setIsHelpVideo(1);
                    Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                    intent.putExtra("movie", movie);
                    startActivity(intent);
                }
            }
        });
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page's audio and answer replay and this activity's own player are
                // all stopped before the confirmation dialog opens, so nothing plays underneath
                // it.
                int position = mPager.getCurrentItem();
                AudioFragment audioFragment = pagerAdapter.getFragment(position);
                audioFragment.stopAudio();
                audioFragment.stopAudioForAnsReplay();
                stopPreviousPlayingAudio();
                showDialogForReset(MainActivity.this.getResources().getString(R.string.re_start_title_activity),
                        MainActivity.this.getResources().getString(R.string.re_start_message_activity), DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
            }
        });
        mActionBar.setCustomView(customView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void dialogResponseOnYes() {
        // The fragments around the current item are reset before the pager jumps to page 0,
        // because updateFragmentWithoutPreRecorded reads the current item. Files are deleted last,
        // after the fragments have cleared their own.
        filterDialog.dismiss();
        updateFragmentWithoutPreRecorded();
        mPager.setCurrentItem(0);
        deletePreRecordedFiles();
    }

    private void deletePreRecordedFiles() {
        // The list comes from the shared DataHolder; a null list means no files are deleted.
        userRecordingsUrls = DataHolder.getInstance().getUserRecordingsUrls();
        if (userRecordingsUrls != null) {
            for (String recordedFileUrl : userRecordingsUrls)
                deletePreDownloadedFile(recordedFileUrl);
        }
    }

    public void deletePreDownloadedFile(String url) {
        File file = new File(url);
        // Only an existing path is deleted; the result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Communicator callback for choosing no; no action is taken here.
     */
    @Override
    public void dialogResponseOnNo() {
    }

    /**
     * ************************
     * Displays Dialog for
     * reset
     * *************************
     *
     */

    private void showDialogForReset(String message_title, String message_body, DataHolderResult.PlayDialogAudio playDialogAudio) {
        // Any previous dialog is dismissed and dropped, so at most one reset dialog is held. If
        // the title or body is null, no dialog is shown and filterDialog stays null.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (message_title != null && message_body != null) {
            filterDialog = new FilterDialog(MainActivity.this, message_title, message_body, true, playDialogAudio);
            filterDialog.show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home id is handled like back; every other item returns false.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The current page is stopped and refreshed before super.onBackPressed finishes the
        // activity; the ad is shown afterwards, and only if one has loaded.
        updateFragment();
        super.onBackPressed();
        showInterstitialAd();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The target page is computed from pageSelectedIndex, and the page being left is
            // stopped first.
            if (id == R.id.ibRight) {
                updateFragment();
                mPager.setCurrentItem(pageSelectedIndex + 1);
            } else if (id == R.id.ibLeft) {
                updateFragment();
                mPager.setCurrentItem(pageSelectedIndex - 1);
            }
            // Checked separately from the arrow ids, so a view with the ivBack id acts as back.
            if (id == R.id.ivBack) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onDestroy() {
        campaignContent = null;
        // The exercises list is cleared before the framework's own teardown runs.
        exercises.clear();
        super.onDestroy();
    }

    /**
     * Communicator callback with no action in this activity.
     */
    @Override
    public void communicate() {
    }


    public void updateFragmentWithoutPreRecorded() {
        if (mPager != null && pagerAdapter != null) {
            int currentPosition = mPager.getCurrentItem();
            int startIndex;
            int endIndex;
            // Resets the current page and its neighbours, clamped to the adapter's range. With 5
            // pages, current 0 gives 0..1, current 2 gives 1..3 and current 4 gives 3..4; with one
            // page only index 0 is touched.
            if (currentPosition == 0) {
                startIndex = 0;
            } else {
                startIndex = currentPosition - 1;
            }
            if (currentPosition == pagerAdapter.getCount() - 1) {
                endIndex = currentPosition;
            } else {
                endIndex = currentPosition + 1;
            }
            for (int index = startIndex; index <= endIndex; index++) {
                fragment = getRegisteredFragment(index);
                AudioFragment audioFragment = (AudioFragment) fragment;
                audioFragment.deletePreDownloadedFile();
                audioFragment.updateView();
                // Each fragment in the window deletes its own recording, refreshes its view and
                // re-enables recording and showing answers.
                audioFragment.enableRecordingAndShowAns();
            }
        }
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


    /**
     * ***************
     * Fragment scroll
     * ***************
     */
    public void updateFragment() {
        if (mPager != null && pagerAdapter != null) {
            int currentPosition = mPager.getCurrentItem();
            // The fragment is taken from the adapter for the pager's current item, so a missing
            // fragment is skipped instead of reset.
            AudioFragment fragment = pagerAdapter.getFragment(currentPosition);
            if (fragment != null) {
                fragment.stopAudio();
                fragment.stopAudioForAnsReplay();
                fragment.stopUserRecording();
                fragment.updateView();
            }
        }
    }

    /**
     * Same as updateFragment, but it also re-enables recording and answers and turns the Restart
     * button back on; it runs on page selection.
     */
    public void updateFragmentInit() {
        if (mPager != null && pagerAdapter != null) {
            int currentPosition = mPager.getCurrentItem();
            AudioFragment fragment = pagerAdapter.getFragment(currentPosition);
            if (fragment != null) {
                fragment.stopAudio();
                fragment.stopAudioForAnsReplay();
                fragment.stopUserRecording();
                fragment.updateView();
                fragment.enableRecordingAndShowAns();
                enableResetButton();
            }
        }
    }

    /**
     * Communicator callback with no action in this activity.
     */
    @Override
    public void updateResource() {

    }

    public void disableResetButton() {
        btnActionResetPage.setEnabled(false);
    }

    public void enableResetButton() {
        btnActionResetPage.setEnabled(true);
    }

    private void loadAd() {
        // An ad is requested only when the shared AdMob flag equals 1 and the book's publisher is
        // not restricted. The package DataHolder supplies the publisher ids, while the
        // commonResources DataHolder supplies the flag and restriction check.
        int isValidForAdMob = com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob();
        if ((isValidForAdMob == 1) && !(com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()))) {
            // The ad unit information must be set for the interstitial type and campaign 143
            // before getAddUnitId is read on the next call.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 143);

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG, "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d(TAG, "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.i(TAG, loadAdError.getMessage());
                    // A failed load leaves the reference null, so showInterstitialAd only logs.
                    mInterstitialAd = null;
                }
            });
        }
    }

    private void showInterstitialAd() {
        // A loaded ad is shown at most once, because onAdShowedFullScreenContent clears the
        // reference and nothing here requests another.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}
