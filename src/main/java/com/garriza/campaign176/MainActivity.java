/*
 * Runs one exercise campaign. It reads the campaign content from the launching intent and settles
 * on learn or test mode, either fixed by the content's play mode or picked by the user in a mode
 * dialog. It then pages through the exercises in a ViewPager and plays each page's heading audio.
 * In test mode, a difficulty dialog sets a countdown, and either the answer button or the end of
 * the countdown scores the stored answers into a Result that opens ResultActivity. The current
 * mode and the cross-screen flags live in the DataHolder and DataHolderResult singletons, which
 * the dialogs and the result screen also use; those screens call back through the Communicator and
 * CommonResourceCommunicator methods. Lifecycle methods pause and resume audio, cancel dialogs and
 * timers, and restart a 30-second idle timer that makes the help-video button flicker, while an
 * interstitial ad loaded at creation is shown on back press.
 */
package com.garriza.campaign176;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity";
    /**
     * When true, onPause releases the shared media player instead of pausing it and saving its
     * position. Heading audio and the dialogs clear it before they play.
     */
    public static boolean isCorrectOrIncorrectAudioFlag = false;
   public CustomViewPagerEndSwipe mPager;
    /**
     * Static, and replaced with a new adapter each time the pager is loaded or reset. The page
     * listener reads its count to hide the right arrow on the last page.
     */
    private static ExercisePagerAdapter exercisePagerAdapter;
    /**
     * Count of unanswered exercises. Each scoring pass resets it to zero and counts up one per
     * exercise whose stored answer is -1.
     */
    private static int notAttempted;
    /**
     * Milliseconds left on the test countdown, updated on every tick. It is zeroed whenever a test
     * ends, is reset or is abandoned, and onResume uses it to rebuild the timer with only the time
     * that was left.
     */
    public static long remaingCountDownTime = 0;
    /**
     * Index of the page on screen, kept up to date by onPageSelected. The arrow buttons step from
     * it and the last-screen check compares it to the exercise count.
     */
    private int pageSelectedIndex = 0;
    private ArrayList<Exercise> exercises = new ArrayList<>();
    private CampaignContent campaignContent = new CampaignContent();
    private Button checkButton;
    /**
     * Saved by onPause when it pauses audio that was playing, and used by onResume to seek back to
     * the same spot before restarting.
     */
    private int playbackPosition = 0;
    /**
     * Set when the mode-switch button is pressed and cleared by a No answer or a reset press.
     * resetExercise reads it after the confirmation dialog to decide whether to flip between learn
     * and test mode.
     */
    private boolean changeCampaignMode = false;
    /**
     * Show-answers setting copied from the campaign content and mirrored into DataHolder for other
     * screens.
     */
    private int showAnsOnTestMode = 0;
    /**
     * True only between an onPause that paused live audio and the onResume that restarts it.
     */
    private boolean playbackStatus = false;
    /**
     * Formatted local date-time taken when the difficulty dialog's Done button starts a test. It
     * is cleared once results are shown or the activity is paused or destroyed mid-test.
     */
    public String startDateTime = "";
    public String endDateTime = "";
    private boolean pageEnd;
    private FilterDialog filterDialog;
    private CountDownTimer countDownTimer;
    /**
     * Length in seconds of the last countdown built by reverseTimer, derived by dividing its
     * millisecond argument by 1000.
     */
    private long totalTestTime = 0;
    /**
     * Set in onResume when the result screen asked to jump to a single exercise. While set,
     * updateResource consumes it instead of ending the timed test.
     */
    private boolean isListItemPressedFlag = false;
    private boolean isChangeCampaignMode = false;

    private FrameLayout fl_modeView;
    private TextView tv_mode_indicator;
    private ImageView iv_clock;
    private TextView tv_timer;
    private LinearLayout llMain;
    private ImageButton ib_video_help;
    private CountDownTimer countDownTimerHelpVideo;
    /**
     * Configured in onCreate to fade out and back in every 400 ms without end. It is started on
     * the help button once the idle timer runs out.
     */
    private Animation animation = new AlphaAnimation((float) 1.0, 0); // Change alpha from fully visible to invisible
    /**
     * True from onResume until onPause, onStop or onDestroy, so the idle timer only starts the
     * flicker while the screen is in front.
     */
    private boolean is_Activity_Active = false;

    //Ad
    private InterstitialAd mInterstitialAd;
    /**
     * End-of-pages dialog shown when the user swipes past the last page. Its two buttons come back
     * through responseOnFirstBtn and responseOnSecondBtn.
     */
    private MyCustomDialog myCustomDialog;
    private ImageView ivLeftSwipe;
    private ImageView ivRightSwipe;

    /**
     * Holds the support action bar once showActionBar has installed the custom view. The colour
     * and retest helpers skip their work while it is null.
     */
    ActionBar mActionBar;
    ImageButton ibVideoView;
    Button btnActionResetPage;
    Button btnActionChangeCampaignMode;

    /**
     * Single listener instance so that loadPager, resetExercise and onResume can remove it before
     * adding it again, keeping exactly one registration per pager.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The nested checks have no body, so scrolling changes nothing.
            if (position == pageSelectedIndex && exercisePagerAdapter != null) {
                if (mPager != null) {
                }
            }


        }

        @Override
        public void onPageSelected(int position) {
            // Every page change restarts the 30-second idle timer, stops whatever audio is playing
            // and starts the new page's heading audio.
            stopHelpVideoAnimation();
            startHelpVideoCountDownTimer();
            pageSelectedIndex = position;
            PlayingAudio.getInstance().releaseMediaPlayer();
            playAudio(pageSelectedIndex);

            // The index is never negative, so the right arrow is shown on every selection.
            // onPageScrollStateChanged hides it again when the last page is reached.
            if (pageSelectedIndex >= 0) {
                ivRightSwipe.setVisibility(View.VISIBLE);
            }

            // The left arrow is hidden only on the first page; for example, index 0 hides it and
            // index 1 shows it.
            if (pageSelectedIndex != 0) {
                ivLeftSwipe.setVisibility(View.VISIBLE);
            } else {
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            }
            // In test mode, reaching the last page reveals the answer button.
            enableButtonWhenItsLastScreen();

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // With 5 exercises the count is 5, so the arrow is hidden once the selected index is
            // 4. The adapter must already exist when a scroll state changes.
            if (pageSelectedIndex == exercisePagerAdapter.getCount() - 1) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }
        }
    };


    /**
     * The order matters. setCampaignData fills the exercise list and builds the action bar
     * buttons, and setupViews finds the timer and mode views, before decisionAsPerCampMode may
     * load the pager, which needs both. The end-of-pages dialog is built last, which is why the
     * swipe-out listener checks it for null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp176_activity);

        // Intialise animation
        animation.setDuration(400); //duration of flicker
        // Linear interpolation, together with reverse repeat, makes the fade a steady on-off
        // flicker.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE); //repeat animation indefinitely
        animation.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.

        loadAd();
        setCampaignData();
        setupViews();
        decisionAsPerCampMode();
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);
    }

    /**
     * Play mode 2 fixes learn mode and play mode 1 fixes test mode; communicate then loads the
     * exercises directly or asks for a difficulty first. Any other value, such as 0, lets the user
     * choose through the mode dialog.
     */
    public void decisionAsPerCampMode() {
        int playMode = campaignContent.getPlayMode();
        switch (playMode) {

            case 2:
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
                break;

            case 1:
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;

            default:
                showCampaignModeDialog();
                break;
        }
    }

    public void enableButtonWhenItsLastScreen() {
        // Applies only in test mode and only once, because a visible button is left alone. For
        // example, with 4 exercises the button appears when index 3 is selected.
        if (DataHolderResult.getInstance().isTestMode() && checkButton.getVisibility() != View.VISIBLE) {
            if (pageSelectedIndex == exercises.size() - 1) {
                checkButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the views, and shows the help button only when a help file can be found on disk. It
     * looks first for the model's movie path, then for a fallback name under the help base path.
     * The fallback name is the MD5 of the content's help URI plus ".pdf" when that URI contains
     * ".mp4", and the URI itself otherwise.
     */
    public void setupViews() {
        ivLeftSwipe = findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(this);
        ivRightSwipe = findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(this);
        llMain = findViewById(R.id.ll_main);
        fl_modeView = findViewById(R.id.fl_modeView);
        tv_mode_indicator = findViewById(R.id.tv_mode_indicator);
        iv_clock = findViewById(R.id.iv_clock);
        tv_timer = findViewById(R.id.tv_timerr);

        ib_video_help = (ImageButton) findViewById(R.id.ib_video_help);
        if (DataHolder.getInstance().getVideoHelp176Model() == null || DataHolder.getInstance().getVideoHelp176Model().equals("")) {
            ib_video_help.setVisibility(View.GONE);
        } else {
            String help_video_pdf_uri = DataHolder.getInstance().getVideoHelp176Model().getMoviePath();
            String s = help_video_pdf_uri;
            File file = new File(s);
            if (!file.exists()) {
                String dummyUriWithoutMp4 = campaignContent.getHelp_video_uri();
                if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                    dummyUriWithoutMp4 = CommonAndroidUtilities.md5(dummyUriWithoutMp4) + ".pdf";
                } else {
                    dummyUriWithoutMp4 = campaignContent.getHelp_video_uri();
                }
                file = new File(DataHolder.getInstance().getHelpBaseUri() + dummyUriWithoutMp4);
                if (file.exists()) {
                    ib_video_help.setVisibility(View.VISIBLE);
                } else {
                    ib_video_help.setVisibility(View.GONE);
                }
            } else {
                ib_video_help.setVisibility(View.VISIBLE);
            }
        }

        // On click, if the model's movie file is missing but the fallback file exists, the
        // fallback is renamed to the help base path plus the content's help URI. Playback then
        // starts only if the file at the model's movie path exists when checked again after that
        // rename.
        ib_video_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoHelp176Model videoHelp176Model = DataHolder.getInstance().getVideoHelp176Model();
                String help_video_pdf_uri = videoHelp176Model.getMoviePath();
                String s = help_video_pdf_uri;
                File file = new File(s);
                if (!file.exists()) {
                    String dummyUriWithoutMp4 = campaignContent.getHelp_video_uri();
                    if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                        dummyUriWithoutMp4 = CommonAndroidUtilities.md5(dummyUriWithoutMp4) + ".pdf";
                    } else {
                        dummyUriWithoutMp4 = campaignContent.getHelp_video_uri();
                    }
                    File file1 = new File(DataHolder.getInstance().getHelpBaseUri() + dummyUriWithoutMp4);
                    if (file1.exists()) {
                        File file2 = new File(DataHolder.getInstance().getHelpBaseUri() + campaignContent.getHelp_video_uri());
                        file1.renameTo(file2);
                    }
                }
                if (file.exists()) {
                    Movie movie = new Movie();
                    movie.setMoviePath(videoHelp176Model.getMoviePath());
                    movie.setHelp_video_orientation(campaignContent.getHelp_video_orientation());
                    // Passing the content's orientation and the help-video marker lets
                    // FullscreenPlayback treat this movie as a help clip. The movie travels as an
                    // intent extra.
                    movie.setIsHelpVideo(1);
                    Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                    intent.putExtra("movie", movie);
                    startActivity(intent);
                }
            }
        });
        // The index is still 0 during onCreate, so the left arrow starts hidden and the right
        // arrow visible.
        if (pageSelectedIndex == 0) {
            ivLeftSwipe.setVisibility(View.INVISIBLE);
            ivRightSwipe.setVisibility(View.VISIBLE);
        }
    }

    public void setCampaignData() {

        // The campaign content arrives as a parcelable extra under "camp_data", and its
        // show-answers flag is pushed into DataHolder straight away.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        showAnsOnTestMode = campaignContent.getShowAndOnTestMode();
        DataHolder.getInstance().setShowAnsOnTestMode(showAnsOnTestMode);

        // The action bar is built here, before setupViews, because updateActionBar and
        // resetExercise later change its buttons.
        if (campaignContent != null) {
            exercises = campaignContent.getExercises();
            showActionBar();
        }
    }

    /**
     * Builds a new adapter over the current exercise list and attaches the single page listener
     * once. It also resets the came-back-from-results marker to 0, so onResume does not rebuild
     * the adapter again.
     */
    public void loadPager() {

        if (exercises != null) {
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
            mPager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
            mPager.removeOnPageChangeListener(listener);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(exercisePagerAdapter);
            DataHolderResult.getInstance().setComeFromBackPressResultActivity(0);
            mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {
                    // With only one exercise the answer button is already visible (see
                    // setChkButtonAsPerCampMode), so swiping out at the end does not show the
                    // end-of-pages dialog.
                    if (exercises.size() != 1) {
                        if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                            myCustomDialog.show();
                            // The flag is cleared before the dialog's audio plays, so a pause
                            // during that audio releases the player rather than saving its
                            // position.
                            isCorrectOrIncorrectAudioFlag = false;
                            myCustomDialog.playLastScreenAudio();
                        }
                    }

                }
            });
            setChkButtonAsPerCampMode();
        }


    }

    /**
     * Yes on a restart, retest or mode-change confirmation. It restarts the idle timer, abandons
     * any running countdown, clears the results marker and runs the full reset, which also applies
     * a pending mode switch. filterDialog must be the dialog that sent this answer.
     */
    @Override
    public void dialogResponseOnYes() {
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        stopCountdownTimer();
        remaingCountDownTime = 0;
        DataHolderResult.getInstance().setComeFromBackPressResultActivity(0);
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {
        // Declining drops a pending mode switch, so a later reset keeps the current mode.
        changeCampaignMode = false;
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    /**
     * Any open FilterDialog is dismissed and dropped before a new one is built, so the field only
     * ever holds the newest dialog. Nothing is shown when the content, the exercises, the title or
     * the message is null.
     */
    private void showDialogForReset(String title, String msg, DataHolderResult.PlayDialogAudio playDialogAudio) {
        if (!(campaignContent == null || exercises == null)) {
            if (filterDialog != null) {
                if (filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
                filterDialog = null;
            }

            if (!(campaignContent == null || exercises == null || title == null || msg == null)) {
                isCorrectOrIncorrectAudioFlag = false;
                filterDialog = new FilterDialog(MainActivity.this, title, msg, true, playDialogAudio);
                filterDialog.show();
            }
        }
    }

    /**
     * Restores a fresh run of the current campaign. Every stored answer becomes -1, the unanswered
     * marker used in scoring, and the current audio restarts from the beginning. A pending switch
     * is applied, then the pager returns to page 0, the mode views, colours and answer button are
     * refreshed, and in user-chosen test mode the difficulty dialog opens again.
     */
    public void resetExercise() {

        if (exercises != null) {
            for (int i = 0; i < exercises.size(); i++) {
                exercises.get(i).setUserAnswers(-1);
            }

        }
        replayAudio();

        int totalCreatedFragments = exercisePagerAdapter.getTotalCreatedFragment();
        for (int i = 0; i < totalCreatedFragments; i++) {
            exercisePagerAdapter.getFragment(i);
        }
        // A pending switch flips the mode: learn becomes test and test becomes learn. The buttons
        // then name the opposite mode, and the reset button reads retest in test mode and restart
        // in learn mode.
        if (changeCampaignMode) {
            if (mPager != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    setChkButtonAsPerCampMode();
                } else {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    setChkButtonAsPerCampMode();
                }
            }
            mPager.setCurrentItem(0);
            changeCampaignMode = false;
        }
        // Another screen can ask for learn mode through this flag. The request is applied and then
        // cleared so it runs only once.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            setChkButtonAsPerCampMode();
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }
        mPager.setCurrentItem(0);
        setChkButtonAsPerCampMode();
        enableButtonWhenItsLastScreen();
        setModeType();
        changeActionBarColorWithMode();
        ShowRadioDialogOnRetest();

        // The adapter is rebuilt so that the pages show the cleared answers. This is skipped when
        // the results marker is 1, because onResume rebuilds it in that case.
        if (DataHolderResult.getInstance().getIsFromBackPressFromResult() == 0) {
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
            mPager.removeOnPageChangeListener(listener);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(exercisePagerAdapter);
        }
    }


    /**
     * Sets the mode label and its colour from the shared mode flags without changing the timer
     * views.
     */
    public void showCurrentModeOnScreen() {

        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_mode_indicator.setText("LEARN " + "MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp176_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_mode_indicator.setText("TEST " + "MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp176_test_mode));

        }
    }


    /**
     * The clock and the countdown text are visible only in test mode; learn mode hides both and
     * shows only the mode label.
     */
    private void setModeType() {
        fl_modeView.setVisibility(View.VISIBLE);

        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_timer.setVisibility(View.INVISIBLE);
            iv_clock.setVisibility(View.INVISIBLE);
            tv_mode_indicator.setText("LEARN " + "MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp176_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_timer.setVisibility(View.VISIBLE);
            iv_clock.setVisibility(View.VISIBLE);
            tv_mode_indicator.setText("TEST " + "MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp176_test_mode));
        }
    }

    public void changeActionBarColorWithMode() {
        // Background and bar colours follow the mode only when the user can switch modes (play
        // mode 0). Campaigns with a fixed mode keep the layout's colours.
        if (campaignContent.getPlayMode() == 0 && mActionBar != null) {
            if (DataHolderResult.getInstance().isLearnMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp176_learn_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));

            }
            if (DataHolderResult.getInstance().isTestMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp176_test_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
            }
        }
    }

    /**
     * Replaces the default bar with a custom view. Its title is the campaign name parsed as HTML,
     * and its home button runs the normal back-press path, which also shows the ad. The reset and
     * mode buttons start hidden until updateActionBar reveals them.
     */
    public void showActionBar() {

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        @SuppressLint("InflateParams") View customActionBarView = LayoutInflater.from(MainActivity.this).inflate(
                R.layout.campaign_action_bar, null);
        TextView textViewHead;
        ImageButton ibHome;
        textViewHead = customActionBarView.findViewById(R.id.tvHead);
        textViewHead.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        ibHome = customActionBarView.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
        btnActionResetPage = customActionBarView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = customActionBarView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = customActionBarView.findViewById(R.id.ib_video_view);

        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain reset must not switch modes, so the pending switch is cleared before the
                // restart or retest confirmation opens with its matching audio.
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);

                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                }
            }
        });

        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a pending switch that only takes effect if the user confirms. Publisher id
                // 2 gets its own message strings for the same two choices.
                changeCampaignMode = true;
                if (DataHolder.getInstance().getPublisher_id() == 2) {

                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }

                } else {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }

                }
            }
        });
        // The video button's click handler is empty and the button stays hidden.
        ibVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mActionBar.setCustomView(customActionBarView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }


    private void showCampaignModeDialog() {
        // Removes any earlier dialog under the same tag and adds the transaction to the back stack
        // before showing the mode list, so at most one mode dialog is tagged at a time.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // The choices come from the campaignMode string-array resource, copied into a list for
        // ModeDialogFragment.
        String[] campaignMode = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> campaignModeArray = new ArrayList<>();
        for (String aCampaignMode : campaignMode) {
            campaignModeArray.add(aCampaignMode);

        }
        // Create and show the dialog.
        ModeDialogFragment dialogFragment = ModeDialogFragment.newInstance(campaignModeArray, true);
        dialogFragment.show(ft, TAG);
    }

    /**
     * Loads the pager and plays page 0's heading audio right alongside it.
     */
    public void openExercise() {
        loadPager();
        playAudio(0);
    }


    /**
     * Scores the current answers for the answer button. Stored answers are zero-based and right
     * answers one-based, so a stored 2 against a right answer of 3 counts as correct (1). A
     * different stored answer counts as wrong (0), and -1 stays -1 for unanswered. The questions
     * list only holds one empty string per exercise.
     */
    private void showResults() {

        notAttempted = 0;
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswers = new ArrayList<>();
        if (campaignContent.getExercises().size() != 0) {
            for (int i = 0; i < campaignContent.getExercises().size(); i++) {
                questions.add("");
                if (campaignContent.getExercises().get(i).getUserAnswers() == -1) {
                    userAnswers.add(-1);// trick for not answered.
                    notAttempted = notAttempted + 1;
                } else {
                    if (((campaignContent.getExercises().get(i).getUserAnswers()) + 1) == (campaignContent.getExercises().get(i).getRight_answer())) {
                        userAnswers.add(1);
                    } else {
                        userAnswers.add(0);
                    }
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);

        //results are shown only when every question has been attempted.
        if (notAttempted > 0) {
            // Here dialog indicates that you have not given answer for this question
            filterDialog = new FilterDialog(MainActivity.this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exercises.size(), notAttempted);
            filterDialog.show();
        } else {
            // When everything is answered, the countdown ends, ResultActivity receives the Result,
            // and the test's times, difficulty and list-item flags are reset for the next run.
            stopCountdownTimer();
            remaingCountDownTime = 0;
            if (isListItemPressedFlag) {
                isListItemPressedFlag = false;
            }
            Intent i = new Intent(getBaseContext(), ResultActivity.class);
            i.putExtra("result", result);
            startActivity(i);
            updateResource();
            endDateTime = "";
            startDateTime = "";
            DataHolder.getInstance().setLevelOFDifficulty(0);
            DataHolderResult.getInstance().setListItemPressed(false);


        }

    }

    /**
     * Looks up the answer button again on each call and wires it to onClick. In test mode it stays
     * hidden until the last page, unless there is a single exercise. In learn mode it is always
     * hidden.
     */
    public void setChkButtonAsPerCampMode() {
        checkButton = (Button) findViewById(R.id.btCheck);

        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            if (exercises.size() != 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE); // this is done to make button visible when only one exercise will be there.

            }

        } else if (DataHolderResult.getInstance().isLearnMode()) {
            checkButton.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Entry point after the mode is known. Test mode first asks for a difficulty, and the Done
     * button of that dialog loads the exercises; learn mode loads them at once.
     */
    @Override
    public void communicate() {
        if (DataHolderResult.getInstance().isTestMode()) {
            showRadioDailogFragment();

        } else if (DataHolderResult.getInstance().isLearnMode()) {
            loadExcerciseData();
        }

    }

    /**
     * Action bar and mode views are refreshed before the pager loads, so the first page appears
     * under the correct labels. The idle timer starts last.
     */
    public void loadExcerciseData() {
        updateActionBar();
        setModeType();
        changeActionBarColorWithMode();
        openExercise();
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    public void updateActionBar() {
        // The mode-switch button is offered only when the content leaves the mode to the user
        // (play mode 0). The reset button is shown in every case.
        if (campaignContent.getPlayMode() != 0) {
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        } else {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        }
        if (DataHolderResult.getInstance().isLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        } else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));
        }
        btnActionResetPage.setVisibility(View.VISIBLE);

    }


    @Override
    public void onBackPressed() {
        // The activity finishes its normal back handling first, and an interstitial is then shown
        // only if one finished loading.
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * Called after results or dialogs. When FilterDialog.FLAG is set, either the list-item flag is
     * used up or the timed test is ended and FLAG cleared. Every exercise is then marked as
     * allowed to update again.
     */
    @Override
    public void updateResource() {
        if (FilterDialog.FLAG) {
            if (isListItemPressedFlag) {
                isListItemPressedFlag = false;
            } else {
                stopCountdownTimer();
                remaingCountDownTime = 0;
                DataHolder.getInstance().setLevelOFDifficulty(0);
                FilterDialog.FLAG = false;
            }
        }
        for (int i = 0; i < exercises.size(); i++) {
            exercises.get(i).setAllowedToUpdate(true);
        }
    }

    public void playAudio(int pos) {
        isCorrectOrIncorrectAudioFlag = false;
        // An exercise with no heading audio plays nothing. pos must be a valid index into the
        // exercise list.
        if (exercises.get(pos).getHeading_audio() == null) {
            return;
        }

        //play heading audio in both modes.
        PlayingAudio.getInstance().playMediaPlayer(exercises.get(pos).getHeading_audio(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        boolean isMediaDialogShowing = false;

        if (filterDialog != null && filterDialog.isShowing()) {
            isMediaDialogShowing = true;
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            isMediaDialogShowing = true;
        }

        // Audio that belongs to a dialog, or to a correct or incorrect answer, is released
        // outright. Only ordinary heading audio that is playing is paused, with its position saved
        // for onResume.
        if (isMediaDialogShowing || isCorrectOrIncorrectAudioFlag) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else if (PlayingAudio.getInstance().mediaPlayer != null && PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
            playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
            PlayingAudio.getInstance().mediaPlayer.pause();
            playbackStatus = true;
        }

        // Open dialogs are cancelled so they are not left attached to a paused screen.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }

        // When FilterDialog.FLAG is set, the test in progress is abandoned entirely, including the
        // countdown object and start and end times, so onResume will not restart it.
        if (FilterDialog.FLAG) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            remaingCountDownTime = 0;
            countDownTimer = null;
            startDateTime = "";
            endDateTime = "";
            FilterDialog.FLAG = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        is_Activity_Active = true;

        // Back from the result screen with the marker at 1 in test mode, the adapter is rebuilt so
        // the pages reflect the current answers.
        if (DataHolderResult.getInstance().getIsFromBackPressFromResult() == 1 && DataHolderResult.getInstance().isTestMode()) {
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
            if (mPager != null) {
                mPager.removeOnPageChangeListener(listener);
                mPager.addOnPageChangeListener(listener);
                mPager.setAdapter(exercisePagerAdapter);
            }
        }

        // Resumes only audio that onPause paused itself, seeking to the saved millisecond position
        // first.
        if (playbackStatus && (PlayingAudio.getInstance().mediaPlayer != null) && !PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
            PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
            PlayingAudio.getInstance().mediaPlayer.start();
            playbackStatus = false;
        }
        // The result screen can ask to open one exercise for review. The pager jumps to that
        // index, the timer is hidden, and the list-item flag carries the request to
        // updateResource.
        if (DataHolderResult.getInstance().isListItemPressed()) {
            if (!DataHolderResult.getInstance().isTakeReTest()) {
                mPager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
                tv_timer.setVisibility(View.INVISIBLE);
                iv_clock.setVisibility(View.INVISIBLE);
                DataHolderResult.getInstance().setListItemPressed(false);
                isListItemPressedFlag = true;
            }
        }
        // A retake request from the result screen resets every answer and returns to page 0, and
        // the request is cleared so it runs once.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            mPager.setCurrentItem(0);
            resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);
        }
        // The countdown object exists only while a test timer is live, because stopCountdownTimer
        // sets it to null. For example, 45000 ms left becomes a new 45-second timer here.
        if (countDownTimer != null && remaingCountDownTime >= 0) {
            reverseTimer(remaingCountDownTime);
        }

    }

    /**
     * Restarts the shared player's current track from 0 if a player exists.
     */
    void replayAudio() {
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.getInstance().mediaPlayer != null) {
            PlayingAudio.getInstance().mediaPlayer.seekTo(0);
            PlayingAudio.getInstance().mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared test state, timers and difficulty so the next campaign starts fresh.
        // The exercise list is emptied and then set to null.
        super.onDestroy();

        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();

        DataHolderResult.getInstance().setShowTestHistory(false);
        remaingCountDownTime = 0;

        stopCountdownTimer();
        startDateTime = "";
        endDateTime = "";
        DataHolder.getInstance().setLevelOFDifficulty(0);
        exercises.clear();
        exercises = null;
        PlayingAudio.getInstance().pauseMediaPlayer();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrows move one page from the tracked index, and the answer button scores the test.
        if (id == R.id.ivRightSwipe) {

            if (mPager != null) {
                mPager.setCurrentItem(pageSelectedIndex + 1);
            }

        } else if (id == R.id.ivLeftSwipe) {

            if (mPager != null) {
                mPager.setCurrentItem(pageSelectedIndex - 1);
            }

        } else if (id == R.id.btCheck) {
            showResults();
        }
    }

    @Override
    public void responseOnFirstBtn() {
        // First button of the end-of-pages dialog goes back to page 0 before closing it.
        mPager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        // Second button only closes the dialog and leaves the pager where it is.
        myCustomDialog.dismiss();
    }

    /**
     * Used by resetExercise for user-chosen modes. Learn mode hides the timer and clock, and test
     * mode hides the timer text and opens the difficulty dialog again.
     */
    public void ShowRadioDialogOnRetest() {
        if (campaignContent.getPlayMode() == 0 && mActionBar != null) {
            if (DataHolderResult.getInstance().isLearnMode()) {
                tv_timer.setVisibility(View.INVISIBLE);
                iv_clock.setVisibility(View.INVISIBLE);

            }
            if (DataHolderResult.getInstance().isTestMode()) {
                tv_timer.setVisibility(View.INVISIBLE);
                // make radio dialog fragment visible
                showRadioDailogFragment();

            }
        }

    }



    /**
     * Non-cancellable test setup dialog that shows the exercise count and records the chosen
     * difficulty in DataHolder: easy is 0, medium 1 and hard 2. The difficulty resets to 0 each
     * time the dialog opens, so easy applies when nothing is picked.
     */
    private void showRadioDailogFragment() {
        DataHolder.getInstance().setLevelOFDifficulty(0);
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_test_pop_up, null);
        alert.setView(view);

        TextView tvNoOfQuestion = (TextView) view.findViewById(R.id.tv_no_of_question);
        RadioGroup rgDifficultLevel = (RadioGroup) view.findViewById(R.id.rg_difficult_level);
        tvNoOfQuestion.setText("" + exercises.size());
        DataHolder.getInstance().setLevelOFDifficulty(0);
        rgDifficultLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_difficult_level_easy) {
                    DataHolder.getInstance().setLevelOFDifficulty(0);
                } else if (checkedId == R.id.rb_difficult_level_medium) {
                    DataHolder.getInstance().setLevelOFDifficulty(1);
                } else if (checkedId == R.id.rb_difficult_level_hard) {
                    DataHolder.getInstance().setLevelOFDifficulty(2);
                }
            }

        });

        // Done loads the exercises, stamps the start time and builds the countdown. A lower
        // difficulty gives more time: easy multiplies by 3, medium by 2 and hard by 1.
        alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                loadExcerciseData();
                isChangeCampaignMode = false;
                startDateTime = "";
                endDateTime = "";
                startDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                int perQustnTime = DataHolder.getInstance().getTestTimeValue();
                int valueFromDifficulty = 0;

                int localValue = DataHolder.getInstance().getLevelOFDifficulty();
                if (localValue == 0) {
                    valueFromDifficulty = 3;
                } else if (localValue == 1) {
                    valueFromDifficulty = 2;
                } else if (localValue == 2) {
                    valueFromDifficulty = 1;
                }

                if (DataHolder.getInstance().isTestTimeDefault()) {
                    // With the default setting the time scales per question. For example, 10
                    // exercises at 30 seconds on easy gives 10 × 30 × 1000 × 3 = 900000 ms, or 15
                    // minutes. The product is computed in int before it widens to long.
                    reverseTimer(exercises.size() * perQustnTime * 1000 * valueFromDifficulty);
                    // reverseTimer starts a timer only when it replaces an existing one; a newly
                    // created timer is started here.
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    // Otherwise the setting is one total time for the whole test. For example, 300
                    // seconds on medium gives 300 × 2 × 1000 = 600000 ms, whatever the exercise
                    // count.
                    reverseTimer(perQustnTime * valueFromDifficulty * 1000);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                }
            }
        });

        alert.show();
    }

    /**
     * The argument is in milliseconds despite its name, and it is stored divided by 1000 as whole
     * seconds. Either branch builds a one-second-tick countdown; only the branch that replaces an
     * existing timer cancels it and starts the new one itself.
     */
    public void reverseTimer(long Seconds) {
        totalTestTime = Seconds / 1000;

        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(Seconds, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Ticks show mm:ss, and the text turns red in the last 10 seconds. For
                    // example, 75400 ms gives 75 seconds, or 1 minute 15 seconds, shown as 01:15
                    // in black.
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;

                    if (minutes == 0 && seconds <= 10) {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorred));
                    } else {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
                    }

                    tv_timer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    // Saving each tick's remainder lets onResume rebuild the timer from this point
                    // after a pause.
                    remaingCountDownTime = millisUntilFinished;
                }

                // On expiry the end time is stamped and the time-up dialog forces the results.
                public void onFinish() {
                    endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    showTimeUpDialog();
                }
            };
        } else {
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer = new CountDownTimer(Seconds, 1000) {

                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;

                    if (minutes == 0 && seconds <= 10) {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorred));
                    } else {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
                    }

                    tv_timer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    remaingCountDownTime = millisUntilFinished;
                }

                public void onFinish() {
                    endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    showTimeUpDialog();
                }
            }.start();
        }
    }

    /**
     * The countdown is cleared before the dialog opens. The dialog cannot be dismissed, so its
     * only button leads to the results.
     */
    private void showTimeUpDialog() {
        remaingCountDownTime = 0;
        stopCountdownTimer();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your time is finished")
                .setCancelable(false)
                .setPositiveButton("Show Result", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showResultsForTest();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Scores with the same rule as showResults: stored answer plus one equal to the right answer
     * counts as correct, and -1 means unanswered. Because time has run out, the results screen
     * opens even when some exercises are unanswered.
     */
    private void showResultsForTest() {
        notAttempted = 0;
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswers = new ArrayList<>();
        if (campaignContent.getExercises().size() != 0) {
            for (int i = 0; i < campaignContent.getExercises().size(); i++) {

                questions.add("");

                if (campaignContent.getExercises().get(i).getUserAnswers() == -1) {
                    userAnswers.add(-1);// trick
                    notAttempted = notAttempted + 1;
                } else {
                    if (((campaignContent.getExercises().get(i).getUserAnswers()) + 1) == (campaignContent.getExercises().get(i).getRight_answer())) {
                        userAnswers.add(1);
                    } else {
                        userAnswers.add(0);

                    }
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        stopCountdownTimer();
        remaingCountDownTime = 0;
        if (isListItemPressedFlag) {
            isListItemPressedFlag = false;
        }
        Intent i = new Intent(getBaseContext(), ResultActivity.class);
        i.putExtra("result", result);
        startActivity(i);
        endDateTime = "";
        startDateTime = "";
        DataHolder.getInstance().setLevelOFDifficulty(0);
        updateResource();
    }


    /**
     * Setting the timer to null after cancelling is what tells onResume that no test countdown is
     * left to resume.
     */
    public void stopCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

        }
    }

    // functions for help video visible or invisible

    private void startHelpVideoCountDownTimer() {
        // Any earlier idle timer is cancelled first, so only the latest one can start the flicker
        // 30 seconds after the last page change or dialog answer.
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
        countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (is_Activity_Active) {// animate the help button only while the activity is active.
                    ib_video_help.startAnimation(animation);
                }
            }

        }.start();
    }

    /**
     * Cancels the idle timer without setting it to null; the next start replaces it.
     */
    public void stopScanningCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
    }

    public void stopHelpVideoAnimation() {
        // Cancelling and resetting the shared animation stops the flicker and returns the help
        // button to full visibility.
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    private void loadAd() {
        // Loads an interstitial only when the AdMob flag is 1 and the book's publisher is not
        // restricted. The ad unit is configured for this campaign number (176) before the request
        // is built.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            if(!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                   AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 176);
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
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // After a failed load the field stays null, so back press just logs
                        // instead of showing an ad.
                        mInterstitialAd = null;
                    }
                });

            }
        }
    }

  /**
   * Shows the loaded ad at most once, because the show callback sets the reference back to null.
   */
  private void showInterstitialAd(){
        if(mInterstitialAd != null){
            mInterstitialAd.show(this);
        }else {
            Log.d("TAG","The interstitial ad wasn't ready yet.");
        }

    }

}
