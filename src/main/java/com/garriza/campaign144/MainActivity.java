/*
 * Runs a paged set of audio exercises for one campaign, read from the Intent extra "camp_data",
 * with one AudioFragment per exercise supplied by PagerAdapter inside a ViewPager. Selecting a
 * page stops the current fragment's audio and recording, then plays that exercise's pre-recorded
 * audio through one shared MediaPlayer; when playback completes, the current fragment's view is
 * refreshed. The custom action bar holds the title, back, help-video and reset controls; reset
 * opens a FilterDialog, and dialogResponseOnYes deletes user recordings and returns to page 0. An
 * interstitial ad is requested at creation and shown after leaving through onBackPressed.
 */
package com.garriza.campaign144;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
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

/**
 * Implements the Communicator callbacks; only dialogResponseOnYes does any work here.
 */
public class MainActivity extends AppCompatActivity implements Communicator {

    private static final String TAG = "MainActivity";
    /**
     * Mirrors the position last given to onPageSelected; the arrow buttons compute their targets
     * as this value plus or minus one.
     */
    int pageSelectedIndex = 0;
    /**
     * Set by onPageScrollStateChanged while the last page is selected, and cleared again by the
     * next onPageScrolled.
     */
    boolean pageEnd;
    /**
     * Replaced by the campaign's list in setCampaignData; it stays empty if the extra is missing.
     */
    public ArrayList<Exercise> exercises = new ArrayList<>();
    private ViewPager mPager;
    private LinearLayout llRightSwipe, llLeftSwipe;

    private MediaPlayer mPlayer;
    private PagerAdapter pagerAdapter;
    /**
     * Overwritten by the parcelable extra, which is null when the Intent lacks it.
     */
    private CampaignContent campaignContent = new CampaignContent();
    private ArrayList<String> userRecodingsUrls = new ArrayList<>();

    private Button btnActionResetPage;
    private FilterDialog filterDialog;
    private Fragment fragment;

