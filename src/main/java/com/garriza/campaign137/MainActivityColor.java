/*
 * Shows a campaign's exercises one per page in a ViewPager, using the CampData passed in the
 * "camp_data" intent extra. A page-change listener keeps selectedItem and the visibility of the
 * previous and next buttons in step. A custom action bar offers home, a reset that is confirmed
 * through FilterDialog, and a help-video button driven by the model and base path that
 * CampaignLauncher stored in DataHolder. An interstitial ad is requested at creation when the
 * shared ad settings allow it, and shown when the user goes back.
 */
package com.garriza.campaign137;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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
import java.util.ArrayList;

public class MainActivityColor extends AppCompatActivity implements Communicator {

    private static final String TAG = "MainActivityColor";
    /**
     * Static, so it outlives a single activity instance. It is looked up by page position and its
     * entries are cast to PagerItemFragment; a position with no entry yields null.
     */
    static SparseArray<PagerItemFragment> registeredFragments = new SparseArray<>();
    private CampData campData;
    private ArrayList<Exercise> exerciseData;
    private ViewPager viewPager;
    private ExercisePagerAdapter pagerAdapter;
    private ImageButton rightSwipe, leftSwipe;
    public ActionBar mActionBar;
    private Context context;
    private String campaignName;
    private FilterDialog filterDialog;
    /**
     * Starts at 0 to match the ViewPager's first page and changes only in onPageSelected.
     */
    private int selectedItem = 0;

