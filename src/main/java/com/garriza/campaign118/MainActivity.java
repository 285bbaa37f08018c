/*
 * Runs one campaign of multiple-choice exercises in a ViewPager, in either learn mode or test
 * mode. onCreate reads CampData from the intent and picks the mode. A campMode of 1 means test, 2
 * means learn, and any other value lets the user choose in ModeDialogFragment. communicate() first
 * opens the intro video if the campaign has one; otherwise it shows the difficulty dialog in test
 * mode or loads the pages directly in learn mode. In test mode a countdown timer runs, and either
 * the answer button on the last page or the time running out builds a Result, saves test history
 * and opens ResultActivity. Mode flags, the selected page, the difficulty and the video state live
 * in the DataHolder and DataHolderResult singletons and in static fields, which the lifecycle
 * methods read and reset.
 */
package com.garriza.campaign118;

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
import android.view.inputmethod.InputMethodManager;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CampUtils;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.TestHistoryData;
import com.garriza.campaign118.model.CampData;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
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
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {

    public static final String TAG = "MainActivity";
    public static Context context;
    /**
     * Assigned only in setCustomPagerAdapter, so it stays null until the exercises are first
     * loaded; resetExercise checks for that.
     */
    public static CustomViewPagerEndSwipe pager;
    /**
     * Nothing in this class adds entries to it; getRegisteredFragment returns null for any
     * position that has no entry.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    public static final String VIDEO_URI = "video_uri";
    /**
     * Counts the questions on which no option was selected; both result builders set it back to
     * zero before counting.
     */
    private static int notAttempted = 0;
    /**
     * Milliseconds left on the test timer, updated on every tick. It is set to zero whenever the
     * timer is stopped on purpose, and onResume rebuilds the timer from it.
     */
    public static long remaingCountDownTime = 0;
    /**
     * Must be set through setParams before onCreate runs, because onCreate casts it to
     * ParserForTestHistoryData.DatabaseAccessListener; a context of another type fails that cast.
     */
    private static Context current_context;
    /**
     * Index of the page now shown. onPageSelected updates it, and the arrows, the answer button
     * and resetExercise all read it.
     */
    private int selectedItem = 0;
    public Button btnActionResetPage, btnActionChangeCampaignMode;
    private Button checkButton;
    private ParserForTestHistoryData parserForeTestHistoryData;
    public TestHistoryData testHistoryData;
    private FilterDialog filterDialog;
    private Result result;
    private String campaignName;
    public ActionBar mActionBar;
    private ArrayList<Exercise> exerciseData;
    private ExercisePagerAdapter pagerAdapter;
    private Fragment fragment;
    /**
     * True when the user asked to switch modes rather than restart. resetExercise flips the mode
     * only while it is set and then clears it; the reset button and the No response clear it as
     * well.
     */
    private boolean changeCampaignMode = false;
    private TextView tv_timer, tv_mode_indicator;
    private CountDownTimer countDownTimer;
    /**
     * Allotted test time in whole seconds. It is written to the history record, and onResume keeps
     * it at the original value when it rebuilds the timer.
     */
    private long totalTestTime = 0;
    private ImageView iv_clock;
    public ImageButton ibVideoView;
    public String startDateTime = "";
    public String endDateTime = "";
    private ParserForTestHistoryData.DatabaseAccessListener databaseAccessListener;
    private FrameLayout fl_modeView;
    private LinearLayout llMain, llNextPrevious;
    /**
     * Set in onResume when the user returns from tapping a question in the result list. The next
     * result build then skips saving test history once and clears the flag.
     */
    private boolean isListItemPressedFlag = false;
    public CampData campData;
    /**
     * While true, changing pages does not play the question audio automatically. It is true after
     * a reset in test mode and when ResultActivity asks for it.
     */
    private boolean isChangeCampaignMode = false;
    private ImageButton leftSwipe, rightSwipe;
    public static void setParams(Context context) {
        current_context = context;
    }

    /**
     * PlayHeadingAudio chains the first question's audio after the heading only while this is
     * zero.
     */
    private int counter = 0;
    /**
     * A fade from fully opaque to transparent, set up in onCreate to pulse the help-video button
     * after a period of idleness.
     */
    private Animation animation = new AlphaAnimation(1, 0);
    private ImageButton ib_video_help;
    /**
     * The idle timer; when it runs out, the help button starts blinking.
     */
    private CountDownTimer countDownTimerHelpVideo;
    /**
     * Null until an ad has loaded, and set back to null once it has been shown or if loading
     * fails.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no campaign data the activity sets no layout; it shows only an error dialog whose
        // OK button finishes it.
        campData = getIntent().getParcelableExtra("camp_data");
        DataHolderResult.getInstance().setShowTestHistory(true);
        DataHolderResult.getInstance().setListItemPressed(false);
        // The result depends on setParams having been called earlier with a listener context.
        databaseAccessListener = (ParserForTestHistoryData.DatabaseAccessListener) current_context;
        parserForeTestHistoryData = new ParserForTestHistoryData(databaseAccessListener);
        // Each fade lasts 400 ms and then reverses, repeating forever, so the button pulses until
        // stopHelpVideoAnimation cancels it.
        animation.setDuration(400);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        // The ad is requested up front so it may be ready by the time onBackPressed tries to show
        // it.
        loadAd();

        if (campData == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("Something went wrong");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    finish();
                }
            });
            builder.show();
        } else if (campData != null) {
            // Only reached when campData is non-null; the layout is inflated here and nowhere
            // else.
            setContentView(R.layout.activity_main118);
            this.campaignName = campData.getCampaignName();
            this.exerciseData = campData.getExercises();
            setUpActionBar();
            fl_modeView = findViewById(R.id.fl_modeView);
            rightSwipe = findViewById(R.id.ibRight);
            rightSwipe.setOnClickListener(this);
            leftSwipe = findViewById(R.id.ibLeft);
            leftSwipe.setOnClickListener(this);
            llNextPrevious = findViewById(R.id.ll_next_previous);
            tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicatorr);
            iv_clock = (ImageView) findViewById(R.id.iv_clockk);
            tv_timer = (TextView) findViewById(R.id.tv_timerr);
            ib_video_help = (ImageButton) findViewById(R.id.ib_video_help);
            // The help button is shown when the movie file exists, or when an alternate file
            // exists under the help base path; otherwise it is hidden.
            if (DataHolder.getInstance().getVideoHelp118Model() != null && !DataHolder.getInstance().getVideoHelp118Model().equals("")) {
                String filePath = DataHolder.getInstance().getVideoHelp118Model().getMoviePath();
                if (!new File(filePath).exists()) {
                    String filePathName = campData.getHelp_video_uri();
                    // When the help uri contains .mp4, the alternate name is the md5 of that uri
                    // followed by .pdf; otherwise the uri itself is looked up under the help base
                    // path.
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        filePathName = CommonAndroidUtilities.md5(filePathName) + ".pdf";
                    }
                    File file = new File(DataHolder.getInstance().getHelpBaseUri() + filePathName);
                    if (file.exists()) {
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
                public void onClick(View v) {
                    // On tap, if the movie file is missing, any alternate .pdf-named file is
                    // renamed back to the help base path plus the help uri before playback is
                    // tried.
                    VideoHelp118Model videoHelp118Model = DataHolder.getInstance().getVideoHelp118Model();
                    String filePath = videoHelp118Model.getMoviePath();
                    File file = new File(filePath);
                    if (!file.exists()) {
                        String filePathName = campData.getHelp_video_uri();
                        if (campData.getHelp_video_uri().contains(".mp4")) {
                            filePathName = CommonAndroidUtilities.md5(filePathName) + ".pdf";
                        }
                        File filePathToChnage = new File(DataHolder.getInstance().getHelpBaseUri() + filePathName);
                        if (filePathToChnage.exists()) {
                            filePathToChnage.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
                        }
                    }
                    // File.exists checks the disk again, so playback starts only if the movie path
                    // exists at this moment, whether before or after the rename.
                    if (file.exists()) {
                        Movie movie = new Movie();
                        movie.setMoviePath(videoHelp118Model.getMoviePath());
                        movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                        movie.setIsHelpVideo(1);
                        Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                        intent.putExtra("movie", movie);
                        startActivity(intent);
                    }
                }
            });
            // Depending on the campaign mode, this may open the video activity, the difficulty
            // dialog or the mode dialog, or load the pages right away.
            decisionAsPerCampMode();
            // Copies the back-to-campaign setting into the result holder so the result screens can
            // read it.
            DataHolderResult.getInstance().setBackToCampFromCamp(DataHolder.getInstance().getBackToCampaign());
            // llMain is used only by changeActionBarColorWithMode when campMode is 0, and in that
            // case the mode arrives later from the dialog, so looking it up after
            // decisionAsPerCampMode still finds it ready.
            llMain = findViewById(R.id.ll_main);
        }
        // The end-of-list dialog is built even when campData is null. Because it cannot be
        // cancelled, one of its two buttons must close it; those buttons map to responseOnFirstBtn
        // and responseOnSecondBtn.
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title),
                getResources().getString(R.string.done_indicator_msg),
                getResources().getString(R.string.done_indicator_btnFirstText),
                getResources().getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);
    }

    /**
     * Sets the learn and test flags together so exactly one of them is true for a fixed mode
     * before communicate runs; any other mode is left for the user to choose.
     */
    public void decisionAsPerCampMode() {
        int campMode = campData.getCampMode();
        if (campMode == 1) {
            DataHolderResult.getInstance().setLearnMode(false);
            DataHolderResult.getInstance().setTestMode(true);
            communicate();
        } else if (campMode == 2) {
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            communicate();
        } else {
            showCampaignModeDialog();
        }
    }

    /**
     * In test mode the answer button stays invisible until the last page is reached. For example,
     * with 5 exercises it appears when selectedItem is 4. This method only ever makes the button
     * visible, never hides it.
     */
    public void enableButtonWhenItsLastScreen() {
        if (DataHolderResult.getInstance().isTestMode() && checkButton.getVisibility() == View.INVISIBLE) {
            int numberOfExerciseItem = exerciseData.size() - 1;
            if (selectedItem == numberOfExerciseItem) {
                checkButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called on each page change so a keyboard opened on one page does not stay over the next; it
     * does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs when the reset or mode-switch dialog is confirmed. Setting the remaining time to zero
     * after stopping the timer keeps onResume from bringing back the old test's clock before
     * resetExercise starts fresh.
     */
    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        stopCountdownTimer();
        remaingCountDownTime = 0;
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {
        // Declining clears the pending mode switch, so the next confirmed reset only restarts the
        // current mode.
        changeCampaignMode = false;
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    private MyCustomDialog myCustomDialog;

    /**
     * Closes and drops any dialog still held in filterDialog, including a questions-left dialog,
     * so only one is ever shown. It returns without showing anything when the data or the texts
     * are missing.
     */
    private void showDialogForReset(String title, String msg, DataHolderResult.PlayDialogAudio playDialogAudio) {
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (campData == null || exerciseData == null || title == null || msg == null) {
            return;
        }
        filterDialog = new FilterDialog(MainActivity.this, title, msg, true, playDialogAudio);
        filterDialog.show();
    }

    /**
     * Clears the answer state of every exercise, but only the pages next to the current one are
     * told to reset their views.
     */
    private void resetExercise() {
        for (Exercise ex : exerciseData) {
            ex.getQuestion().setUserAnswer(new ArrayList<Integer>());
            ex.setOptionSelected(false);
            for (Option option : ex.getQuestion().getOptions()) {
                option.setIsChecked(false);
            }
            ex.getQuestion().setCorrectlyAttempted(false);
            ex.getQuestion().setQuesChecked(false);
        }
        pagerAdapter.notifyDataSetChanged();
        int currentItem = selectedItem;
        int start, end;
        // The range is clamped to the adapter bounds. With 6 pages, selectedItem 0 gives 0..1,
        // selectedItem 3 gives 2..4 and selectedItem 5 gives 4..5.
        if (currentItem == 0) {
            start = 0;
        } else {
            start = currentItem - 1;
        }
        if (selectedItem == pagerAdapter.getCount() - 1) {
            end = selectedItem;
        } else {
            end = selectedItem + 1;
        }

        for (int i = start; i <= end; i++) {
            fragment = getRegisteredFragment(i);
            PagerItemFragment pagerItemFragment = (PagerItemFragment) fragment;
            pagerItemFragment.resetFragment();
        }
        RecyclerViewAdapter.showRightAns = false;
        // For a mode switch the mode flips, and each button is labelled with the other choice: in
        // test mode the switch button reads learn and the reset button reads retest.
        if (changeCampaignMode) {
            if (pager != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    for (int i = start; i <= end; i++) {
                        setChkButtonAsPerCampMode();
                    }
                } else {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    for (int i = start; i <= end; i++) {
                        setChkButtonAsPerCampMode();
                    }
                }
            }
            changeCampaignMode = false;
        }

        // A learn-mode request set elsewhere in DataHolderResult wins after any switch above, and
        // it is consumed here.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            for (int i = start; i <= end; i++) {
                setChkButtonAsPerCampMode();
            }
            DataHolderResult.getInstance().setChangeToLearnMode(false);

        }
        // After a reset into test mode the automatic question audio is suppressed until the
        // difficulty dialog is confirmed.
        if (DataHolderResult.getInstance().isTestMode()) {
            isChangeCampaignMode = true;
        } else {
            isChangeCampaignMode = false;
        }

        // When the campaign is marked random with "1", the order is reshuffled on every reset and
        // the adapter gets the new order before the pager returns to page 0.
        if (campData.getIs_random() != null && !campData.getIs_random().equals("") && campData.getIs_random().equals("1")) {
            Collections.shuffle(exerciseData);
            campData.setExercises(exerciseData);
            pagerAdapter.setPagerItems(exerciseData);
            pagerAdapter.notifyDataSetChanged();
        }
        // Returns to the first page and then refreshes the button, colors and mode label for the
        // possibly new mode; in test mode ShowRadioDialogOnRetest asks for a difficulty again.
        pager.setCurrentItem(0);
        setChkButtonAsPerCampMode();
        enableButtonWhenItsLastScreen();
        changeActionBarColorWithMode();
        setModeType();
        ShowRadioDialogOnRetest();

    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Installs a custom action bar view whose reset, mode and video buttons start hidden;
     * updateActionBar reveals them once the exercises load.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView campaignHead = (TextView) mCustomView.findViewById(R.id.tvHead);
        // The campaign name is rendered as HTML, so markup in it is shown formatted.
        campaignHead.setText(Html.fromHtml(campaignName));

        ImageButton homeBtn = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);

        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A restart keeps the current mode, so the switch flag is cleared before the
                // confirmation dialog opens; confirming leads through dialogResponseOnYes to
                // resetExercise.
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(MainActivity.this.getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(MainActivity.this.getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                }

            }

        });
        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting the flag before the dialog makes a confirmed reset flip the mode.
                // Publisher id 2 gets different message strings but the same titles and audio.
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
        ibVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fallback as communicate: when the video file is missing, an alternate file
                // is renamed into place before VideoViewActivity118 opens at the saved seek
                // position.
                String filePath = campData.getVideo_uri();
                File file1 = new File(filePath);
                String filePathToChange = campData.getVideo_uri();
                if (!file1.exists()) {
                    String filePathName;
                    String[] filePathParts = new String[2];
                    // The uri is split at its last slash, so "a/b/c.mp4" gives the directory "a/b"
                    // and the name "c.mp4"; only the name part is hashed.
                    int index = campData.getVideo_uri().lastIndexOf("/");
                    if (index != -1) {
                        filePathParts[0] = campData.getVideo_uri().substring(0, index);
                        filePathParts[1] = campData.getVideo_uri().substring(index + 1);
                    }
                    filePathName = filePathParts[1];
                    if (filePathParts[1].contains(".mp4")) {
                        filePathParts[1] = com.example.commonResources.CommonAndroidUtilities.md5(filePathParts[1]) + ".pdf";
                        filePathName = filePathParts[1];
                        filePathToChange = filePathParts[0] + "/" + filePathName;
                    }
                    File file2 = new File(filePathToChange);
                    if (file2.exists()) {
                        // The rename target is built from the base uri and the video content uri,
                        // which is a different field from video_uri.
                        file2.renameTo(new File(DataHolder.getInstance().getBaseUri() + "/" + campData.getVideo_content_uri()));
                    }
                }
                Intent intent = new Intent(MainActivity.this, VideoViewActivity118.class);
                if (campData != null) {
                    intent.putExtra(VIDEO_URI, campData.getVideo_uri());
                }
                int seekPos = DataHolder.getInstance().getSeekPos();

                intent.putExtra("seek_pos", seekPos);
                startActivity(intent);
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Moves one page either way. The arrow on each end is hidden, and ViewPager clamps an
        // index outside the page range.
        if (v.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (v.getId() == R.id.btCheck) {
            // In test mode the current page records its answer and then every exercise is scored.
            // In learn mode only the current page checks its answer.
            if (DataHolderResult.getInstance().isTestMode()) {
                Fragment registeredFragment = getRegisteredFragment(selectedItem);
                if (registeredFragment != null) {
                    PagerItemFragment pagerItemFragment = (PagerItemFragment) registeredFragment;
                    pagerItemFragment.onCheckButtonClick();
                }
                showResults();
            } else {
                Fragment registeredFragment = getRegisteredFragment(selectedItem);
                PagerItemFragment pagerItemFragment = (PagerItemFragment) registeredFragment;
                pagerItemFragment.onCheckButtonClick();
            }
        }
    }

    /**
     * Any earlier mode dialog with the same tag is removed first, so repeated calls never stack
     * two. The choice comes back through the Communicator callbacks.
     */
    private void showCampaignModeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        String[] separated = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> campaignModeNames = new ArrayList<>();
        for (int i = 0; i < separated.length; i++) {
            campaignModeNames.add(separated[i]);
        }
        ModeDialogFragment dialog = ModeDialogFragment.newInstance(campaignModeNames, true);
        dialog.show(ft, TAG);
    }

    /**
     * Heading audio starts only when there is no intro video or the video has just finished; the
     * finished flag is then cleared so it cannot trigger again.
     */
    public void openExercise() {
        setCustomPagerAdapter();
        if (campData.getVideo_uri() == null || DataHolder.getInstance().isFinished) {
            PlayHeadingAudio(0);
            DataHolder.getInstance().setFinished(false);
        }
    }

    /**
     * A new adapter is built on each call. The listener is removed before it is added, so repeated
     * calls never register it twice.
     */
    public void setCustomPagerAdapter() {
        // With a single exercise and selectedItem 0, the right arrow is hidden from the start.
        rightSwipe.setVisibility(selectedItem == (exerciseData.size() - 1) ? View.GONE : View.VISIBLE);
        pager = findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
        pager.setAdapter(pagerAdapter);
        pager.removeOnPageChangeListener(PageChangeListener);
        pager.addOnPageChangeListener(PageChangeListener);
        // ViewPager treats a limit below 1 as 1, so only the pages next to the current one are
        // kept, which matches the range resetExercise resets.
        pager.setOffscreenPageLimit(-1);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {

            }

            @Override
            public void onSwipeOutAtEnd() {
                // Swiping past the last page opens the end-of-list dialog and plays its audio,
                // unless the campaign has only one exercise.
                if (exerciseData.size() != 1) {

                    if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                    }
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
        setChkButtonAsPerCampMode();
    }

    /**
     * The mode switch button appears only for campaigns with campMode 0, where the user picks the
     * mode. The labels name the mode the button would switch to.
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
        if (campData.getVideo_uri() != null && !campData.getVideo_uri().equals("")) {
            ibVideoView.setVisibility(View.VISIBLE);
        } else {
            ibVideoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void communicate() {
        // With an intro video, this only opens the player. The exercises are loaded later by
        // onResume, once DataHolder reports that the video was played.
        if (campData != null && campData.getVideo_uri() != null) {
            String filePath = campData.getVideo_uri();
            File file1 = new File(filePath);
            String filePathToChange = campData.getVideo_uri();
            if (!file1.exists()) {
                String filePathName;
                String[] filePathParts = new String[2];
                int index = campData.getVideo_uri().lastIndexOf("/");
                if (index != -1) {
                    filePathParts[0] = campData.getVideo_uri().substring(0, index);
                    filePathParts[1] = campData.getVideo_uri().substring(index + 1);
                }
                filePathName = filePathParts[1];
                if (filePathParts[1].contains(".mp4")) {
                    filePathParts[1] = com.example.commonResources.CommonAndroidUtilities.md5(filePathParts[1]) + ".pdf";
                    filePathName = filePathParts[1];
                    filePathToChange = filePathParts[0] + "/" + filePathName;
                }
                File file2 = new File(filePathToChange);
                if (file2.exists()) {
                    file2.renameTo(new File(DataHolder.getInstance().getBaseUri() + "/" + campData.getVideo_content_uri()));
                }
            }
            Intent intent = new Intent(MainActivity.this, VideoViewActivity118.class);
            intent.putExtra(VIDEO_URI, campData.getVideo_uri());
            startActivity(intent);

        } else if (DataHolderResult.getInstance().isTestMode()) {
            showRadioDailogFragment();

        } else if (DataHolderResult.getInstance().isLearnMode()) {
            loadExcerciseData();
        }
    }

    /**
     * The difficulty starts at 0, the easy level, so pressing Done without choosing a level uses
     * easy.
     */
    private void showRadioDailogFragment() {
        DataHolder.getInstance().setLevelOFDifficulty(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_test_pop_up, null);
        builder.setView(dialogView);
        TextView tv_QuestionCount = (TextView) dialogView.findViewById(R.id.tv_no_of_question);
        RadioGroup rg_levels = (RadioGroup) dialogView.findViewById(R.id.rg_difficult_level);
        tv_QuestionCount.setText(exerciseData.size() + "");
        DataHolder.getInstance().setLevelOFDifficulty(0);
        rg_levels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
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
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                loadExcerciseData();
                isChangeCampaignMode = false;
                startDateTime = "";
                endDateTime = "";
                // The start time is taken when Done is pressed and kept until the result is saved
                // or the test is reset.
                startDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                int testTime = DataHolder.getInstance().getTestTimeValue();
                int level = DataHolder.getInstance().getLevelOFDifficulty();
                int multiplayValue = 0;
                // Easy allows three times the base time, medium twice and hard once.
                if (level == 0) {
                    multiplayValue = 3;
                } else if (level == 1) {
                    multiplayValue = 2;

                } else if (level == 2) {
                    multiplayValue = 1;

                }
                // With the default setting the time is per question: 10 exercises, a testTime of
                // 30 and easy give 10*30*1000*3 = 900000 ms, which is 15 minutes. Otherwise
                // testTime is the total: 300 on medium gives 600000 ms.
                if (DataHolder.getInstance().isTestTimeDefault()) {
                    reverseTimer(exerciseData.size() * testTime * 1000 * multiplayValue);

                    // reverseTimer starts a timer only when it replaces an existing one, so this
                    // call is what starts the first timer.
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    reverseTimer(testTime * multiplayValue * 1000);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                }

            }
        });
        builder.show();
    }

    /**
     * The argument is in milliseconds despite its name. totalTestTime keeps it in whole seconds,
     * so 900000 becomes 900. onResume passes the remaining time back in and then restores
     * totalTestTime, so it keeps the original allowance.
     */
    public void reverseTimer(long Seconds) {
        totalTestTime = (Seconds / 1000);
        // A first timer is only built here. The branch below cancels the running timer and starts
        // its replacement at once, which is how onResume resumes the clock.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(Seconds, 1000) {
                public void onTick(long millisUntilFinished) {
                    // For example, 125000 ms left shows 02:05; the text turns red in the last ten
                    // seconds.
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    if (minutes == 0 && seconds <= 10) {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorred));
                    } else {
                        tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
                    }
                    tv_timer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    // Saved so that onPause followed by onResume can rebuild the timer from this
                    // point.
                    remaingCountDownTime = millisUntilFinished;

                }

                // The end time is taken at expiry, so storeTestHistoryData keeps it instead of
                // using the moment of saving.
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
     * The dialog cannot be cancelled. Its only button scores the test at once, without the
     * questions-left warning that showResults gives.
     */
    private void showTimeUpDialog() {
        remaingCountDownTime = 0;
        stopCountdownTimer();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Your time is finished")
                .setCancelable(false)
                .setPositiveButton("Show Result", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showResultsForTest();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Order matters: the action bar, mode label and colors are set before the adapter is built.
     * Clearing videoPlayed stops onResume from loading the pages a second time.
     */
    public void loadExcerciseData() {
        updateActionBar();
        setModeType();
        changeActionBarColorWithMode();
        openExercise();
        DataHolder.getInstance().setVideoPlayed(false);
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();


    }

    /**
     * The timer and clock are shown only in test mode; the mode label is always made visible.
     */
    private void setModeType() {
        fl_modeView.setVisibility(View.VISIBLE);
        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_timer.setVisibility(View.INVISIBLE);
            iv_clock.setVisibility(View.INVISIBLE);
            tv_mode_indicator.setText("LEARN MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp118_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_timer.setVisibility(View.VISIBLE);
            iv_clock.setVisibility(View.VISIBLE);
            tv_mode_indicator.setText("TEST MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp118_test_mode));

        }

    }

    /**
     * Only campaigns with campMode 0 recolor the screen for each mode; campaigns with a fixed mode
     * keep the colors from the layout.
     */
    public void changeActionBarColorWithMode() {
        if (campData.getCampMode() == 0 && mActionBar != null) {
            if (DataHolderResult.getInstance().isLearnMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp118_learn_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
            }
            if (DataHolderResult.getInstance().isTestMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp118_test_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
            }
        }
    }

    /**
     * Only for campaigns with campMode 0. In learn mode a random campaign rebuilds its adapter
     * after the shuffle; in test mode the difficulty dialog starts a new timer.
     */
    public void ShowRadioDialogOnRetest() {
        if (campData.getCampMode() == 0 && mActionBar != null) {
            if (DataHolderResult.getInstance().isLearnMode()) {
                tv_timer.setVisibility(View.INVISIBLE);
                iv_clock.setVisibility(View.INVISIBLE);
                if (campData.getIs_random() != null && !campData.getIs_random().equals("") && campData.getIs_random().equals("1")) {
                    setCustomPagerAdapter();
                }
            }
            if (DataHolderResult.getInstance().isTestMode()) {
                tv_timer.setVisibility(View.INVISIBLE);
                showRadioDailogFragment();
            }
        }
    }

    @Override
    public void updateResource() {
        // FilterDialog.FLAG is a static flag set outside this class. When it is set, history is
        // saved here unless the user is returning from a question in the result list; then the
        // flag is cleared.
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
        // Every page that has a registered fragment is told to refresh its resources, including
        // pages not on screen.
        for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
            Fragment registeredFragment = getRegisteredFragment(i);
            if (registeredFragment != null) {
                PagerItemFragment pagerItemFragment = (PagerItemFragment) registeredFragment;
                pagerItemFragment.updateResourceOnReturn();
            }
        }
    }

    /**
     * Scores the test. For each exercise it records 1 when the question was answered correctly, 0
     * when an option was chosen, and -1 when none was chosen. For example, correct, wrong and
     * blank give [1,0,-1] and notAttempted 1.
     */
    private void showResultsForTest() {
        DataHolderResult.getInstance().setCampaignType(118);
        if (result != null) {
            result = null;
        }
        result = new Result();
        ArrayList<String> que = new ArrayList<String>();
        ArrayList<Integer> Useranswer = new ArrayList<Integer>();
        ArrayList<Integer> Chapterno = new ArrayList<Integer>();
        ArrayList<Integer> CheckList = new ArrayList<Integer>();
        notAttempted = 0;

        if (campData.getExercises().size() != 0) {
            for (int i = 0; i < campData.getExercises().size(); i++) {
                // The questions list holds one empty entry per exercise, so its size is the
                // question total that storeTestHistoryData records.
                que.add("");
                if (campData.getExercises().get(i).getQuestion().getChapterNumber() != 0) {
                    Chapterno.add(campData.getExercises().get(i).getQuestion().getChapterNumber());
                }
                if (campData.getExercises().get(i).getQuestion().isCorrectlyAttempted()) {
                    Useranswer.add(1);
                } else {
                    // An exercise with no options that was not answered correctly adds nothing, so
                    // the answer list can be shorter than the question list.
                    if (campData.getExercises().get(i).getQuestion().getOptions().size() != 0) {
                        boolean isNAttemted = false;
                        for (int j = 0; j < campData.getExercises().get(i).getQuestion().getOptions().size(); j++) {
                            // Checks whether any option index from 0 to size-1 appears in the
                            // user's answer list.
                            if (campData.getExercises().get(i).getQuestion().getUserAnswer().contains(j)) {
                                isNAttemted = true;
                                break;
                            }
                        }
                        if (isNAttemted) {
                            Useranswer.add(0);
                        } else {
                            notAttempted++;
                            Useranswer.add(-1);
                        }
                    }
                }

            }
        }


        result.setQuestions(que);
        result.setUserAnswers(Useranswer);
        result.setChapterNos(Chapterno);
        result.setChecked(CheckList);
        stopCountdownTimer();
        remaingCountDownTime = 0;
        // Coming back from a question in the result list skips saving once, so the same test is
        // not stored twice.
        if (isListItemPressedFlag) {
            isListItemPressedFlag = false;
        } else {
            storeTestHistoryData(result);
        }
        Intent intent = new Intent(getBaseContext(), ResultActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
        endDateTime = "";
        startDateTime = "";
        DataHolder.getInstance().setLevelOFDifficulty(0);
        // Runs after ResultActivity has been started, so the pages refresh in the background.
        updateResource();
    }

    /**
     * Scores the test the same way as showResultsForTest, but stops to warn the user when any
     * question has no option chosen.
     */
    private void showResults() {
        DataHolderResult.getInstance().setCampaignType(118);
        if (result != null) {
            result = null;
        }
        result = new Result();
        ArrayList<String> que = new ArrayList<String>();
        ArrayList<Integer> Useranswer = new ArrayList<Integer>();
        ArrayList<Integer> Chapterno = new ArrayList<Integer>();
        ArrayList<Integer> CheckList = new ArrayList<Integer>();
        notAttempted = 0;
        if (campData.getExercises().size() != 0) {
            for (int i = 0; i < campData.getExercises().size(); i++) {
                que.add("");
                if (campData.getExercises().get(i).getQuestion().getChapterNumber() != 0) {
                    Chapterno.add(campData.getExercises().get(i).getQuestion().getChapterNumber());
                }

                if (campData.getExercises().get(i).getQuestion().isCorrectlyAttempted()) {
                    Useranswer.add(1);
                } else {
                    if (campData.getExercises().get(i).getQuestion().getOptions().size() != 0) {
                        boolean isNAttemted = false;
                        for (int j = 0; j < campData.getExercises().get(i).getQuestion().getOptions().size(); j++) {
                            if (campData.getExercises().get(i).getQuestion().getUserAnswer().contains(j)) {
                                isNAttemted = true;
                                break;
                            }
                        }
                        if (isNAttemted) {
                            Useranswer.add(0);
                        } else {
                            notAttempted++;
                            Useranswer.add(-1);
                        }
                    }
                }

            }
        }

        result.setQuestions(que);
        result.setUserAnswers(Useranswer);
        result.setChapterNos(Chapterno);
        result.setChecked(CheckList);
        // With unanswered questions, the dialog shows the total and the blank count, and finishing
        // the test is left to that dialog; the timer keeps running meanwhile.
        if (notAttempted > 0) {
            filterDialog = new FilterDialog(MainActivity.this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exerciseData.size(), notAttempted);
            filterDialog.show();
        } else {
            stopCountdownTimer();
            remaingCountDownTime = 0;
            if (isListItemPressedFlag) {
                isListItemPressedFlag = false;
            } else {
                storeTestHistoryData(result);
            }
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            updateResource();
            endDateTime = "";
            startDateTime = "";
            DataHolder.getInstance().setLevelOFDifficulty(0);
            DataHolderResult.getInstance().setListItemPressed(false);
        }

    }

    /**
     * Builds one history record and stores it through the parser. When the network is up, the
     * stored records are then sent.
     */
    private void storeTestHistoryData(Result result) {
        if (testHistoryData != null) {
            testHistoryData = null;
        }
        testHistoryData = new TestHistoryData();
        // When the test ends by the answer button rather than by time running out, the end time is
        // taken now.
        if (endDateTime == null || endDateTime.equals("")) {
            endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        }
        int correctAnswer = 0;
        // Marks count only the entries equal to 1. For example, [1,0,-1,1] gives 2 marks out of 4
        // questions.
        if (result.getUserAnswers().size() != 0) {
            for (Integer ans : result.getUserAnswers()) {
                if (ans == 1) {
                    correctAnswer++;
                }
            }
        }

        testHistoryData.setLevel(DataHolder.getInstance().getLevelOFDifficulty());
        testHistoryData.setCamp_id(DataHolder.getInstance().getCampId());
        testHistoryData.setBook_id(DataHolder.getInstance().getBookId());
        // The trackable name must be a numeric string; anything else throws NumberFormatException.
        testHistoryData.setTrackable_name(Integer.parseInt(DataHolder.getInstance().getTrackableName()));
        testHistoryData.setMarks(correctAnswer);
        testHistoryData.setTotal(result.getQuestions().size());
        testHistoryData.setStart_time(startDateTime);
        testHistoryData.setEndTime(endDateTime);
        // In seconds, as set by reverseTimer; onResume keeps it at the original allowance.
        testHistoryData.setTest_time(totalTestTime);
        testHistoryData.setUserAns(result.getUserAnswers());
        parserForeTestHistoryData.parseTestHistoryModel(testHistoryData);
        if (isNetworkConnected()) {
            parserForeTestHistoryData.sendDataToServerFromDb();
        }
    }

    /**
     * Any active network counts as connected; the network's actual connection state is not
     * checked.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    /**
     * Looks up the button again on each call. In test mode it reads answer and stays hidden until
     * the last page; with a single exercise, page one is already the last, so it shows at once.
     */
    public void setChkButtonAsPerCampMode() {
        checkButton = (Button) findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            if (exerciseData.size() != 1) {

                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE);
                llNextPrevious.setVisibility(View.VISIBLE);
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
            }

        } else if (DataHolderResult.getInstance().isLearnMode()) {
            // In learn mode, exercise mode 1 hides the check button; any other mode shows it
            // enabled with the check label.
            if (DataHolder.getInstance().getExerciseMode() == 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                llNextPrevious.setVisibility(View.VISIBLE);
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                checkButton.setVisibility(View.VISIBLE);
                checkButton.setOnClickListener(this);
                checkButton.setEnabled(true);
                checkButton.setText(R.string.check);
            }
        }
    }


    /**
     * On every page change the help idle timer restarts, the position is stored in DataHolder, the
     * arrows and answer button update, and the question audio plays unless suppressed.
     */
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            stopHelpVideoAnimation();
            startHelpVideoCountDownTimer();
            selectedItem = position;
            DataHolder.getInstance().setSelectedPosition(position);
            hideKeyboard();
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(position == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            enableButtonWhenItsLastScreen();
            if (!isChangeCampaignMode) {
                PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(selectedItem).getQuestion().getQuestionAudioUri(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Plays the heading audio for the given page. When it completes, the first exercise's question
     * audio follows, whatever position was passed. Without heading audio, the page's own question
     * audio plays if CampUtils accepts the path.
     */
    public void PlayHeadingAudio(final int position) {
        // An empty exercise list returns before any indexing.
        if (exerciseData.size() <= 0) {
            return;
        }
        String audioPath = exerciseData.get(position).getHeading_title_audio();
        if (audioPath != null && !audioPath.equalsIgnoreCase("")) {
            PlayingAudio.getInstance().playMediaPlayer(audioPath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (counter == 0) {
                        PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(0).getQuestion().getQuestionAudioUri(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                    } else {
                        counter++;
                    }
                }
            });
        } else {
            audioPath = exerciseData.get(position).getQuestion().getQuestionAudioUri();
            if (!CampUtils.isStringValid(audioPath)) {
                return;
            }
            PlayingAudio.getInstance().playMediaPlayer(audioPath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

        }
    }

    /**
     * The help button starts blinking only while this is true, so an idle timer that finishes in
     * the background does nothing.
     */
    private boolean is_Activity_Active = false;

    @Override
    protected void onPause() {
        super.onPause();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
        // The timer is cancelled but its reference is kept, so onResume can rebuild it from the
        // remaining time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // When the result dialog has set FilterDialog.FLAG, the test is dropped instead: the timer
        // reference, remaining time and timestamps are all cleared, so nothing resumes.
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
        DataHolderResult.getInstance().setShowTestHistory(true);
        // After the intro video returns, test mode asks for a difficulty and learn mode loads the
        // pages.
        if (DataHolder.getInstance().isVideoPlayed()) {
            if (DataHolderResult.getInstance().isTestMode()) {
                showRadioDailogFragment();
            } else if (DataHolderResult.getInstance().isLearnMode()) {
                loadExcerciseData();
            }
        }
        // Set from the result screens to leave the campaign; the flag is cleared before finishing
        // so it does not fire again.
        if (DataHolderResult.getInstance().getBackToCampList() == 1) {
            DataHolderResult.getInstance().setBackToCampList(0);
            finish();
        }


        // Returning from a tapped question in the result list opens that page for review with the
        // timer hidden, and marks the next result build to skip saving.
        if (DataHolderResult.getInstance().isListItemPressed()) {
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            tv_timer.setVisibility(View.INVISIBLE);
            iv_clock.setVisibility(View.INVISIBLE);
            DataHolderResult.getInstance().setListItemPressed(false);
            isListItemPressedFlag = true;
        }
        if (ResultActivity.isAudioPlayRetestMode) {
            isChangeCampaignMode = true;
            ResultActivity.isAudioPlayRetestMode = false;
        } else {
            isChangeCampaignMode = false;
            ResultActivity.isAudioPlayRetestMode = false;
        }
        // A retest requested from ResultActivity resets every answer and returns to page 0; the
        // request is always cleared afterwards.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(0);
            resetExercise();
        }
        DataHolderResult.getInstance().setTakeReTest(false);
        // The timer still exists only if onPause cancelled it without discarding it. For example,
        // with 900 s allotted and 400000 ms left, the new timer runs 400 s and totalTestTime goes
        // back to 900.
        if (countDownTimer != null && remaingCountDownTime >= 0) {
            long allottedTestTime = totalTestTime;
            reverseTimer(remaingCountDownTime);
            totalTestTime = allottedTestTime;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        PlayingAudio.getInstance().pauseMediaPlayer();

    }

    /**
     * Clears the shared singletons and statics this activity set, so the next campaign does not
     * inherit the mode, difficulty or timer state.
     */
    @Override
    protected void onDestroy() {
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
        // The list is emptied and dropped, so no later callback can use it.
        if (exerciseData != null) {
            exerciseData.clear();
            exerciseData = null;
        }
        RecyclerViewAdapter.showRightAns = false;
        DataHolderResult.getInstance().setBackToCampList(0);
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    /**
     * Shared flags are reset before super.onBackPressed finishes the activity; the interstitial is
     * shown afterwards only if one has loaded.
     */
    @Override
    public void onBackPressed() {
        DataHolderResult.getInstance().setCampaignType(0);
        stopCountdownTimer();
        DataHolderResult.getInstance().setListItemPressed(false);
        DataHolder.getInstance().setLevelOFDifficulty(0);
        PlayingAudio.getInstance().pauseMediaPlayer();

        super.onBackPressed();
        showInterstitialAd();
    }

    @Override
    public void responseOnFirstBtn() {
        // The first button of the end-of-list dialog returns to the first page; the second button
        // only closes the dialog.
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();


    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();

    }

    /**
     * Nulling the reference is what tells onResume not to rebuild the timer.
     */
    public void stopCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Each call cancels the previous idle timer, so the button blinks only after 30 seconds with
     * no page change, reset or load.
     */
    private void startHelpVideoCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
        countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (is_Activity_Active) {
                    ib_video_help.startAnimation(animation);
                }

            }
        }.start();
    }

    /**
     * Cancels the idle timer but keeps its reference; startHelpVideoCountDownTimer replaces it on
     * the next call.
     */
    public void stopScanningCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
    }

    /**
     * Cancelling and resetting stops the blink, so the next idle timeout starts the animation from
     * the beginning.
     */
    public void stopHelpVideoAnimation() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }


    /**
     * An ad is requested only when the AdMob flag equals 1 and the book's publisher is not
     * restricted; the unit id is chosen for the interstitial type and campaign 118.
     */
    private void loadAd() {
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
            AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 118);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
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
                            // Clear the reference so the ad is not shown a second time.
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, loadAdError.getMessage());
                    // On failure the reference stays null, so showInterstitialAd only logs.
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Shows the loaded ad once; onAdShowedFullScreenContent then clears the reference.
     */
    private void showInterstitialAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");

        }
    }
}
