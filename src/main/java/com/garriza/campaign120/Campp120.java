/*
 * Runs one campaign screen whose exercises are sentences with blank options to fill in. It reads
 * the campaign from the launching intent, picks learn or test mode (fixed by the campaign's mode
 * value or chosen in a dialog), and pages through the exercises in a view pager. In test mode a
 * difficulty dialog starts a countdown whose ticks update the timer view and the shared remaining
 * time. Time-up or the answer button scores every exercise as right, wrong or not attempted, saves
 * a history record and opens the result screen. Reset and mode-change buttons open a confirm
 * dialog whose Yes callback clears all answers and may flip the learn/test flags held in the
 * DataHolderResult singleton.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.example.commonResources.TestHistoryData;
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

public class Campp120 extends AppCompatActivity implements Communicator, View.OnClickListener, CommonResourceCommunicator {
    /**
     * Rebuilt from scratch each time storeTestHistoryData saves a finished test.
     */
    public TestHistoryData testHistoryData;
    public ActionBar mActionBar;
    public Button btnActionChangeCampaignMode;
    public Button btnActionResetPage;
    public ImageButton ibVideoView;
    /**
     * Set when the difficulty dialog's Done starts a test; the end time is stamped at time-up or
     * at storage, and both are cleared once results are shown.
     */
    public String startDateTime = "";
    public String endDateTime = "";
    public static final String TAG = "Campp120";
    /**
     * Static, so onDestroy clears it only when this instance is still the one stored in
     * Campp120.context.
     */
    private static CustomViewPagerEndSwipe pager;
    private static Context context;
    /**
     * Count of exercises left with every blank empty in the most recent scoring pass; showResults
     * uses it to decide between a warning dialog and the result screen.
     */
    private static int notAttempted;
    /**
     * Pager pages keyed by position; a lookup can return null for a page that is not held, which
     * updateResource checks for.
     */
    static SparseArray<PagerItemFragment> registeredFragments = new SparseArray<PagerItemFragment>();
    /**
     * Milliseconds left on the test timer, written on every tick and zeroed whenever a test ends;
     * onResume restarts the timer from this value.
     */
    public static long remaingCountDownTime;
    private ExercisePagerAdapter pagerAdapter;
    private CampData campData;
    private ArrayList<Exercise> exerciseData;
    private FilterDialog filterDialog;
    private LinearLayout llNextPrevious, llMain;
    private RelativeLayout rl_Heading;
    private ImageView ibQuestionHeadingAudio, iv_clock;
    private MyCustomDialog myCustomDialog;
    /**
     * changeCampaignMode is set only by the mode-change button and consumed by resetExercise;
     * isListItemPressedFlag makes the next scoring skip storing history once.
     */
    private boolean changeCampaignMode = false, isListItemPressedFlag = false;
    /**
     * Index of the page currently shown, kept in step by the page change listener and used for
     * arrow navigation and reset ranges.
     */
    private int selectedItem = 0;
    private ImageButton rightSwipe, leftSwipe, ib_video_help;
    private TextView tv_mode_indicator, tvHeading, tv_timer;
    private FrameLayout fl_modeView;
    /**
     * Set when Restart is pressed in learn mode so that a confirmed reset replays the heading
     * audio.
     */
    private boolean restartFlag = false;

    /**
     * Set when switching from test to learn so that a confirmed switch replays the heading audio.
     */
    private boolean learnFlag = false;
    private Button checkButton;
    private Result result;
    /**
     * Blink animation for the help-video button, configured in onCreate and started only by the
     * help-video idle timer.
     */
    private Animation animation = new AlphaAnimation(1, 0); //to change visibility from visible to invisible
    /**
     * True when a reset leaves the screen in test mode or the result screen asked for retest
     * audio; only written in the code shown.
     */
    private boolean isChangeCampaignMode = false;
    private CountDownTimer countDownTimer, countDownTimerHelpVideo;
    /**
     * Full test length in seconds, stored with the history record.
     */
    private long totalTestTime = 0;
    private ParserForTestHistoryData parserForeTestHistoryData;
    private ParserForTestHistoryData.DatabaseAccessListener databaseAccessListener;
    /**
     * True only between onResume and onPause or onStop, so the help button never starts blinking
     * while the screen is hidden.
     */
    private boolean is_Activity_Active = false;
    /**
     * Context handed in through setParams; onCreate casts it to the database listener.
     */
    private static Context current_context;

    /**
     * Holds a loaded interstitial ad until it is shown once; null while loading, after failure or
     * after it was shown.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Must be called before this activity is created, with a context that implements
     * ParserForTestHistoryData.DatabaseAccessListener, or the cast in onCreate throws.
     */
    public static void setParams(Context context) {
        current_context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The campaign arrives as a Parcelable under "camp_data"; without it only the error dialog
        // is built and the screen closes on OK.
        campData = intent.getParcelableExtra("camp_data");
        DataHolderResult.getInstance().setShowTestHistory(false);
        DataHolderResult.getInstance().setListItemPressed(false);

        // Test results are saved through this parser, which reports back to the context given to
        // setParams rather than to this activity.
        databaseAccessListener = (ParserForTestHistoryData.DatabaseAccessListener) current_context;
        parserForeTestHistoryData = new ParserForTestHistoryData(databaseAccessListener);  //call parser for storing model data in database.

        //'animation' is used to set animation for help video
        animation.setDuration(400); //setting duration value to 0.4 seconds
        // Alpha from 1 to 0 over 400 ms, repeated without end in reverse, so the help button fades
        // out and back in continuously once started.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE); //repeating indefinitely
        animation.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.

        // Loading starts at creation so that an ad may be ready when the user leaves through
        // onBackPressed.
        loadAd();

        if (campData == null) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Something went wrong");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            alertDialog.show();
        } else {
            if (campData != null) {
                setContentView(R.layout.activity_120);

                String temp = campData.getCampaignName();
                // campaignName must be set before setUpActionBar, which puts it in the action bar
                // title.
                campaignName = temp;
                this.exerciseData = campData.getExerciseData();

                // Static references let other code reach the live screen; they are cleared in
                // onDestroy.
                Campp120.context = this;
                setUpActionBar();

                fl_modeView = (FrameLayout) findViewById(R.id.fl_modeView);
                rightSwipe = (ImageButton) findViewById(R.id.ibRight);
                rightSwipe.setOnClickListener(this);
                leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
                leftSwipe.setOnClickListener(this);
                llNextPrevious = (LinearLayout) findViewById(R.id.ll_next_previous);
                rl_Heading = (RelativeLayout) findViewById(R.id.rl_Heading);
                tvHeading = (TextView) findViewById(R.id.tvHeading);
                rl_Heading.setVisibility(View.GONE);

                ibQuestionHeadingAudio = (ImageView) findViewById(R.id.ib_Question_Heading_Audio);
                ibQuestionHeadingAudio.setOnClickListener(this);
                // The heading audio button appears only when the campaign has heading audio;
                // playAudio returns early otherwise.
                if (campData.getHeading_audio() == null) {
                    ibQuestionHeadingAudio.setVisibility(View.GONE);
                } else {
                    ibQuestionHeadingAudio.setVisibility(View.VISIBLE);
                }

                tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicatorr);
                iv_clock = (ImageView) findViewById(R.id.iv_clock);
                tv_timer = (TextView) findViewById(R.id.tv_timerr);

                //code for help video module.

                ib_video_help = (ImageButton) findViewById(R.id.ib_video_help);

                // The help button shows when the model's movie file exists, or else when a stored
                // copy exists in the help folder; with no model it stays hidden.
                if (DataHolder.getInstance().getVideoHelp120Model() == null || DataHolder.getInstance().getVideoHelp120Model().equals("")) {
                    ib_video_help.setVisibility(View.GONE);
                } else {
                    String path = DataHolder.getInstance().getVideoHelp120Model().getMoviePath();
                    File f = new File(path);
                    if (!f.exists()) {
                        String helpuri = campData.getHelp_video_uri();
                        // Stored name scheme: a help URI containing ".mp4" is kept as the md5 of
                        // that URI plus ".pdf", any other URI under its own name.
                        String helpVideoName = (campData.getHelp_video_uri().contains(".mp4") ? CommonAndroidUtilities.md5(helpuri) + ".pdf" : helpuri);
                        File property_file = new File(DataHolder.getInstance().getHelpBaseUri() + helpVideoName);  //look for the help video in the help folder

                        if (property_file.exists()) {
                            ib_video_help.setVisibility(View.VISIBLE);
                        } else {
                            ib_video_help.setVisibility(View.GONE);
                        }
                    } else {
                        ib_video_help.setVisibility(View.VISIBLE);
                    }
                }

                // On click, a missing movie file is restored by renaming the stored copy back to
                // the help folder plus the help URI, and playback starts only if the model's movie
                // path exists on disk at that point.
                ib_video_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoHelp120Model help120Model = DataHolder.getInstance().getVideoHelp120Model();
                        String path = help120Model.getMoviePath();
                        File f = new File(path);
                        if (!f.exists()) {

                            String helpuri = campData.getHelp_video_uri();
                            String helpVideoName = (campData.getHelp_video_uri().contains(".mp4") ? CommonAndroidUtilities.md5(helpuri) + ".pdf" : helpuri);
                            File property_file = new File(DataHolder.getInstance().getHelpBaseUri() + helpVideoName);  //look for the help video in the help folder

                            if (property_file.exists()) {
                                //rename the stored help video back to its original name
                                property_file.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
                            }
                        }

                        // exists() reads the disk again, so the result can differ from the check
                        // above once the rename has run.
                        if (f.exists()) {
                            Movie m = new Movie();
                            m.setMoviePath(help120Model.getMoviePath());
                            m.setHelp_video_orientation(campData.getHelp_video_orientation());
                            m.setIsHelpVideo(1);
                            Intent intent = new Intent(Campp120.this, FullscreenPlayback.class);
                            intent.putExtra("movie", m);
                            startActivity(intent);
                        }
                    }
                });


                // Either loads exercises at once, asks for difficulty first, or shows the mode
                // picker, depending on the campaign mode.
                decisionAsPerCampMode();


                // Carries the back-to-campaign setting over into the result module's shared state.
                DataHolderResult.getInstance().setBackToCampFromCamp(DataHolder.getInstance().getBackToCampaign());
                // With a single exercise there is nowhere to page, so the arrows bar is hidden;
                // test mode later makes it visible again for the answer button.
                if (exerciseData.size() == 1) {
                    llNextPrevious.setVisibility(View.INVISIBLE);
                }
                llMain = (LinearLayout) findViewById(R.id.ll_main);
            }
        }

        // The end-of-exercises dialog, shown when the user swipes past the last page; its two
        // buttons call responseOnFirstBtn and responseOnSecondBtn.
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);
    }

    /**
     * Mode 1 forces test, mode 2 forces learn, and any other value, such as 0, lets the user pick
     * through ModeDialogFragment.
     */
    public void decisionAsPerCampMode() {

        int campMode = campData.getCampMode();
        switch (campMode) {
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
        }
    }

    /**
     * An existing fragment with the same tag is removed in the same transaction, so at most one
     * mode picker is on screen.
     */
    private void showCampaignModeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        // Added to the back stack so that Back closes the picker rather than the activity.
        fragmentTransaction.addToBackStack(null);

        String[] campaignModes = getResources().getStringArray(R.array.campaignMode);

        final ArrayList<String> campaignModesTypes = new ArrayList<String>();
        for (String s : campaignModes) {
            campaignModesTypes.add(s);
        }

        // The picker receives the mode names from the campaignMode string array.
        DialogFragment dialogFragment = ModeDialogFragment.newInstance(campaignModesTypes, true);
        dialogFragment.show(fragmentTransaction, TAG);
    }

    /**
     * Returns null for positions the pager is not holding; callers that cast the result rely on
     * the page being present.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);

    }

    /**
     * Any previous dialog is dismissed and dropped first; null title or message leaves no dialog
     * showing. The user's answer comes back through dialogResponseOnYes or dialogResponseOnNo.
     */
    private void showDialogForReset(String title, String msg, final DataHolderResult.PlayDialogAudio playDialogAudio) {
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (title == null || msg == null) {
            return;
        }
        filterDialog = new FilterDialog(this, title, msg, true, playDialogAudio);
        filterDialog.show();

    }

    private String campaignName;

    /**
     * Runs after a confirmed reset or retest: clears every answer, refreshes the visible pages,
     * applies a pending mode change, and returns to page 0 with the controls redrawn; a test-mode
     * result asks for difficulty again.
     */
    public void resetExercise() {
        int startPosition, endPosition;
        if (exerciseData != null) {
            for (int i = 0; i < exerciseData.size(); i++) {
                // Clears the per-exercise selection state used by the pages and by the result
                // screen.
                exerciseData.get(i).setClickedPosition(-1);
                exerciseData.get(i).setClickedPositionFromResult(0);
                exerciseData.get(i).getUserAnswer().clear();
                // Answers become a fresh copy of the options, so fixed words are prefilled and
                // each blank slot holds "", which is what scoring treats as unanswered.
                exerciseData.get(i).setUserAnswer(new ArrayList<String>(exerciseData.get(i).getQuestionoptions()));
                for (int j = 0; j < exerciseData.get(i).getUserAnswerStatus().size(); j++) {
                    // Blank slots get an empty status and fixed words get "0"; the options list
                    // must be at least as long as the status list.
                    if (exerciseData.get(i).getQuestionoptions().get(j).equalsIgnoreCase("")) {
                        exerciseData.get(i).getUserAnswerStatus().set(j, "");
                    } else {
                        exerciseData.get(i).getUserAnswerStatus().set(j, "0");
                    }
                }
            }
        }
        // The adapter is told first so pages rebuilt from now on read the cleared answers.
        pagerAdapter.notifyDataSetChanged();
        // Only the current page and its neighbours are reset. With 5 pages and page 0 shown the
        // range is 0 to 1; with page 4 shown it is 3 to 4; with page 2 it is 1 to 3.
        startPosition = selectedItem == 0 ? 0 : selectedItem - 1;
        endPosition = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;
        for (int loop = startPosition; loop <= endPosition; loop++) {
            ((PagerItemFragment) getRegisteredFragment(loop)).resetState();
        }
        // A confirmed mode change flips learn and test; each button label then names the mode the
        // user can switch to next.
        if (changeCampaignMode) {
            if (pager != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);

                    for (int i = startPosition; i <= endPosition; i++) {
                        setChkButtonAsPerCampMode();
                    }

                } else {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);

                    for (int i = startPosition; i <= endPosition; i++) {
                        setChkButtonAsPerCampMode();
                    }
                }
            }
            // Consumed so a later plain reset does not flip the mode again.
            changeCampaignMode = false;
        }
        // A switch-to-learn request in DataHolderResult is applied whether or not the mode button
        // was used, plays the heading audio, and is cleared.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);

            for (int i = startPosition; i <= endPosition; i++) {
                setChkButtonAsPerCampMode();
            }
            DataHolderResult.getInstance().setChangeToLearnMode(false);
            playAudio();
        }
        /* look for test mode */
        if (DataHolderResult.getInstance().isTestMode()) {
            // Records whether the reset left the screen in test mode.
            isChangeCampaignMode = true;
        } else {
            isChangeCampaignMode = false;
        }
        // Every reset starts again from the first exercise.
        pager.setCurrentItem(0);
        setChkButtonAsPerCampMode();
        enableButtonWhenItsLastScreen();
        changeActionBarColorWithMode();
        setModeType();
        ShowRadioDialogOnRetest();
    }

    /**
     * Switchable campaigns (mode 0) and fixed test campaigns (mode 1) ask for difficulty again on
     * retest. A new test timer starts only after that dialog's Done.
     */
    public void ShowRadioDialogOnRetest() {
        if (campData.getCampMode() == 0 || campData.getCampMode() == 1) {
            if (mActionBar != null) {

                // Learn mode never shows a timer or clock.
                if (DataHolderResult.getInstance().isLearnMode()) {
                    tv_timer.setVisibility(View.INVISIBLE);
                    iv_clock.setVisibility(View.INVISIBLE);

                }
                // The timer stays hidden until the difficulty dialog's Done builds and starts a
                // new countdown.
                if (DataHolderResult.getInstance().isTestMode()) {
                    tv_timer.setVisibility(View.INVISIBLE);
                    showRadioDailogFragment();
                }
            }
        }
    }

    /**
     * In test mode the answer button stays hidden until the last exercise is reached, so a test
     * can only be submitted from the final page or on timeout.
     */
    public void enableButtonWhenItsLastScreen() {
        if (DataHolderResult.getInstance().isTestMode()) {
            if (checkButton.getVisibility() == View.INVISIBLE && selectedItem == exerciseData.size() - 1) {
                checkButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-reads the check button each call and sets it for the current mode: test mode labels it
     * with the answer text and hides it except for single-exercise campaigns, learn mode hides it
     * for exercise mode 0 and shows an enabled Check button otherwise.
     */
    public void setChkButtonAsPerCampMode() {
        checkButton = (Button) findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()) {
            /** Set checkButton functions to roll as in TestMode */

            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);//text is set with 'answer' by default
            // With several exercises the button appears later through
            // enableButtonWhenItsLastScreen; with one exercise it is needed at once, and the
            // arrows bar is shown to hold it.
            if (exerciseData.size() != 1)
                checkButton.setVisibility(View.INVISIBLE);
            else {
                checkButton.setVisibility(View.VISIBLE);
                llNextPrevious.setVisibility(View.VISIBLE);
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
            }


        } else if (DataHolderResult.getInstance().isLearnMode()) {
            /** Set checkButton functions to roll as in learn Mode according to ExerciseMode*/

            if (DataHolder.getInstance().getExerciseMode() == 0) {//ExerciseMode = 0 --- Go Exercise
                //hide the check button
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                //show and enable the check button
                llNextPrevious.setVisibility(View.VISIBLE);
                // Learn mode with any exercise mode other than 0 keeps the bar visible in the
                // learn colour so the Check button can be used.
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                checkButton.setVisibility(View.VISIBLE);
                checkButton.setOnClickListener(this);
                checkButton.setEnabled(true);
                checkButton.setText(R.string.check);

            }
        }
    }

    /**
     * Replaces the default action bar with a custom view holding the title, a home button that
     * acts like Back, and the reset and mode buttons, which stay hidden until updateActionBar
     * runs.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView tvHead = (TextView) mCustomView.findViewById(R.id.tvHead);
        // The campaign name is treated as HTML, so markup in it is rendered rather than shown as
        // text.
        tvHead.setText(Html.fromHtml(campaignName));

        ImageButton btnHome = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);

        /* initially make these button unvisable */

        btnActionChangeCampaignMode.setVisibility(View.GONE);
        // Kept hidden until a mode is chosen, so no reset or mode switch can be asked for before
        // exercises load.
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);

        /* set Listeners for thw button present in action bar */

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any playing clip before the confirm dialog plays its own audio.
                PlayingAudio2.getInstance().resetMediaPlayer();
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    // Only a learn-mode restart sets this flag; a test-mode retest goes straight
                    // to the retest dialog.
                    restartFlag = true;
                    showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                }
            }
        });
        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Dialog should be displayed here. */
                PlayingAudio2.getInstance().resetMediaPlayer();
                // Marks that a confirmed dialog should flip the mode inside resetExercise; the
                // reset button clears it again.
                changeCampaignMode = true;
                if (DataHolder.getInstance().getPublisher_id() == 2)  //publisher 2 gets its own messages, others get the default ones.
                {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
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
        // The custom view must be set and enabled for the title and buttons to appear.
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Clears the campaign type, timer, list-item state and difficulty and releases both audio
     * players before leaving, so nothing of this test carries over to the next screen.
     */
    @Override
    public void onBackPressed() {
        DataHolderResult.getInstance().setCampaignType(0);

        stopCountdownTimer();
        DataHolderResult.getInstance().setListItemPressed(false);
        DataHolder.getInstance().setLevelOFDifficulty(0);
        PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();

        // The interstitial is requested after the activity has started finishing; it is shown only
        // if one finished loading.
        super.onBackPressed();
        showInterstitialAd();

    }

    /**
     * Moves on once a mode is set: test mode asks for difficulty before loading exercises, learn
     * mode loads them at once.
     */
    @Override
    public void communicate() {

        // Only campaigns without a video URI continue here; with a video URI nothing happens in
        // this method.
        if (this.campData == null || this.campData.getVideo_uri() == null) {
            if (DataHolderResult.getInstance().isTestMode()) {
                showRadioDailogFragment();
            } else if (DataHolderResult.getInstance().isLearnMode()) {
                loadExcerciseData();
            }
        }
    }

    /**
     * Builds the difficulty dialog for a test. Difficulty defaults to easy, so pressing Done
     * without choosing gives the longest time.
     */
    private void showRadioDailogFragment() {
        DataHolder.getInstance().setLevelOFDifficulty(0);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is Done, which always loads the exercises and starts
        // the timer.
        builder.setCancelable(false);
        View view;
        view = getLayoutInflater().inflate(R.layout.layout_test_pop_up, null);
        builder.setView(view);
        TextView tv_no_of_question = (TextView) view.findViewById(R.id.tv_no_of_question);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_difficult_level);
        // Shows how many exercises the test contains.
        tv_no_of_question.setText("" + exerciseData.size());
        DataHolder.getInstance().setLevelOFDifficulty(0);
        // Easy, medium and hard radio buttons store 0, 1 and 2 as the difficulty level read by the
        // Done handler and by storeTestHistoryData.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_difficult_level_easy) {
                    DataHolder.getInstance().setLevelOFDifficulty(0);
                } else if (i == R.id.rb_difficult_level_medium) {
                    DataHolder.getInstance().setLevelOFDifficulty(1);
                } else if (i == R.id.rb_difficult_level_hard) {
                    DataHolder.getInstance().setLevelOFDifficulty(2);
                }
            }
        });
        builder.setPositiveButton(
                "Done",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exercises load before the timer is built, so the timer view exists when
                        // the first tick arrives.
                        loadExcerciseData();
                        isChangeCampaignMode = false;
                        Campp120.this.startDateTime = "";
                        Campp120.this.endDateTime = "";
                        // Test start is stamped with the default locale's date-time format and
                        // saved with the history record.
                        Campp120.this.startDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                        int testTime = DataHolder.getInstance().getTestTimeValue();
                        int levelOFDifficulty = DataHolder.getInstance().getLevelOFDifficulty();
                        // Easy gets three times the base time, medium twice, hard once; an unknown
                        // level leaves 0 and gives a zero-length timer.
                        int factorOfTestTime = 0;
                        switch (levelOFDifficulty) {
                            case 0: //easy
                                factorOfTestTime = 3;
                                break;
                            case 1: //medium
                                factorOfTestTime = 2;
                                break;
                            case 2: //hard
                                factorOfTestTime = 1;
                                break;
                        }
                        // Default test time is per exercise: 10 exercises at 6 seconds on easy
                        // give 10 × 6 × 1000 × 3 = 180000 ms, shown as 03:00.
                        if (DataHolder.getInstance().isTestTimeDefault()) {
                            reverseTimer(exerciseData.size() * testTime * 1000 * factorOfTestTime);
                            if (countDownTimer != null)
                                countDownTimer.start();
                        } else {
                            // Otherwise test time is for the whole test: 60 seconds on medium give
                            // 60 × 2 × 1000 = 120000 ms, shown as 02:00.
                            reverseTimer(testTime * factorOfTestTime * 1000);
                            if (countDownTimer != null)
                                countDownTimer.start();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Builds the one-second countdown for the given length and records that length in seconds as
     * totalTestTime. A fresh timer is only created and the caller must start it; an existing one
     * is cancelled and replaced by a timer that starts here.
     */
    public void reverseTimer(long millisInFuture) {
        totalTestTime = millisInFuture / 1000;
        // Any timer already built is replaced rather than reused, so only one countdown ticks at a
        // time.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {

                public void onTick(long millisUntilFinished) {
                        // 65400 ms left gives 65 s, that is 1 minute and 5 seconds, shown as 01:05
                        // in black; 9800 ms gives 00:09 in red.
                        int seconds = (int) (millisUntilFinished / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;
                        // The last ten seconds of the final minute turn the timer red.
                        if (minutes == 0 && seconds <= 10) {
                            tv_timer.setTextColor(getResources().getColor(R.color.colorred));

                        } else {
                            tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
                        }

                        tv_timer.setText((String.format("%02d", minutes) + ":"
                                + String.format("%02d", seconds)));
                    // Stored so onResume can continue from the last tick after the screen returns.
                    remaingCountDownTime = millisUntilFinished;
                }

                public void onFinish() {
                    // The end time is the moment the countdown ran out, not when the dialog is
                    // answered.
                    endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    showTimeUpDialog();

                }
            };
        } else {
            // Used by onResume: the paused timer is cancelled and a new one for the remaining time
            // starts at once.
            countDownTimer.cancel();
            countDownTimer = null;

            countDownTimer = new CountDownTimer(
                    millisInFuture, 1000) {

                public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;

                        if (minutes == 0 && seconds <= 10) {
                            tv_timer.setTextColor(getResources().getColor(R.color.colorred));
                        } else {
                            tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
                        }
                        tv_timer.setText((String.format("%02d", minutes) + ":"
                                + String.format("%02d", seconds)));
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
     * The time-up dialog cannot be dismissed without going to the results, so a timed-out test is
     * always scored.
     */
    private void showTimeUpDialog() {
        // Zeroed before stopping so onResume cannot restart a finished test.
        remaingCountDownTime = 0;
        stopCountdownTimer();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Your time is finished")
                .setCancelable(false)
                .setPositiveButton("Show Result", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showResultsForTest();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Scores the test after a timeout and always opens the result screen, even with exercises left
     * unanswered, unlike showResults.
     */
    private void showResultsForTest() {
        DataHolderResult.getInstance().setCampaignType(120);

        if (result != null) {
            /** drop the previous result object */
            result = null;
        }
        /** create a new result object to hold the result data to be eventually displayed */
        result = new Result();
        // Questions get one empty entry per exercise, so their count is the test total; chapter
        // numbers and checked stay empty for this campaign type.
        ArrayList<String> questions = new ArrayList<String>();
        ArrayList<Integer> userAnswers = new ArrayList<Integer>();
        ArrayList<Integer> chapterNos = new ArrayList<Integer>();
        ArrayList<Integer> checked = new ArrayList<Integer>();

        // Reset before counting so earlier scorings do not add up.
        notAttempted = 0;
        if (campData.getExerciseData().size() != 0) {
            for (int i = 0; i < campData.getExerciseData().size(); i++) {
                questions.add("");
                // not attempted when every blank option still has an empty answer
                boolean flag = false;
                // An exercise counts as not attempted only if it has a blank option and every
                // blank answer is still empty; one filled blank clears the flag and stops the
                // scan.
                for (int j = 0; j < campData.getExerciseData().get(i).getQuestionoptions().size(); j++) {
                    if (campData.getExerciseData().get(i).getQuestionoptions().get(j).equalsIgnoreCase("")) {
                        if (!campData.getExerciseData().get(i).getUserAnswer().get(j).equalsIgnoreCase("")) {
                            flag = false;
                            break;
                        }
                        flag = true;
                    }
                }
                // Right only if every blank matches the right answer, ignoring case; the first
                // mismatch stops the check. An exercise with no blank option keeps flag false and
                // rightAnswer true, so it scores as right.
                boolean rightAnswer = true;
                if (!flag) {
                    for (int k = 0; k < campData.getExerciseData().get(i).getQuestionoptions().size(); k++) {
                        if (campData.getExerciseData().get(i).getQuestionoptions().get(k).equalsIgnoreCase("")) {
                            // Options ["I", "", "home"] with right answer "went" at index 1: an
                            // answer "Went" scores 1, "go" scores 0, and "" had already made the
                            // exercise not attempted, scoring -1.
                            rightAnswer = campData.getExerciseData().get(i).getUserAnswer().get(k).equalsIgnoreCase(campData.getExerciseData().get(i).getRightanswer().get(k));
                            if (!rightAnswer) {
                                break;
                            }
                        }
                    }
                }
                // Each exercise adds -1, 1 or 0 in exercise order; storeTestHistoryData later
                // counts the 1s as marks.
                if (flag) {
                    userAnswers.add(-1);//not answered
                    notAttempted = notAttempted + 1;
                } else if (rightAnswer) {
                    userAnswers.add(1);//right answer
                } else {
                    userAnswers.add(0);//wrong answer
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        result.setChapterNos(chapterNos);
        result.setChecked(checked);

        stopCountdownTimer();
        remaingCountDownTime = 0;

        // A scoring that follows a result-list visit skips saving history once, so the same test
        // is not stored twice.
        if (isListItemPressedFlag) {
            isListItemPressedFlag = false;
        } else {
            storeTestHistoryData(result);
        }
        // The result travels to ResultActivity as an intent extra; the answers kept here are left
        // as they are.
        Intent intent = new Intent(getBaseContext(), ResultActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);

        endDateTime = "";
        startDateTime = "";
        DataHolder.getInstance().setLevelOFDifficulty(0);
        // Refreshes every held page and stores history if FilterDialog.FLAG is still set.
        updateResource();
    }

    /**
     * Sets up the action bar, mode indicator and colours for the current mode, builds the pager,
     * and restarts the help-button idle timer.
     */
    public void loadExcerciseData() {
        updateActionBar();
        setModeType();
        changeActionBarColorWithMode();
        openExercise();
        DataHolder.getInstance().setVideoPlayed(false); //reset so the video-played flow can trigger again

        stopHelpVideoAnimation(); //to stop help video animation from running.
        startHelpVideoCountDownTimer(); //to start timer for help video animation.

    }

    /** Renders the questions of <code>exerciseData</code> through the view pager. */

    public void openExercise() {

        setCustomPagerAdapter();

    }

    /**
     * Builds a new adapter and attaches it to the pager each call, then sets the check button and
     * the heading for the current mode.
     */
    public void setCustomPagerAdapter() {
        // With one exercise, or when the stored page is the last, there is no next page, so the
        // right arrow is removed.
        rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? View.GONE : View.VISIBLE);
        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        // The application context is passed to the adapter rather than this activity.
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), getApplicationContext(), exerciseData);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(PageChangeListener);
        pager.setOffscreenPageLimit(-1);

        // Swiping past the last page of a multi-exercise campaign shows the end-of-exercises
        // dialog and plays its audio; swiping before the first page does nothing.
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                if (exerciseData.size() != 1) {
                    PlayingAudio2.getInstance().resetMediaPlayer();
                    if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                    }
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });

        // The check button is set after the pager exists so the arrows bar and button match the
        // mode before the first page shows.
        setChkButtonAsPerCampMode();
        // A campaign heading is shown and its audio played; without one the heading row stays
        // hidden.
        if (campData.getExerciseHeading() != null) {
            rl_Heading.setVisibility(View.VISIBLE);
            tvHeading.setText(campData.getExerciseHeading());
            playAudio();
        } else {
            rl_Heading.setVisibility(View.GONE);
        }

    }

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            // Any page change counts as activity, so the help button stops blinking and its
            // 30-second wait starts over.
            stopHelpVideoAnimation(); //to stop help video animation from running.
            startHelpVideoCountDownTimer(); //to start timer for help video animation.

            // Tracks the page so the arrows, reset range and answer button follow swipes as well
            // as arrow taps.
            selectedItem = position;
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(position == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Reaching the last page in test mode reveals the answer button.
            enableButtonWhenItsLastScreen();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Only switchable campaigns (mode 0) recolour the page, action bar and arrows bar by mode;
     * fixed-mode campaigns keep their layout colours.
     */
    public void changeActionBarColorWithMode() {
        if (campData.getCampMode() == 0) {
            if (mActionBar != null) {

                if (DataHolderResult.getInstance().isLearnMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp120_learn_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                    llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                }

                if (DataHolderResult.getInstance().isTestMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp120_test_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                    llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                }

            }
        }
    }

    /**
     * Shows the mode label; the timer and clock are visible only in test mode.
     */
    private void setModeType() {
        fl_modeView.setVisibility(View.VISIBLE);
        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_timer.setVisibility(View.INVISIBLE);
            iv_clock.setVisibility(View.INVISIBLE);
            tv_mode_indicator.setText("LEARN MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp120_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_timer.setVisibility(View.VISIBLE);
            iv_clock.setVisibility(View.VISIBLE);
            tv_mode_indicator.setText("TEST MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp120_test_mode));
        }

    }

    /**
     * The mode button appears only for switchable campaigns; button labels name the other mode and
     * the matching reset action; the video button appears only when the campaign has a video URI.
     */
    public void updateActionBar() {
        if (campData.getCampMode() != 0) {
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

        if (campData.getVideo_uri() == null || campData.getVideo_uri().equals("")) {
            ibVideoView.setVisibility(View.GONE);
        } else {
            ibVideoView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs after results are shown and when the result module calls back. When FilterDialog.FLAG
     * is set, the test is ended and saved unless it came from a result-list visit; then every held
     * page refreshes its resources.
     */
    @Override
    public void updateResource() {
        // When FLAG is set and a result-list visit is pending, only that pending visit is cleared;
        // FLAG itself stays set.
        if (FilterDialog.FLAG) {
            if (isListItemPressedFlag) {
                isListItemPressedFlag = false;
            } else {
                stopCountdownTimer();
                remaingCountDownTime = 0;
                storeTestHistoryData(result);
                DataHolder.getInstance().setLevelOFDifficulty(0);
                FilterDialog.FLAG = false;
            }

        }
        // Walks every adapter position; positions with no registered page are skipped.
        for (int loop = 0; loop <= pagerAdapter.getCount() - 1; loop++) {
            Fragment fragment = getRegisteredFragment(loop);
            if (fragment != null) {
                ((PagerItemFragment) fragment).updateResourceOnReturn();
            }
        }
    }

    /**
     * Confirmation of reset, retest or mode change: the dialog closes, any running test is ended
     * without saving, and resetExercise does the rest.
     */
    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();

        stopHelpVideoAnimation(); //to stop help video animation from running.
        startHelpVideoCountDownTimer(); //to start timer for help video animation.

        // Ending the timer first means a restarted test never keeps time from the abandoned one.
        stopCountdownTimer();
        remaingCountDownTime = 0;
        // Either flag means the confirmed action lands in learn mode, so the heading audio plays
        // again and both flags are cleared.
        if (learnFlag || restartFlag) {
            learnFlag = false;
            restartFlag = false;
            playAudio();

        }
        resetExercise();
    }

    /**
     * Cancelling leaves answers and mode as they are; only the pending mode flip is dropped and
     * the help timer restarted.
     */
    @Override
    public void dialogResponseOnNo() {
        changeCampaignMode = false;

        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    /**
     * Pauses the help timer, blink and test timer. Audio release depends on whether the confirm
     * dialog is up, and the dialog is then cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();

        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation(); //to stop help video animation from running.
        // The test timer is only cancelled, not cleared, so onResume can rebuild it from
        // remaingCountDownTime.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // With the confirm dialog up, its audio comes from PlayingAudio, so that player is
        // released; otherwise the page audio player PlayingAudio2 is released.
        boolean isShowingSystemResouces = ((filterDialog != null && filterDialog.isShowing()));
        if (isShowingSystemResouces) {
            //release PlayingAudio
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else {
            //release PlayingAudio2
            PlayingAudio2.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing())
            filterDialog.cancel();
        // When FilterDialog.FLAG is set the test is dropped instead of paused: the timer reference
        // is cleared, so onResume does not restart it, and the times and flag are reset.
        if (FilterDialog.FLAG) {
            if (countDownTimer != null)
                countDownTimer.cancel();
            remaingCountDownTime = 0;
            countDownTimer = null;
            startDateTime = "";
            endDateTime = "";
            FilterDialog.FLAG = false;
        }
    }

    /**
     * Releases both players and clears the pending audio flags, so a dialog confirmed after the
     * screen returns does not replay the heading.
     */
    @Override
    protected void onStop() {
        super.onStop();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation(); //to stop help video animation from running.
        PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();
        learnFlag = false;
        restartFlag = false;
    }

    /**
     * Clears timers, dates, difficulty and exercise data so nothing of this test reaches the next
     * campaign screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static references are cleared only if no newer instance has replaced them.
        if (Campp120.context == this) {
            Campp120.context = null;
            pager = null;
        }

        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation(); //to stop help video animation from running.
        DataHolderResult.getInstance().setShowTestHistory(false);
        remaingCountDownTime = 0;
        stopCountdownTimer();
        startDateTime = "";
        endDateTime = "";
        DataHolder.getInstance().setLevelOFDifficulty(0);
        // Clearing the list also empties the campaign's exercise list if it is the same object, so
        // scoring must not run after this.
        if (exerciseData != null) {
            exerciseData.clear();
            exerciseData = null;
        }
        DataHolderResult.getInstance().setBackToCampList(0);
        PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();
    }

    /**
     * Plays the campaign heading audio through PlayingAudio2 after stopping PlayingAudio, so two
     * clips never overlap; does nothing without heading audio.
     */
    public void playAudio() {
        if (campData.getHeading_audio() == null)
            return;
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().playMediaPlayer(campData.getHeading_audio(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });

    }

    /**
     * Handles the heading audio button, both arrows and the check button. In learn mode a check
     * button click reaches here but does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_Question_Heading_Audio) {
            playAudio();
        } else if (v.getId() == R.id.ibLeft) {
            // The left arrow is hidden on page 0 and the right arrow on the last page, which keeps
            // these moves in range.
            pager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (v.getId() == R.id.btCheck) {
            // Only test mode scores here; this is the answer button shown on the last page.
            if (DataHolderResult.getInstance().isTestMode()) {
                getRegisteredFragment(selectedItem);
                showResults();
            }
        }
    }

    /**
     * Scores the test the same way as showResultsForTest. With unanswered exercises it shows a
     * warning dialog holding the result; otherwise it saves history, opens the results and
     * refreshes the pages.
     */
    private void showResults() {

        DataHolderResult.getInstance().setCampaignType(120);

        if (result != null) {
            /** drop the previous result object */
            result = null;
        }
        /** create a new result object to hold the result data to be eventually displayed */
        result = new Result();
        ArrayList<String> questions = new ArrayList<String>();
        ArrayList<Integer> userAnswers = new ArrayList<Integer>();
        ArrayList<Integer> chapterNos = new ArrayList<Integer>();
        ArrayList<Integer> checked = new ArrayList<Integer>();

        notAttempted = 0;
        // Same scoring as showResultsForTest: -1 for not attempted, 1 for right, 0 for wrong, per
        // exercise in order.
        if (campData.getExerciseData().size() != 0) {
            for (int i = 0; i < campData.getExerciseData().size(); i++) {
                questions.add("");
                // not attempted when every blank option still has an empty answer
                boolean flag = false;
                for (int j = 0; j < campData.getExerciseData().get(i).getQuestionoptions().size(); j++) {
                    if (campData.getExerciseData().get(i).getQuestionoptions().get(j).equalsIgnoreCase("")) {
                        if (!campData.getExerciseData().get(i).getUserAnswer().get(j).equalsIgnoreCase("")) {
                            flag = false;
                            break;
                        }
                        flag = true;
                    }
                }
                boolean rightAnswer = true;
                if (!flag) {
                    for (int k = 0; k < campData.getExerciseData().get(i).getQuestionoptions().size(); k++) {
                        if (campData.getExerciseData().get(i).getQuestionoptions().get(k).equalsIgnoreCase("")) {
                            rightAnswer = campData.getExerciseData().get(i).getUserAnswer().get(k).equalsIgnoreCase(campData.getExerciseData().get(i).getRightanswer().get(k));
                            if (!rightAnswer) {
                                break;
                            }
                        }
                    }
                }
                if (flag) {
                    userAnswers.add(-1);//not answered
                    notAttempted = notAttempted + 1;
                } else if (rightAnswer) {
                    userAnswers.add(1);//right answer
                } else {
                    userAnswers.add(0);//wrong answer
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        result.setChapterNos(chapterNos);
        result.setChecked(checked);

        // With 10 exercises and 3 untouched, the dialog reports 3 of 10 left and the timer keeps
        // running.
        if (notAttempted > 0) {
            PlayingAudio2.getInstance().resetMediaPlayer();
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exerciseData.size(), notAttempted);
            filterDialog.show();
        } else {
            stopCountdownTimer();
            remaingCountDownTime = 0;

            // A result-list visit skips storing once, as in showResultsForTest.
            if (isListItemPressedFlag) {
                isListItemPressedFlag = false;
            } else {
                storeTestHistoryData(result);
            }
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", result);

            startActivity(intent);

            /* run updateResource */

            updateResource();

            endDateTime = "";
            startDateTime = "";
            DataHolder.getInstance().setLevelOFDifficulty(0);

            // Clears the list-item state so onResume does not jump to a result page after this
            // submission.
            DataHolderResult.getInstance().setListItemPressed(false);

        }

    }

    /**
     * Builds a history record from the scored answers, saves it through the database parser, and
     * sends stored records to the server when a network is available.
     */
    private void storeTestHistoryData(Result result) {
        if (testHistoryData != null) {
            testHistoryData = null;
        }
        testHistoryData = new TestHistoryData();

        // When no time-up stamp exists, the end time is the moment of storing.
        if (endDateTime == null || endDateTime.equals(""))
            endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        int corrected = 0;

        // Marks are the number of 1 entries: answers [1, 0, -1, 1] give 2 marks out of a total of
        // 4.
        if (result.getUserAnswers().size() != 0) {
            for (Integer ans : result.getUserAnswers()) {
                if (ans == 1) {
                    corrected += 1;
                }
            }
        }
        testHistoryData.setLevel(DataHolder.getInstance().getLevelOFDifficulty());
        testHistoryData.setCamp_id(DataHolder.getInstance().getCampId());
        testHistoryData.setBook_id(DataHolder.getInstance().getBookId());
        // The trackable name must be an integer string, or parseInt throws NumberFormatException.
        testHistoryData.setTrackable_name(Integer.parseInt(DataHolder.getInstance().getTrackableName()));
        testHistoryData.setMarks(corrected);
        // Total comes from the questions list, which holds one entry per exercise.
        testHistoryData.setTotal(result.getQuestions().size());
        testHistoryData.setStart_time(startDateTime);
        testHistoryData.setEndTime(endDateTime);
        testHistoryData.setTest_time(totalTestTime);
        testHistoryData.setUserAns(result.getUserAnswers());

        //call parser for storing model data in database.
        parserForeTestHistoryData.parseTestHistoryModel(testHistoryData);
        // The record is always saved locally first; the server send only runs when connected.
        if (isNetworkConnected()) {
            //now sending the data to server
            parserForeTestHistoryData.sendDataToServerFromDb();
        }
    }

    /**
     * Any active network counts as connected; its connection state is not examined.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = false;
        if (networkInfo != null)
            isConnected = true;
        else
            isConnected = false;
        return isConnected;
    }

    /**
     * Cancels and drops the test timer, so onResume will not rebuild it; safe to call when no
     * timer exists.
     */
    public void stopCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * First button of the end-of-exercises dialog returns to the first exercise.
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

    /**
     * Picks up changes made by other screens: a played video reloads the exercises, a back-to-list
     * request closes this screen, a result-list tap jumps to that exercise, a retest request
     * resets, and a paused timer resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        is_Activity_Active = true;

        DataHolderResult.getInstance().setShowTestHistory(false);
        // A played video means the exercises are loaded now; loadExcerciseData clears the flag so
        // this happens once.
        if (DataHolder.getInstance().isVideoPlayed()) {
            loadExcerciseData();
        }

        // The flag is reset before finishing so the list screen is not closed as well.
        if (DataHolderResult.getInstance().getBackToCampList() == 1) {
            DataHolderResult.getInstance().setBackToCampList(0);
            finish();
        }

        // Shows the exercise picked in the result list with the timer hidden, and marks that the
        // next scoring must not store history again.
        if (DataHolderResult.getInstance().isListItemPressed()) {
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            tv_timer.setVisibility(View.INVISIBLE);
            iv_clock.setVisibility(View.INVISIBLE);
            DataHolderResult.getInstance().setListItemPressed(false);
            isListItemPressedFlag = true;
        }

        // The result screen's static flag is read and always cleared here.
        if (ResultActivity.isAudioPlayRetestMode == true) {
            isChangeCampaignMode = true;
            ResultActivity.isAudioPlayRetestMode = false;
        } else {
            isChangeCampaignMode = false;
            ResultActivity.isAudioPlayRetestMode = false;
        }
        // A retest requested from the results clears answers and starts over from page 0; the
        // request is cleared right after.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(0);
            resetExercise();
        }

        DataHolderResult.getInstance().setTakeReTest(false);
        // A non-null timer means a test was paused in onPause; it resumes from the last stored
        // tick.
        if (countDownTimer != null) {
            if (remaingCountDownTime >= 0) {
                // reverseTimer sets totalTestTime to the remaining seconds, so the full length is
                // saved and put back for the history record.
                long testTime = totalTestTime;
                reverseTimer(remaingCountDownTime);
                totalTestTime = testTime;
            }
        }

    }

    /**
     * Restarts a 30-second wait after which the help button starts blinking, provided the screen
     * is in the foreground; any earlier wait is cancelled first.
     */
    private void startHelpVideoCountDownTimer() {
        if (countDownTimerHelpVideo != null)
            countDownTimerHelpVideo.cancel();
        countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {
            public void onTick(long totalSeconds) {

            }

            public void onFinish() {
                // Checked at finish time because the timer can run out after the screen was
                // paused.
                if (is_Activity_Active)
                    ib_video_help.startAnimation(animation); //start the animation here
            }
        }.start();
    }

    /**
     * Stops the help-button wait so no blink starts later.
     */
    public void stopScanningCountDownTimer() {
        if (countDownTimerHelpVideo != null)
            countDownTimerHelpVideo.cancel();
    }

    /**
     * Cancel and reset stop the blink and return the button to full opacity.
     */
    public void stopHelpVideoAnimation() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    /**
     * Requests one interstitial ad for this campaign type, unless the app is not set up for AdMob
     * or the book's publisher is excluded from ads.
     */
    private void loadAd() {
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() != 1 || com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
            return;
        }

        // The ad unit id is chosen from the publisher id and campaign type 120 before the request
        // is sent.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 120);
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest,
                new InterstitialAdLoadCallback() {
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
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG, "The ad failed to show.");
                            }

                            // Clearing the reference here means each loaded ad is shown once at
                            // most.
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
                        // A failed load leaves no ad, so showInterstitialAd only logs.
                        mInterstitialAd = null;

                    }
                });
    }

    /**
     * Shows the loaded ad if one is ready; otherwise only logs.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}
