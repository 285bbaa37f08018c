/*
 * Runs one exercise campaign: it reads the campaign from the launching intent, shows its exercises
 * as pages of a view pager, and lets the user answer them in learn mode (check each page) or test
 * mode (timed, all pages checked at once, then a result screen). Mode state lives in the shared
 * DataHolderResult singleton, and difficulty and timing settings live in DataHolder; the pager
 * listeners, action bar buttons, dialog callbacks and lifecycle methods all read and change that
 * state. A test starts only after the difficulty dialog, whose Done button builds the pages and
 * starts the countdown; the timer runs out into the time-up dialog and then the result screen.
 * Reset and mode-switch requests go through a FilterDialog whose Yes answer calls resetExercise. A
 * 30 second idle timer makes the help video button blink, and an interstitial ad loaded at
 * creation is shown on back press.
 */
package com.garriza.campaign158;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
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

/**
 * Implements View.OnClickListener for the arrow and check buttons, Communicator for the mode and
 * reset dialog callbacks, and CommonResourceCommunicator for the two buttons of the end-of-cards
 * dialog.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity";
    /**
     * Static, so the pager reference outlives this activity instance; it stays null until
     * setCustomPagerAdapter runs, and methods that dereference it (resetExercise, onResume,
     * playAudio) assume the pages were built.
     */
    public static CustomViewPagerEndSwipe pager;
    /**
     * Remaining test time in milliseconds, written on every timer tick and read by onResume to
     * restart the countdown where it stopped; zero means no test time is pending.
     */
    public static long remaingCountDownTime = 0;
    /**
     * Page fragments looked up by pager position; a position has no entry when no fragment is
     * registered for it, so callers either check for null or assume the page is live.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    /**
     * Number of exercises counted as not attempted by the last result build; a non-zero count
     * stops showResults from opening the result screen.
     */
    private static int notAttempted = 0;
    Button btnActionChangeCampaignMode, btnActionResetPage;
    public CampData campData;
    ActionBar mActionBar;
    private String campaignName;
    private Button checkButton;
    private CountDownTimer countDownTimer, countDownTimerHelpVideo;
    private ExercisePagerAdapter pagerAdapter;
    private ArrayList<Exercise> exerciseData;
    private FilterDialog filterDialog;
    /**
     * Index of the page the pager last reported as selected; the arrow buttons move relative to it
     * and resetExercise uses it to pick which fragments to reset.
     */
    private int selectedItem = 0;
    private ImageButton leftSwipe, rightSwipe, ib_video_help;
    /**
     * Set when the user asks to switch between learn and test; resetExercise reads it to flip the
     * mode and clears it, and a declined dialog clears it too.
     */
    private boolean changeCampaignMode = false;
    int playbackPosition = 0;
    /**
     * The first fades the check button in and out while it asks for attention; the second fades
     * the help video button out and back in an endless loop after 30 idle seconds.
     */
    private Animation animation = new AlphaAnimation(0.0f, 1.0f), animation2 = new AlphaAnimation(1.0f, 0.0f);
    /**
     * Page position as seen by the second page listener, used by startResultAnimation to tell
     * whether the last page is showing.
     */
    private int vp_position = 0;
    private boolean playbackStatus = false;
    private MyCustomDialog myCustomDialog;
    /**
     * Set just before resetExercise moves the pager back to page 0, so the page listener skips its
     * audio reset for that one page change and then clears the flag.
     */
    private boolean isResetExcerciseMode = false;
    public String startDateTime = "", endDateTime = "";
    private long totalTestTime = 0;
    private TextView tv_timer, tv_mode_indicator;
    private ImageView iv_clock;
    /**
     * Set in onResume when the user returned from the result list to review one exercise;
     * updateResource consumes it once instead of clearing the test timer and difficulty.
     */
    private boolean isListItemPressedFlag = false,isChangeCampaignMode = false;
    private FrameLayout fl_modeView;
    /**
     * Set when a restart or switch to learn mode is requested from the action bar; resetExercise
     * then plays the first page's audio, and onStop clears both so a stale request is not acted on
     * later.
     */
    private boolean restartFlag = false, learnFlag = false;
    /**
     * Holds a loaded interstitial ad; it stays null until loading succeeds and is set back to null
     * once the ad has been shown, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * True only between onResume and the next onPause, onStop or onDestroy; the help timer checks
     * it so the blink never starts on a hidden screen.
     */
    private boolean is_Activity_Active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        get campaign data from intent
         */
        campData = getIntent().getParcelableExtra("camp_data");
        // Prepares the help button blink once: 400 ms per fade, reversing and repeating without
        // end until stopHelpVideoAnimation cancels it.
        animation2.setDuration(400);
        animation2.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation2.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation2.setRepeatMode(Animation.REVERSE);
        // The ad is requested before the campaign data is checked, so a request may start even
        // when the activity is about to close with an error.
        loadAd();

        /*
        check campaign data is not null
         */
        if (campData == null) {
            // Without campaign data there is nothing to show, so only the error dialog appears and
            // its OK button closes the activity; no layout is set and none of the view fields get
            // assigned.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("Error");
            builder.setMessage("Something went wrong");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            builder.show();
        } else if (campData != null) {
            setContentView(R.layout.activity_main158);
            /*
            get camaign name and excercise list from campaign data model
             */
            campaignName = campData.getCampaignName();
            exerciseData = campData.getExercises();

            setUpActionBar();

            fl_modeView = (FrameLayout) findViewById(R.id.fl_modeView);
            tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicator);
            iv_clock = (ImageView) findViewById(R.id.iv_clock);
            tv_timer = (TextView) findViewById(R.id.tv_timerr);
            ib_video_help = findViewById(R.id.ib_video_help);

            // The help button is visible when a help video model exists and either the file at its
            // movie path exists or a fallback copy does.
            if (DataHolder.getInstance().getVideoHelp158Model() != null && !DataHolder.getInstance().getVideoHelp158Model().equals("")) {
                String file_uri = DataHolder.getInstance().getVideoHelp158Model().getMoviePath();
                // When the file at the model's movie path is missing, the fallback is searched in
                // the help base directory under the campaign's help video name, or under the md5
                // of that name plus ".pdf" when the name contains ".mp4".
                if (!new File(file_uri).exists()) // if not play from file uri(online)
                {
                    String fileName = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        fileName = CommonAndroidUtilities.md5(fileName) + ".pdf";
                    }
                    File f = new File(DataHolder.getInstance().getHelpBaseUri() + fileName);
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

            // On tap, the stored copy under the md5-based name is renamed back to the help video
            // name, and playback starts only if the file at the model's movie path exists
            // afterwards; File.exists checks the filesystem each time it is called, so the rename
            // is seen by the second check.
            ib_video_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoHelp158Model videoHelp158Model;
                    videoHelp158Model = DataHolder.getInstance().getVideoHelp158Model();
                    String file_uri = videoHelp158Model.getMoviePath();
                    File fileTemp = new File(file_uri);
                    if (!fileTemp.exists()) {
                        String fileName = campData.getHelp_video_uri();
                        if (campData.getHelp_video_uri().contains(".mp4")) {
                            fileName = CommonAndroidUtilities.md5(fileName) + ".pdf";
                        }
                        File f = new File(DataHolder.getInstance().getHelpBaseUri() + fileName);
                        if (f.exists()) {
                            f.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
                        }
                    }
                    if (fileTemp.exists()) {
                        Movie movie = new Movie();
                        movie.setMoviePath(videoHelp158Model.getMoviePath());
                        movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                        // Marks the movie as a help video and passes the campaign's orientation so
                        // the fullscreen player can tell it from ordinary campaign movies.
                        movie.setIsHelpVideo(1);
                        Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                        intent.putExtra("movie", movie);
                        startActivity(intent);
                    }
                }
            });

            /*
           initialise swipe right buttton and its click listener
           */
            rightSwipe = findViewById(R.id.ibRight);
            rightSwipe.setOnClickListener(this);
            /*
           initialise swipe left buttton and its click listener
            */
            leftSwipe = findViewById(R.id.ibLeft);
            // Both arrow buttons route to this activity's onClick, which moves the pager one page
            // from selectedItem.
            leftSwipe.setOnClickListener(this);

            /*play mode :
                    0=Campaign,
                    1=Test,
                    2=Learn
                    */
            decisionAsPerCampMode();

            //change visibility of swipe right button to gone if reaches end else visible
            rightSwipe.setVisibility(selectedItem != exerciseData.size() - 1 ? View.VISIBLE : View.GONE);

        }

        //initialise card end dialog
        myCustomDialog = new MyCustomDialog(this,
                getResources().getString(R.string.done_indicator_title),
                getResources().getString(R.string.done_indicator_msg),
                getResources().getString(R.string.done_indicator_btnFirstText),
                getResources().getString(R.string.done_indicator_btnSecondText),
                true);
        myCustomDialog.setCancelable(false);

    }

    /**
     * Chooses the starting mode: a fixed test or learn campaign sets the shared mode flags and
     * continues in communicate, while any other play mode, including 0, lets the user pick a mode
     * in ModeDialogFragment.
     */
    public void decisionAsPerCampMode() {
        /*play mode :
                 0=Campaign,
                 1=Test,
                 2=Learn
                 */
        switch (campData.getPlayMode()) {
            case 1:
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;

            case 2:
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
                break;

            default:
                showCampaignModeDialog();
                break;
        }
    }

    /**
     * In test mode the check button stays hidden until the last page is reached, so answers are
     * submitted only after the user has paged through every exercise.
     */
    public void enableBtnFromLastScreen() {
        if (DataHolderResult.getInstance().isTestMode()) {
            if (checkButton.getVisibility() != View.VISIBLE) {
                if (selectedItem == exerciseData.size() - 1) {
                    checkButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hide soft keyboard
     */
    private void hideKeyboard() {

        // Only a focused view owns a window token to hide the keyboard from; with no focus there
        // is nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Answer to the reset or mode-switch dialog: the timer is cancelled and its remaining time
     * cleared before resetExercise, because resetExercise may open the difficulty dialog that
     * starts a fresh countdown.
     */
    @Override
    public void dialogResponseOnYes() {
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        stopCountdownTimer();
        remaingCountDownTime = 0;
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {
        changeCampaignMode = false;
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    /**
     * dialog message if user press the reset button eventually
     */
    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio state) {
        if (campData != null && exerciseData != null) {
            if (title != null && message != null) {
                filterDialog = new FilterDialog(this, title, message, true, state);
                filterDialog.show();
            }
        }
    }

    /**
     * reset the exercise if user press reset button
     */
    private void resetExercise() {
        /*reset state of all excerise and user ans as well*/
        for (int i = 0; i < exerciseData.size(); i++) {
            ArrayList<Part> temp = exerciseData.get(i).getQuestion().getQuestionParts();
            for (int j = 0; j < temp.size(); j++) {
                temp.get(j).setUserAnswer(0);
                temp.get(j).setCheckStatus(Part.ansStatus.defaultState);
            }
            exerciseData.get(i).getQuestion().setIsChecked(false);


        }
        // Right answers are hidden again for the list adapter before the pages redraw.
        RecyclerViewAdapter.showRightAns = false;
        replayAudio();

        pagerAdapter.notifyDataSetChanged();
        int startIndex, endIndex;

        /*if selected item is first then start index should be start ,else sast selceted item -1;*/
        startIndex = selectedItem == 0 ? 0 : selectedItem - 1;
        /*if selected is last then endindex shoud be last index else selected item+1*/
        endIndex = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;

        /*reset views of all fragments*/
        for (int i = startIndex; i <= endIndex; i++) {
            // The cast and call assume each page in the range has a registered fragment.
            PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(i);
            fragment.resetFragment();
        }

        /*if user changed mode from learn to test or test to learn then handle it*/
        if (changeCampaignMode) {
            if (pager != null) {
                /*retest action button i.e changed from learn to test*/
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    for (int i = startIndex; i <= endIndex; i++) {/*set check button as per mode*/
                        setChkButtonAsPerCampMode();
                    }
                }

                /*restart action button i.e changed from Test to learn*/

                else if (DataHolderResult.getInstance().isTestMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    for (int i = startIndex; i <= endIndex; i++) {/*set check button as per mode*/
                        setChkButtonAsPerCampMode();
                    }
                }
            }
            changeCampaignMode = false;
        }

        /*if user chnage in mode then handle this*/
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            for (int i = startIndex; i <= endIndex; i++) {/*set check button as per mode*/
                setChkButtonAsPerCampMode();
            }
            replayAudio();
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }
        // ViewPager does not report a selection when the item already shown is set again, so the
        // skip flag is raised only when the jump to page 0 will really fire the listener;
        // otherwise the flag would swallow a later page change's audio reset.
        if (pager.getCurrentItem() != 0) {
            isResetExcerciseMode = true;
        }

        /*set the currentitem to zero*/
        pager.setCurrentItem(0);

        /*
        if Play press audio when learn button has pressed
         */
        if (learnFlag || restartFlag) {
            learnFlag = false;
            restartFlag = false;
            playAudio();
        }

        // Finishes by bringing the check button, last-page rule, bar colour and mode label in line
        // with the new mode, and in a campaign-mode test opens the difficulty dialog again for a
        // new timed run.
        setChkButtonAsPerCampMode();
        enableBtnFromLastScreen();
        changeActionBarColorWithMode();
        setModeType();
        ShowRadioDialogOnRetest();

    }

    /**
     * Shows the mode strip; the timer and clock are visible only in test mode, and the label text
     * and colour follow the mode.
     */
    private void setModeType() {
        fl_modeView.setVisibility(View.VISIBLE);
        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_timer.setVisibility(View.INVISIBLE);
            iv_clock.setVisibility(View.INVISIBLE);
            tv_mode_indicator.setText("LEARN MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp158_learn_mode_text));

        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_timer.setVisibility(View.VISIBLE);
            iv_clock.setVisibility(View.VISIBLE);
            tv_mode_indicator.setText("TEST MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp158_test_mode));
        }
    }

    /**
     * Only campaigns where the user chooses the mode (play mode 0) recolour the action bar, using
     * one colour for learn and another for test.
     */
    public void changeActionBarColorWithMode() {
        if (campData.getPlayMode() == 0) {
            if (mActionBar != null) {

                if (DataHolderResult.getInstance().isLearnMode()) {
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));

                }

                if (DataHolderResult.getInstance().isTestMode()) {
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                }
            }
        }
    }

    /**
     * get fragment of given position from adapter
     *
     * @param position
     * @return
     */
    public Fragment getRegisteredFragment(int position) {
        // Returns null when no fragment is registered at that position.
        return registeredFragments.get(position);
    }

    public CampData getCampData() {
        return campData;
    }

    /**
     * set up action bar on create activity
     */
    private void setUpActionBar() {
        // Replaces the default title with a custom view; the home, reset and mode buttons are
        // wired here, and the reset and mode buttons stay hidden until updateActionBar shows them.
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        {
            //inflate custom action bar
            View actionBar = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
            TextView tvHead = actionBar.findViewById(R.id.tvHead);
            // The campaign name is rendered as HTML, so markup in the name appears as formatting.
            tvHead.setText(Html.fromHtml(campaignName));
            ImageButton ibHome = actionBar.findViewById(R.id.ibHome);

			/*
            on click for home button call custom backpressed
             */
            ibHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
			btnActionResetPage = actionBar.findViewById(R.id.btn_action_reset_page);
			btnActionChangeCampaignMode = actionBar.findViewById(R.id.btn_action_change_campaign_mode);
			ImageButton ib_video_view = actionBar.findViewById(R.id.ib_video_view);
			btnActionChangeCampaignMode.setVisibility(View.GONE);
			btnActionResetPage.setVisibility(View.GONE);
			ib_video_view.setVisibility(View.GONE);

/*
            if reset button press if in learn mode set the screen to first fragment and activate the reset
            functionality on that particular fragment

            if if screen is reset action button in test mode then change the fragment on first of pager adapter
            and reset all the condition that belongs to test mode
            and create new bundle to pass the arguments to fragment
             */
            btnActionResetPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any playing question audio is released before the confirmation dialog plays
                    // its own audio.
                    PlayingAudio2.getInstance().releaseMediaPlayer();

                    changeCampaignMode = false;

                    // In learn mode the reset is a restart and marks restartFlag so the first
                    // page's audio plays after the reset; in test mode it is a retest with its own
                    // title, message and audio.
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        restartFlag = true;
                        showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                    }
                }
            });
/*
            if change mode button press if in learn mode set the screen to first fragment and activate the reset
            functionality on that particular fragment
            and icon of button as restart

            if if change mode button press in test mode then change the fragment on first of pager adapter
            and reset all the condition that belongs to test mode and change the mode
            and create new bundle to pass the arguments to fragment and set the icon and mode type
            */
            btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PlayingAudio2.getInstance().releaseMediaPlayer();

                    // Marks the request as a mode switch so a Yes answer makes resetExercise flip
                    // learn and test.
                    changeCampaignMode = true;

                    // Publisher id 2 uses different message strings for both switch dialogs;
                    // titles and audio are the same for all publishers.
                    if (DataHolder.getInstance().getPublisher_id()==2) {
                        if (DataHolderResult.getInstance().isLearnMode()) {
                            showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                        } else if (DataHolderResult.getInstance().isTestMode()) {
                            // Switching from test to learn marks learnFlag so the first page's
                            // audio plays once the reset completes.
                            learnFlag = true;
                            showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);

                        }

                    } else {
                        if (DataHolderResult.getInstance().isLearnMode()) {
                            showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                        } else if (DataHolderResult.getInstance().isTestMode()) {
                            learnFlag = true;
                            showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);

                        }
                    }

                }
            });

            mActionBar.setCustomView(actionBar);
            mActionBar.setDisplayShowCustomEnabled(true);
        }

    }