    //start code for show ad
    private InterstitialAd mInterstitialAd;
    //end code for show ad

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Needs the camp_data extra and a non-null exercise list, since both are used directly.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_color);
        context = this;
        Intent intent = getIntent();
        campData = intent.getParcelableExtra("camp_data");
        exerciseData = campData.getExerciseData();
        campaignName = campData.getCampaignName();
        // Must run after campData and campaignName are assigned, because the action bar reads
        // both.
        setUpActionBar();
        //Start code for Add
        loadAd();
        //end code for Add
        TextView tvHeading = findViewById(R.id.tvHeading);
        if(DataHolder.getInstance().getExerciseHeading() != null) {
            tvHeading.setText(Html.fromHtml(DataHolder.getInstance().getExerciseHeading()));
        }

        rightSwipe = findViewById(R.id.ibRight);
        rightSwipe.setOnClickListener(clickListener);
        leftSwipe = findViewById(R.id.ibLeft);
        leftSwipe.setOnClickListener(clickListener);
        // For example, 3 exercises give 2 and the right button is visible, while 1 exercise gives
        // 0 and it is hidden. The left button keeps its layout visibility until onPageSelected
        // runs.
        int totalEx = exerciseData.size() - 1;
        rightSwipe.setVisibility(totalEx == 0 ? View.GONE : View.VISIBLE);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), getApplicationContext(), exerciseData);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(PageChangeListener);
    }

    /**
     * Returns null for a position that has no registered fragment.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Uses the restart title, message and audio cue from resources.
     */
    private void showDialogForReset() {
        showDialogForReset(getResources().getString(R.string.re_start_title_activity), getResources().getString(R.string.re_start_message_activity), DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
    }

    /**
     * Any open dialog is dismissed and dropped first, so at most one is showing. Nothing is shown
     * while the campaign data or either text is null.
     */
    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playNonExpertAudio) {

        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }

        if (campData != null && exerciseData != null) {
            if (title != null && message != null) {
                filterDialog = new FilterDialog(this, title, message, true, playNonExpertAudio);
                filterDialog.show();
            }
        }
    }

    @Override
    public void dialogResponseOnYes() {
        // Relies on showDialogForReset having created the dialog that is being answered.
        filterDialog.dismiss();
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    /**
     * Resets the selected page and its neighbours on each side, clamped at both ends. For example,
     * with 5 pages, selectedItem 0 resets 0 to 1, 2 resets 1 to 3, and 4 resets 3 to 4; a single
     * page resets only 0. Every position in the range needs a registered fragment, because the
     * cast result is used without a null check.
     */
    public void resetExercise() {
        pagerAdapter.notifyDataSetChanged();
        int startingPoint = selectedItem == 0 ? 0 : selectedItem - 1;
        int endPoint = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;
        for (int idx = startingPoint; idx <= endPoint; idx++) {
            PagerItemFragment pagerItemFragment1 = (PagerItemFragment) getRegisteredFragment(idx);
            pagerItemFragment1.resetAll();
        }
    }

    /**
     * Builds the custom bar. The help button is shown when the model exists and the video is found
     * at its path or under its alternate name.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.camp137_custom_actionbar, null);
        TextView tv = (TextView) mCustomView.findViewById(R.id.tvHead);
        tv.setText(Html.fromHtml(campaignName));
        ImageButton imgBtn = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageButton btnReset = mCustomView.findViewById(R.id.ib_action_reset_page_137);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForReset();
            }
        });

        //start code for Video Help
        ImageButton videoHelp = mCustomView.findViewById(R.id.ib_video_help);
        if(DataHolder.getInstance().getVideoHelp137Model() != null && !DataHolder.getInstance().getVideoHelp137Model().equals("")) {

            String moviePath = DataHolder.getInstance().getVideoHelp137Model().getMoviePath();
            File moviePathFile = new File(moviePath);
            // Only checks whether the alternate file exists; the rename back is left to the click
            // handler.
            if(!moviePathFile.exists()) {
                // change file name
                String help_video_uri = campData.getHelp_video_uri();

                if(campData.getHelp_video_uri().contains(".mp4")){
                    help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                }

                String filePath = DataHolder.getInstance().getHelpBaseUri() + help_video_uri;
                File file = new File(filePath);
                if(file.exists()){
                    videoHelp.setVisibility(View.VISIBLE);
                }
                else {
                    videoHelp.setVisibility(View.GONE);
                }
            }
            else {
                videoHelp.setVisibility(View.VISIBLE);
            }
        }
        else {
            videoHelp.setVisibility(View.GONE);
        }

        // Attached even when the button is hidden.
        videoHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoHelp137Model videoHelp137Model = DataHolder.getInstance().getVideoHelp137Model();
                File file = new File(videoHelp137Model.getMoviePath());
                if (!file.exists()) {
                    // change file name
                    String help_video_uri = campData.getHelp_video_uri();

                    if(campData.getHelp_video_uri().contains(".mp4")){
                        help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                    }

                    String filePath = DataHolder.getInstance().getHelpBaseUri() + help_video_uri;
                    File file1 = new File(filePath);
                    if(file1.exists()){
                        // Restores the expected name so that the exists check below, which reads
                        // the disk again, can pass.
                        File filePath1 = new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri());
                        file1.renameTo(filePath1);
                    }
                }

                // If the video is found under neither name, the click does nothing.
                if(file.exists()) {
                    Movie movie = new Movie();
                    movie.setMoviePath(videoHelp137Model.getMoviePath());
                    movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                    // Marks the movie as a help video and passes the orientation from campData to
                    // the shared player.
                    movie.setIsHelpVideo(1);
                    Intent video = new Intent(MainActivityColor.this, FullscreenPlayback.class);
                    video.putExtra("movie", movie);
                    startActivity(video);
                }
            }
        });
        //end code for Video Help
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Forwards focus changes to the fragment of the selected page, which must be registered.
        PagerItemFragment pagerItemFragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
        pagerItemFragment.onWindowFocusChanged(hasFocus);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // onPageSelected hides the buttons at the ends, so these moves stay within the pages.
            if (v.getId() == R.id.ibLeft) {
                viewPager.setCurrentItem(selectedItem - 1);
            } else if (v.getId() == R.id.ibRight) {
                viewPager.setCurrentItem(selectedItem + 1);
            }
        }

    };

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // For example, with 3 exercises, position 2 shows the left button and hides the right
            // one.
            selectedItem = position;
            // show or hide prev btn
            if (position == 0) {
                leftSwipe.setVisibility(View.GONE);
            } else {
                leftSwipe.setVisibility(View.VISIBLE);
            }
            // show or hide next btn
            if (position == exerciseData.size() - 1) {
                rightSwipe.setVisibility(View.GONE);
            }
            else {
                rightSwipe.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    @Override
    public void onBackPressed() {
        // The ad is requested after the activity starts finishing, using this activity as its
        // host.
        super.onBackPressed();
        showInterstitialAd();
    }

    @Override
    public void updateResource() {

    }

    @Override
    public void communicate() {

    }

    @Override
    protected void onPause() {
        // Both checks run before cancel, because isShowing is false once the dialog is cancelled;
        // this lets the shared audio be released while the dialog is still showing.
        super.onPause();
        if (filterDialog != null && filterDialog.isShowing()) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
    }

    //Load ad
    private void loadAd() {
        // Loads only when the shared AdMob flag equals 1 and the book publisher id is not
        // restricted. The ad unit is configured first, because getAddUnitId reads what
        // setAdUnitInformation stored.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
            AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivityColor.this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 137);
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            // From here on, showInterstitialAd can display this ad; it stays
                            // usable until it has been shown once.
                            Log.i(TAG, "onAdLoaded");
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("MainActivityColor", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("MainActivityColor", "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d("MainActivityColor", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, loadAdError.getMessage());
                            // Leaves showInterstitialAd to only log when the user goes back.
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Shows the ad only if loading finished before the user went back; otherwise it logs, and
     * nothing retries.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