    /**
     * Null until a load succeeds, and set back to null after the ad is shown or fails to load.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp144_audio_activity);

        // setupViews must run before setCampaignData, because loadPager may hide llRightSwipe,
        // which must already be found. playSounds comes last because it reads exercises.
        loadAd();
        setupViews();
        setCampaignData();
        playSounds();
    }

    // Audio play related code //
    private void playSounds() {
        // Created lazily and reused for every page; onBackPressed and onDestroy release it and
        // null the field.
        if (mPlayer == null)
            mPlayer = new MediaPlayer();

        setMediaCompletionListener();

        // pageSelectedIndex is still 0 here, so the first exercise's audio starts on launch; a
        // null or empty URI plays nothing.
        if (exercises.get(pageSelectedIndex).getPre_recorded_audio_uri() != null &&
                !exercises.get(pageSelectedIndex).getPre_recorded_audio_uri().equals("")) {
            playAudio(exercises.get(pageSelectedIndex).getPre_recorded_audio_uri());
        }
    }

    /**
     * reset() puts the MediaPlayer back in its idle state, the only state in which setDataSource()
     * is accepted, so stopping comes first. A failed prepare is only logged, and playback is not
     * started.
     */
    private void playAudio(String audioUri) {
        stopPreviousPlayingAudio();
        if (audioUri == null || audioUri.equals("")) {
            return;
        }
        try {
            if (audioUri != null) {
                mPlayer.setDataSource(audioUri);
            }
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mPlayer.start();
        // Records in the shared DataHolder that audio is playing; the completion listener clears
        // the flag again.
        DataHolder.getInstance().setAudioPlaying(true);
    }

    public void stopPreviousPlayingAudio() {
        if (mPlayer != null) {
            try {
                // Both branches end in reset(), leaving the player idle and ready for a new data
                // source; any exception from the player is printed and swallowed.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                } else {
                    mPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setMediaCompletionListener() {
        // Replaces any listener set earlier, so calling this more than once does not stack
        // callbacks.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops and resets the player, clears the playing flag, and makes the visible
                // fragment redraw so it shows that playback has ended.
                mPlayer.stop();
                mPlayer.reset();
                DataHolder.getInstance().setAudioPlaying(false);
                if (mPager != null) {
                    if (pagerAdapter != null) {
                        int index = mPager.getCurrentItem();
                        AudioFragment fragment = pagerAdapter.getFragment(index);
                        fragment.updateView();
                    }
                }

            }
        });
    }

    // end of audio play related code //

    public void setupViews() {
        llLeftSwipe = findViewById(R.id.llLeftSwipe);
        llLeftSwipe.setOnClickListener(onClickListener);
        llRightSwipe = findViewById(R.id.llRightSwipe);
        llRightSwipe.setOnClickListener(onClickListener);

        // The pager starts on page 0, where there is no previous page, so the left arrow starts
        // hidden.
        if (pageSelectedIndex == 0) {
            llLeftSwipe.setVisibility(View.INVISIBLE);
        }
    }

    public void setCampaignData() {
        Intent intent = getIntent();
        // When the extra is missing this is null, so no action bar is set up and no pager is
        // built.
        campaignContent = intent.getParcelableExtra("camp_data");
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
            // The listener is attached before the adapter so that page changes are reported from
            // the first page on.
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(pagerAdapter);
            // Hide the right arrow when there is only one page.
            if (exercises.size() == 1) {
                llRightSwipe.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setActionBar() {
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.camp144_custom_actionbar, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);


        Drawable drawable = getResources().getDrawable(R.color.camp144_colorPrimary);
        actionBar.setBackgroundDrawable(drawable);

        actionBar.setCustomView(actionBarLayout);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView tvTitle = actionBarLayout.findViewById(R.id.tvTitle);
        ImageView ivBack = actionBarLayout.findViewById(R.id.ivBack);
        ImageButton ibMovie = actionBarLayout.findViewById(R.id.ib_video_help);


        // The help button shows when the movie file exists. Otherwise it shows when an alternate
        // file exists under the help base URI. For an .mp4 help URI, the alternate file's name is
        // the md5 of that URI plus ".pdf"; any other URI is used as its own name.
        if (DataHolder.getInstance().getVideoHelp144Model() != null &&
                !DataHolder.getInstance().getVideoHelp144Model().equals("")) {
            VideoHelp144Model videoHelp144Model = DataHolder.getInstance().getVideoHelp144Model();

            File file = new File(videoHelp144Model.getMoviePath());
            if (!file.exists()) {
                String uri = campaignContent.getHelp_video_uri();

                if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                    uri = CommonAndroidUtilities.md5(uri) + ".pdf";
                }

                File f = new File(DataHolder.getInstance().getHelpBaseUri() + uri);
                if (f.exists()) {
                    ibMovie.setVisibility(View.VISIBLE);
                } else {
                    ibMovie.setVisibility(View.GONE);
                }
            } else {
                ibMovie.setVisibility(View.VISIBLE);
            }
        } else {
            ibMovie.setVisibility(View.GONE);
        }
        // On tap, if the movie is missing but the alternate file exists, the alternate is renamed
        // to the help base URI plus the help-video URI. The later exists() check reads the file
        // system again, so playback starts only if the movie path now exists.
        ibMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHelp144Model videoHelp144Model = DataHolder.getInstance().getVideoHelp144Model();

                File file = new File(videoHelp144Model.getMoviePath());
                if (!file.exists()) {
                    String uri = campaignContent.getHelp_video_uri();

                    if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                        uri = CommonAndroidUtilities.md5(uri) + ".pdf";
                    }

                    File f = new File(DataHolder.getInstance().getHelpBaseUri() + uri);
                    if (f.exists()) {
                        f.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campaignContent.getHelp_video_uri()));
                    }
                }


               if(file.exists()) {
                    Movie movie = new Movie();
                    movie.setMoviePath(videoHelp144Model.getMoviePath());
                    movie.setHelp_video_orientation(campaignContent.getHelp_video_orientation());
                    // Marks the Movie as a help video before it is handed to FullscreenPlayback.
                    movie.setIsHelpVideo(1);
                    Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                    intent.putExtra("movie", movie);
                    startActivity(intent);
                }
            }
        });

        btnActionResetPage = (Button) actionBarLayout.findViewById(R.id.btn_action_reset_page_144);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the fragment's audio and this activity's player before the dialog opens,
                // which is given its own restart-audio option.
                int index = mPager.getCurrentItem();
                AudioFragment fragment = pagerAdapter.getFragment(index);

                fragment.stopAudio();
                stopPreviousPlayingAudio();
                showDialogForReset(getResources().getString(R.string.re_start_title_activity), getResources().getString(R.string.re_start_message_activity), DataHolderResult.PlayDialogAudio.playReStartActivityAudio);

            }
        });

        ivBack.setOnClickListener(onClickListener);
        tvTitle.setText("");
        tvTitle.setText(Html.fromHtml(campaignContent.getCampaign_name()));
    }

    // Listener related code //
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        // Set once, the first time the end-of-pager condition in onPageScrolled holds, and never
        // cleared.
        boolean callHappened;

        @Override
        public void onPageSelected(int position) {

            pageSelectedIndex = position;
            updateFragmentInit();

            // playAudio stops whatever is playing first, so switching pages never overlaps two
            // clips.
            playAudio(exercises.get(pageSelectedIndex).getPre_recorded_audio_uri());

            // A position is never negative, so every selection shows the right arrow;
            // onPageScrollStateChanged hides it again on the last page.
            if (pageSelectedIndex >= 0) {
                llRightSwipe.setVisibility(View.VISIBLE);
            }

            if (pageSelectedIndex != 0) {
                llLeftSwipe.setVisibility(View.VISIBLE);
            } else {
                llLeftSwipe.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame, stopping the current page's audio and recording as soon
            // as a swipe begins.
            if (mPager != null) {
                if (pagerAdapter != null) {
                    int index = mPager.getCurrentItem();
                    AudioFragment fragment = pagerAdapter.getFragment(index);

                    if (fragment != null) {
                        fragment.stopAudio();
                        fragment.stopUserRecording();
                    }

                }
            }
            // Consumes the pageEnd flag; callHappened records the first scroll on the last page
            // after the flag was raised.
            if (pageEnd && position == pageSelectedIndex && !callHappened) {
                pageEnd = false;
                callHappened = true;
            } else {
                pageEnd = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Compares against the last index; for example, with 5 pages this hides the arrow once
            // page 4 is selected.
            if (pageSelectedIndex == pagerAdapter.getCount() - 1) {
                llRightSwipe.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }
        }
    };

    // end of Listener related code //

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.llRightSwipe) {
                // The current fragment is reset before moving. ViewPager clamps the target into
                // range, and the arrows are hidden at the ends.
                updateFragmentInit();
                mPager.setCurrentItem(pageSelectedIndex + 1);
            } else if (id == R.id.llLeftSwipe) {
                updateFragmentInit();
                mPager.setCurrentItem(pageSelectedIndex - 1);
            } else if (id == R.id.ivBack) {
                onBackPressed();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Resets the visible fragment, clears the shared base URI, then stops and releases the
        // player and clears recordings before finishing. The ad is shown last.
        updateFragment();
        DataHolder.getInstance().setBaseUri("");

        stopPreviousPlayingAudio();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        DataHolder.getInstance().clearUserRecodings();

        super.onBackPressed();
        showInterstitialAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }



    @Override
    protected void onDestroy() {
        // Clears the list and recordings, and releases the player if onBackPressed has not already
        // done so.
        campaignContent = null;
        exercises.clear();
        DataHolder.getInstance().clearUserRecodings();
        stopPreviousPlayingAudio();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Unlike updateFragmentInit, this calls the fragment without checking it for null, and it ends
     * with updateView instead of updateViewInit.
     */
    public void updateFragment() {
        if (mPager != null) {
            if (pagerAdapter != null) {
                int index = mPager.getCurrentItem();
                AudioFragment fragment = pagerAdapter.getFragment(index);
                fragment.stopAudio();
                fragment.stopUserRecording();
                fragment.updateView();
            }
        }
    }

    /**
     * Used before any page change; it does nothing when the pager, the adapter or the current
     * fragment is missing.
     */
    public void updateFragmentInit() {
        if (mPager != null) {
            if (pagerAdapter != null) {
                int index = mPager.getCurrentItem();
                AudioFragment fragment = pagerAdapter.getFragment(index);
                if (fragment != null) {
                    fragment.stopAudio();
                    fragment.stopUserRecording();
                    fragment.updateViewInit();
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each listed item is consumed without doing anything; other items go to the superclass.
        int id = item.getItemId();

        if (id == R.id.menu_home) {
            return true;
        } else if (id == R.id.menu_help) {
            return true;
        } else if (id == R.id.menu_terms) {
            return true;
        } else if (id == R.id.menu_english_pro) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openScreen(String className) throws ClassNotFoundException {
        // Resolves the activity class by name; ClassNotFoundException is passed on to the caller.
        Intent intent = new Intent(this, Class.forName(className));
        startActivity(intent);
    }

    // Scanner Related Code //
    public void openScanScreen(String className) throws ClassNotFoundException {
        Intent intent = new Intent(this, Class.forName(className));
        // Starts the target in a fresh task and clears the activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // end Scanner related code

    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playDialogAudio) {

        // Closes and drops any earlier dialog so only one is open; a null title or message leaves
        // no dialog shown.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (title != null && message != null) {
            filterDialog = new FilterDialog(MainActivity.this, title, message, true, playDialogAudio);
            filterDialog.show();
        }
    }


    @Override
    public void communicate() {

    }

    @Override
    public void updateResource() {

    }

    @Override
    public void dialogResponseOnYes() {
        // Deletes the recordings, refreshes the pages near the current one, returns to the first
        // page, then closes the dialog.
        deletePreRecordedFiles();
        updateFragmentsWithoutPreRecorded();
        mPager.setCurrentItem(0);
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Static, so it is shared by all instances of this activity; SparseArray.get returns null for
     * a position that has no entry.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    private void deletePreRecordedFiles() {
        // Reads the recording paths kept in DataHolder; a null list deletes nothing.
        userRecodingsUrls = DataHolder.getInstance().getUserRecordingsUrls();
        if (userRecodingsUrls != null) {
            for (String uri : userRecodingsUrls) {
                deletePreDownloadedFile(uri);
            }
        }
    }

    public void deletePreDownloadedFile(String uriToFile) {
        File file = new File(uriToFile);
        // Missing files are skipped; the result of delete() is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Refreshes the current page and its neighbours, since ViewPager keeps those around. For
     * example, current 0 of 3 gives pages 0 to 1, and current 2 of 3 gives pages 1 to 2. Page 0
     * gets updateView, and the others get updateViewInit.
     */
    public void updateFragmentsWithoutPreRecorded() {
        if (mPager != null) {
            if (pagerAdapter != null) {
                int currentIndex = mPager.getCurrentItem();
                int fromIndex = 0;
                if (currentIndex != 0) {
                    fromIndex = currentIndex - 1;
                }

                int tillIndex = currentIndex;
                if (currentIndex != (pagerAdapter.getCount() - 1)) {
                    tillIndex += 1;
                }

                for (int i = fromIndex; i <= tillIndex; i++) {

                    fragment = getRegisteredFragment(i);

                    if (i == 0) {
                        ((AudioFragment) fragment).updateView();
                    } else {
                        ((AudioFragment) fragment).updateViewInit();
                    }
                }


            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // While the reset dialog is showing, the shared PlayingAudio player is released before the
        // dialog is cancelled.
        boolean fDialog = filterDialog != null && filterDialog.isShowing();
        if (fDialog) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
    }

    private void loadAd() {
        // Ads load only when the shared commonResources DataHolder marks AdMob as valid (1) and
        // the book's publisher is not restricted. The ad unit is set for an interstitial with the
        // value 144 before the request is built.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            if (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 144);
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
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
                                // Clear the reference so the ad isn't shown
                                // a second time.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }

                });

            }
        }
    }

    /**
     * Shows the ad only if a load has completed and it has not already been shown; otherwise it
     * just logs.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}