/*
    handle action bar clicked button ,necxt and previous button click clad on render of fragment on screen and
    code for check button click
     */

    @Override
    public void onClick(View v) {

		/*
        on lsft click when user switch to previous exercise
		 */
        if (v.getId() == R.id.ibLeft) {
            // Arrow buttons are shown only where a neighbouring page exists, so selectedItem minus
            // or plus one stays inside the pager's range.
            pager.setCurrentItem(selectedItem - 1);
        }
		/*
		on right click when user switch to next exercise
		 */
        else if (v.getId() == R.id.ibRight) {

            pager.setCurrentItem(selectedItem + 1);

        }
		/*
		on check button clicked
		it is handled in two cases
		first if the mode is test then show all the results that user is choosen by user
		and if the mode is learn then show the right ans screen
		 */
        else if (v.getId() == R.id.btCheck) {
            // The check button stops blinking and question audio is reset before the answers are
            // evaluated.
            stopAnimation(v);
            PlayingAudio2.getInstance().resetMediaPlayer();
            // In test mode every registered page checks its answers before the result is built; in
            // learn mode only the current page is checked, and its fragment is assumed to be
            // registered.
            if (DataHolderResult.getInstance().isTestMode()) {
                for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
                    PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(i);
                    if (fragment != null) {
                        fragment.onCheckButtonClick();
                    }
                }
                showResults();
            } else {
                PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
                fragment.onCheckButtonClick();
            }
        }

    }

    private void showCampaignModeDialog() {
        // Any earlier mode dialog with the same tag is removed first so only one can be on screen,
        // and the transaction goes on the back stack.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        ArrayList<String> campModes = new ArrayList<>();
        String[] modes = getResources().getStringArray(R.array.campaignMode);
        for (String mode : modes) {
            campModes.add(mode);
        }

        ModeDialogFragment modeChoiceDialog = ModeDialogFragment.newInstance(campModes, true);
        modeChoiceDialog.show(ft, TAG);
    }

    /**
     * Builds the pager; called each time exercises are loaded, including after the difficulty
     * dialog.
     */
    public void openExercise() {
        setCustomPagerAdapter();

    }

    /*
    set the pager adapter to view pager
     */
    public void setCustomPagerAdapter() {

        /*
        getting view view pager initialise it and add custom adapter to it
        to render fragment as per no of pages
         */
        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        // A new adapter is created on every call, so the pager always shows the current exercise
        // list.
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);

        pager.setAdapter(pagerAdapter);
        // Removing the shared listener before adding it keeps it registered once even when the
        // pager is built more than once.
        pager.removeOnPageChangeListener(PageChangeListener);
        pager.addOnPageChangeListener(PageChangeListener);
        // ViewPager raises values below 1 to 1, so only the current page and its immediate
        // neighbours keep live fragments, which is the range resetExercise resets.
        pager.setOffscreenPageLimit(-1);

		/*
        on swiping past the last page show the completion dialog
		 */
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // With a single exercise there is no end-of-cards dialog; otherwise question audio
                // stops and the dialog opens with its own audio.
                if (exerciseData.size() == 1) {
                    return;
                }
                PlayingAudio2.getInstance().resetMediaPlayer();
                if (myCustomDialog != null) {
                    if (!myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                    }
                }
                myCustomDialog.playLastScreenAudio();


            }
        });

		/*
        check transition from one page to another page
		 */
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /*
            stop the check button animation and reset the audio unless the page change comes from a reset
             */
            @Override
            public void onPageSelected(int position) {
                vp_position = position;
                View v = findViewById(R.id.btCheck);
                stopAnimation(v);

                if (!isResetExcerciseMode) {
                    PlayingAudio2.getInstance().resetMediaPlayer();
                } else {
                    isResetExcerciseMode = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The check button is set for the current mode, and the current page's heading audio
        // starts once the pages exist.
        setChkButtonAsPerCampMode();

        if (exerciseData != null) {
            playAudio();
        }
    }

    /**
     * update action bar as per selected campaign mode
     */
    public void updateActionBar() {
        /*
        if campaign mode is mode based camapign then show actio button of mode
		else hide it
		 */
        if (campData.getPlayMode() != 0)
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        else
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);

		/*
		if learn mode change icon and mode as test and reset
         */
        if (DataHolderResult.getInstance().isLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        }
		/*
		ifb test mode change icon and mode as  learn and retest
		 */
        else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));
        }
        btnActionResetPage.setVisibility(View.VISIBLE);

    }

    @Override
    public void communicate() {

        if (DataHolderResult.getInstance().isTestMode()) {
            showRadioDailogFragment();
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            loadExcerciseData();
        }
    }

    /**
     * Order matters: labels, mode strip and bar colour are set before the pager is built, and the
     * help idle timer restarts last.
     */
    public void loadExcerciseData() {
        updateActionBar();
        setModeType();
        changeActionBarColorWithMode();
        openExercise();
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    /*
    for each fragment retrieve again to update view on return to fragment
     */
    @Override
    public void updateResource() {
        // FilterDialog.FLAG marks a pending test state; returning from reviewing one result item
        // only consumes isListItemPressedFlag, while any other call discards the timer, its
        // remaining time and the difficulty level, then clears the flag.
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
        // Every registered page refreshes its view for the return to this screen; unregistered
        // positions are skipped.
        for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
            PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(i);
            if (fragment != null) {
                fragment.updateResourceOnReturn();
            }
        }

    }

    /**
     * show final result if results if user this function after reached last
     */
    private void showResults() {
        // Builds a Result with an empty question string per exercise, the chapter numbers that are
        // non-zero, and per exercise 1 for correct, 0 for attempted but wrong (any part with a
        // non-zero answer) or -1 for untouched; for example answers correct, wrong and blank give
        // [1, 0, -1] with notAttempted 1.
        boolean isAttempted = false;
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<String>();
        ArrayList<Integer> userAnswers = new ArrayList<Integer>();
        ArrayList<Integer> chapterNos = new ArrayList<Integer>();
        notAttempted = 0;
        if (!(campData.getExercises().size() == 0)) {
            /* set all question with user ans and status to result obj to pass it to results activity */
            for (int i = 0; i < campData.getExercises().size(); i++) {
                questions.add("");
                if (!(campData.getExercises().get(i).getQuestion().getChapterNumber() == 0)) {
                    chapterNos.add(campData.getExercises().get(i).getQuestion().getChapterNumber());
                }
                if (campData.getExercises().get(i).getQuestion().isCorrectlyAttempted()) {
                    userAnswers.add(1);
                } else {
                    // An exercise that is neither correct nor has any parts adds no entry, so
                    // userAnswers can be shorter than questions.
                    if (!(campData.getExercises().get(i).getQuestion().getQuestionParts().size() == 0)) {
                        for (int j = 0; j < campData.getExercises().get(i).getQuestion().getQuestionParts().size(); j++) {
                            if (campData.getExercises().get(i).getQuestion().getQuestionParts().get(j).getUserAnswer() != 0) {
                                isAttempted = true;
                                break;
                            }
                        }
                        if (isAttempted) {
                            userAnswers.add(0);   // incorrectly attempted
                            // The shared flag is cleared after each attempted exercise so it does
                            // not carry into the next one.
                            isAttempted = false;
                        } else {
                            userAnswers.add(-1);  // not-attempted
                            ++notAttempted;
                        }
                    }
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        result.setChapterNos(chapterNos);
        /*
        if question not attempted then show not attenpted msg in alert and return
        else go for result activity
         */
        if (notAttempted > 0) {
            PlayingAudio2.getInstance().resetMediaPlayer();
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exerciseData.size(), notAttempted);
            filterDialog.show();

        } else {
            // All exercises answered: the timer stops and its remaining time is cleared before the
            // result screen opens, so onResume will not restart it.
            stopCountdownTimer();
            remaingCountDownTime = 0;
            if (isListItemPressedFlag) {
                isListItemPressedFlag = false;
            }

			/*on ckeck click if status change show alert for exercise complete and handle
            intent to next screens.
			 */
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            // The pages refresh and the test start and end times, difficulty level and list-item
            // flag are cleared for the next run.
            updateResource();
            endDateTime = "";
            startDateTime = "";

            DataHolder.getInstance().setLevelOFDifficulty(0);
            DataHolderResult.getInstance().setListItemPressed(false);
        }
    }

    /*
        set check button visibility as per camapaign mode
     */
    public void setChkButtonAsPerCampMode() {

        // The check button is looked up again on each call and the field updated, so later methods
        // use the current view.
        checkButton = (Button) findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()) {
            /*test mode*/
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            // In test mode the button is hidden on multi-page campaigns until
            // enableBtnFromLastScreen shows it on the last page; with one exercise it is shown at
            // once.
            if (exerciseData.size() != 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE);
            }
        } else if (DataHolderResult.getInstance().isLearnMode()) /*learn mode*/ {
            checkButton.setVisibility(View.VISIBLE);
            checkButton.setOnClickListener(this);
            checkButton.setEnabled(true);
            checkButton.setText(R.string.check);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The countdown is cancelled but its reference and remaining time are kept, so onResume
        // can restart it from where it stopped.
        is_Activity_Active = false;
        //Stop help video count down timer
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        if (countDownTimer != null)
            countDownTimer.cancel();
        boolean isPlayingShowCaseAudio = false;
        boolean isPlayingLastscreenAudio = false;
        if (filterDialog != null) {

            if (filterDialog.isShowing()) {
                isPlayingShowCaseAudio = true;
            }
        }

        if (myCustomDialog != null) {

            if (myCustomDialog.isShowing()) {
                isPlayingLastscreenAudio = true;
            }
        }
        // While a reset or end-of-cards dialog is open its audio runs on PlayingAudio and is
        // released; otherwise question audio on PlayingAudio2 is released.
        if (isPlayingShowCaseAudio || isPlayingLastscreenAudio) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else {
            PlayingAudio2.getInstance().releaseMediaPlayer();
        }
        hideKeyboard();
        // Open dialogs are cancelled so none is left over when the user returns.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.cancel();
            }

        }
        if (myCustomDialog != null) {
            if (myCustomDialog.isShowing()) {
                myCustomDialog.cancel();
            }
        }
        // With a pending test state, the timer is dropped completely instead of resumed, and the
        // start and end times are cleared.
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
    protected void onResume() {
        super.onResume();

        is_Activity_Active = true;

        // After the user tapped an item in the result list (and not retest), the pager jumps to
        // that exercise with the timer hidden, and isListItemPressedFlag tells updateResource to
        // keep the test state once.
        if (DataHolderResult.getInstance().isListItemPressed()) {
            if (!DataHolderResult.getInstance().isTakeReTest()) {
                pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
                tv_timer.setVisibility(View.INVISIBLE);
                iv_clock.setVisibility(View.INVISIBLE);
                DataHolderResult.getInstance().setListItemPressed(false);
                isListItemPressedFlag = true;
            }
        }

        // A retest requested from the result screen starts at page 0 and resets all answers; the
        // request is cleared so it runs once.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(0);
            resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);
        }

        // A timer that was paused, not stopped, is rebuilt with the remaining time; for example
        // 42,000 ms left restarts a 42 second countdown.
        if (countDownTimer != null) {
            if (remaingCountDownTime >= 0) {
                reverseTimer(remaingCountDownTime);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Media is paused rather than released, and the pending restart and learn requests are
        // dropped.
        is_Activity_Active = false;

        //Stop help video count down timer
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        PlayingAudio.getInstance().pauseMediaPlayer();
        PlayingAudio2.getInstance().pauseMediaPlayer();
        learnFlag = false;
        restartFlag = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        is_Activity_Active = false;

        //Stop help video count down timer
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        // Static and singleton state outlives this activity, so the timer, times, difficulty,
        // history flag and right-answer flag are reset here, and the exercise list is emptied.
        DataHolderResult.getInstance().setShowTestHistory(false);
        remaingCountDownTime = 0;
        stopCountdownTimer();
        startDateTime = "";
        endDateTime = "";
        DataHolder.getInstance().setLevelOFDifficulty(0);


        if (exerciseData != null) {
            exerciseData.clear();
            exerciseData = null;
        }
        RecyclerViewAdapter.showRightAns = false;
        PlayingAudio.getInstance().pauseMediaPlayer();
        PlayingAudio2.getInstance().pauseMediaPlayer();
    }

    /**
     * First button of the end-of-cards dialog goes back to the first exercise; the second only
     * closes the dialog.
     */
    @Override
    public void responseOnFirstBtn() {
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    /*
    start check animation  and set the animation value and
    repeat count and mode
     */
    public void startCheckAnimation(int repeatCount) {
        // Fades the check button from transparent to opaque in half a second, reversing for the
        // given number of repeats.
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        checkButton.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // The ad is shown after the default back handling, only if one was loaded.
        super.onBackPressed();
        showInterstitialAd();
    }

    public void stopAnimationWithCustomView() {
        View v = findViewById(R.id.btCheck);
        stopAnimation(v);
    }

    /**
     * Clears any view animation and property animation, then forces full opacity so a blink
     * stopped midway does not leave the button faded.
     */
    public void stopAnimation(View v) {
        v.clearAnimation();
        // make the view fully visible again
        v.animate().cancel();
        v.setAlpha(1f);
    }

	public void startResultAnimation() {
		// On the last page the check button blinks 8 repeats; elsewhere it blinks 3 only when
		// visible, which in test mode it usually is not.
		if (vp_position == pagerAdapter.getCount() - 1) {
			startCheckAnimation(8);
		} else if (checkButton.getVisibility() == View.VISIBLE) {
			startCheckAnimation(3);
		}
	}

    public void replayAudio() {
        playAudio();
    }

    public void playAudio() {
        // Plays the heading audio of the page the pager shows, after resetting the dialog player
        // so the two players do not overlap; pages without heading audio play nothing.
        if (exerciseData.get(pager.getCurrentItem()).getQuestion_heading_audio_uri() != null) {
            PlayingAudio.getInstance().resetMediaPlayer();
            PlayingAudio2.getInstance().playMediaPlayer(exerciseData.get(pager.getCurrentItem()).getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
        }
    }

	/*
	start radio dialog on test mode
	 */

    public void ShowRadioDialogOnRetest() {
        // Only in campaigns where the user chooses the mode: learn hides the timer and clock,
        // while test hides the timer text and asks for a new difficulty, whose Done button
        // restarts the run.
        if (campData.getPlayMode() == 0) {
            if (mActionBar != null) {

                if (DataHolderResult.getInstance().isLearnMode()) {
                    tv_timer.setVisibility(View.INVISIBLE);
                    iv_clock.setVisibility(View.INVISIBLE);
                }
                if (DataHolderResult.getInstance().isTestMode()) {
                    tv_timer.setVisibility(View.INVISIBLE);
                    showRadioDailogFragment();
                }
            }
        }

    }

    private void showRadioDailogFragment() {
        // Difficulty starts at 0 (easy) each time so a level from an earlier test is not reused
        // when the user picks nothing.
        DataHolder.getInstance().setLevelOFDifficulty(0);
        // To set the duration of the countdown timer
        AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this);
        build.setCancelable(false);


        LayoutInflater inflater = getLayoutInflater();
        final View alertView = inflater.inflate(R.layout.layout_test_pop_up, null);
        build.setView(alertView);

        TextView tv_no_of_question = (TextView) alertView.findViewById(R.id.tv_no_of_question);
        RadioGroup rg = (RadioGroup) alertView.findViewById(R.id.rg_difficult_level);
        tv_no_of_question.setText("" + exerciseData.size());
        DataHolder.getInstance().setLevelOFDifficulty(0);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Radio buttons map easy, medium and hard to levels 0, 1 and 2 in DataHolder.
                if (i == R.id.rb_difficult_level_easy) {
                    DataHolder.getInstance().setLevelOFDifficulty(0);

                } else if (i == R.id.rb_difficult_level_medium) {
                    DataHolder.getInstance().setLevelOFDifficulty(1);
                } else if (i == R.id.rb_difficult_level_hard) {
                    DataHolder.getInstance().setLevelOFDifficulty(2);
                }
            }
        });
        build.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Done builds the pages, records the test start time and starts the countdown; the
                // dialog cannot be cancelled, so a test always starts through this button.
                loadExcerciseData();
                isChangeCampaignMode = false;
                startDateTime = "";
                endDateTime = "";
                startDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                int testTimeValue = DataHolder.getInstance().getTestTimeValue(); // time taken in sec
                int level = DataHolder.getInstance().getLevelOFDifficulty();
                // The level becomes a time multiplier: easy 3, medium 2, hard 1, anything else 0.
                if (level == 0) {
                    level = 3;
                } else if (level == 1) {
                    level = 2;
                } else if (level == 2) {
                    level = 1;
                } else {
                    level = 0;
                }

                // With default timing the per-exercise time is multiplied by the number of
                // exercises, for example 5 exercises × 30 s × 3 for easy gives 450,000 ms or
                // 07:30; otherwise the test time is for the whole test, for example 300 s × 2 for
                // medium gives 600,000 ms.
                if (DataHolder.getInstance().isTestTimeDefault()) {
                    reverseTimer(exerciseData.size() * testTimeValue * 1000 * level);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    reverseTimer((testTimeValue * level) * 1000);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                }

            }
        });

        build.show();

    }

	/*
	show count down timer with given duration;
	on finish show the time up dialog which leads to the result screen
	 */

    public void reverseTimer(long millisInFuture) {

        // Stores the total length in seconds; when no timer exists a new one is built but not
        // started, so the caller must start it, while an existing timer is cancelled and replaced
        // by one that starts here.
        totalTestTime = millisInFuture / 1000;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Ticks every second and shows minutes and seconds; for example 125,400 ms
                    // gives 125 s, shown as 02:05, and the text turns red from 00:10 down.
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    /*only if remaining time is less than 10 sec color will change*/
                    if (minutes == 0 && seconds <= 10) {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorred));
                    } else {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
                    }
                    tv_timer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    remaingCountDownTime = millisUntilFinished;
                }

                public void onFinish() {
                    // Records the end time and shows the time-up dialog.
                    endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    showTimeUpDialog();
                }
            };
        } else {
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    /*only if remaining time is less than 10 sec color will change*/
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
     * Clears the timer and its remaining time first, then shows a dialog that cannot be dismissed
     * except through Show Result.
     */
    private void showTimeUpDialog() {
        remaingCountDownTime = 0;
        stopCountdownTimer();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Your time is finished").setCancelable(false).setPositiveButton("Show Result", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showResultsForTest();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Builds the same Result as showResults, but opens the result screen even when some exercises
     * were not attempted, because the time is over.
     */
    private void showResultsForTest() {
        boolean isAttempted = false;
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<String>();
        ArrayList<Integer> userAnswers = new ArrayList<Integer>();
        ArrayList<Integer> chapterNos = new ArrayList<Integer>();
        notAttempted = 0;
        if (!(campData.getExercises().size() == 0)) {
            /* set all question with user ans and status to result obj to pass it to results activity */
            for (int i = 0; i < campData.getExercises().size(); i++) {
                questions.add("");
                if (!(campData.getExercises().get(i).getQuestion().getChapterNumber() == 0)) {
                    chapterNos.add(campData.getExercises().get(i).getQuestion().getChapterNumber());
                }
                if (campData.getExercises().get(i).getQuestion().isCorrectlyAttempted()) {
                    userAnswers.add(1);
                } else {
                    if (!(campData.getExercises().get(i).getQuestion().getQuestionParts().size() == 0)) {
                        for (int j = 0; j < campData.getExercises().get(i).getQuestion().getQuestionParts().size(); j++) {
                            if (campData.getExercises().get(i).getQuestion().getQuestionParts().get(j).getUserAnswer() != 0) {
                                isAttempted = true;
                                break;
                            }
                        }
                        if (isAttempted) {
                            userAnswers.add(0);   // incorrectly attempted
                            isAttempted = false;
                        } else {
                            userAnswers.add(-1);  // not-attempted
                            ++notAttempted;
                        }
                    }
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        result.setChapterNos(chapterNos);
        stopCountdownTimer();
        remaingCountDownTime = 0;
        if (isListItemPressedFlag) {
            isListItemPressedFlag = false;
        }

        Intent intent = new Intent(getBaseContext(), ResultActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
        endDateTime = "";
        startDateTime = "";
        DataHolder.getInstance().setLevelOFDifficulty(0);

        updateResource();

    }

    /**
     * Nulling the reference makes onResume skip resuming, so a stopped timer stays stopped.
     */
    public void stopCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /*
    page change listner to get page change status
     */
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

        // Every page change restarts the help idle timer, records the selected page, hides the
        // keyboard, updates the arrows and may reveal the test-mode check button on the last page.
        @Override
        public void onPageSelected(int position) {
            stopHelpVideoAnimation();
            startHelpVideoCountDownTimer();
            selectedItem = position;
            hideKeyboard();
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(position == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            enableBtnFromLastScreen();


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * A new 30 second timer replaces any running one, so the help button blinks only after 30
     * seconds without a page change or mode action, and only while the activity is active.
     */
    private void startHelpVideoCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
        countDownTimerHelpVideo = new CountDownTimer(30 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (is_Activity_Active)
                    ib_video_help.startAnimation(animation2);
            }
        }.start();
    }

    public void stopScanningCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
    }

    public void stopHelpVideoAnimation() {
        if (animation2 != null) {
            // Cancel stops the blink and reset returns it to its start state so it can be started
            // again.
            animation2.cancel();
            animation2.reset();
        }
    }

    /**
     * loading interstital ad unit information before test start
     */
    private void loadAd() {
        // Ads load only when the shared AdMob flag is 1 and the book's publisher is not
        // restricted; the unit id is configured for an interstitial for this campaign before the
        // load.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 &&
                !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {

            AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 158);

            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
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
                    Log.i(TAG, loadAdError.getMessage());
                    // A failed load leaves no ad, so showInterstitialAd logs and shows nothing.
                    mInterstitialAd = null;
                }
            });
        }
    }

    /*
       show the interstitial ad if it has been loaded
     */
    private void showInterstitialAd() {
        // Shows the ad only when one is loaded and not yet shown.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
