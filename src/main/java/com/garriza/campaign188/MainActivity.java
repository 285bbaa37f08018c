/*
 * Shows one campaign's exercises as pages in a swipeable pager, in either a learn or a test mode,
 * and grades what the user typed into each exercise's blank cells. onCreate reads the CampData
 * from the DataHolder singleton, builds the action bar and views, and then either applies a fixed
 * mode or opens a mode chooser; communicate then loads the pager, plays the heading audio and
 * starts the help-button idle timer. The learn and test flags live in the DataHolderResult
 * singleton, which every method reads to pick labels, colours and check-button behaviour. The
 * reset and mode-switch actions both go through a confirmation dialog and end in resetExercise. An
 * interstitial ad is requested on creation and shown when the user leaves.
 */
package com.garriza.campaign188;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
import com.garriza.campaign188.model.CampData;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;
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
import java.util.ArrayList;

/**
 * Acts as the click listener for the arrow and check buttons and implements the callbacks the
 * dialogs it opens use, such as dialogResponseOnYes and dialogResponseOnNo for the confirmation
 * dialog and responseOnFirstBtn and responseOnSecondBtn for the done dialog.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity";
    /**
     * Static, so it outlives this instance; onDestroy nulls it only when it still points at this
     * activity's own ViewPager.
     */
    public static CustomViewPagerEndSwipe pager;
    private FilterDialog filterDialog;
    public Context context;
    public ImageButton ibVideoView;
    public Button btnActionResetPage, btnActionChangeCampaignMode;
    private ExercisePagerAdapter pagerAdapter;
    private ArrayList<Exercise> exerciseData;
    private Result result;
    public CampData campData;
    private ImageButton leftSwipe, rightSwipe;
    public ActionBar mActionBar;
    private LinearLayout llMain, llNextPrevious;
    private Button checkButton;
    /**
     * Page fragments keyed by pager position; a position with no entry reads as null, and the
     * callers cast entries to PagerItemFragment.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    private ImageButton ib_video_help;
    private TextView tv_mode_indicator;
    private FrameLayout fl_modeView;

    /**
     * Index of the page currently shown; onPageSelected keeps it current and resetExercise sets it
     * back to 0.
     */
    private int selectedItem = 0;
    private MyCustomDialog myCustomDialog;
    /**
     * Set true only by the mode button and cleared by the reset button, by dialogResponseOnNo and
     * once resetExercise has flipped the mode, so that a confirmed reset swaps learn and test only
     * when the mode button started it.
     */
    private boolean changeCampaignMode = false;
    /**
     * Set when a reset has to move the pager away from a page other than 0, so that the next
     * onPageSelected replays the heading audio instead of stopping it.
     */
    private boolean isResetExcerciseMode = false;

    ////ib help and video view
    private CountDownTimer countDownTimerHelpVideo;
    /**
     * Started on the help button after 30 idle seconds; onCreate turns it into an endless blink.
     */
    private Animation animation = new AlphaAnimation(1, 0); //to change visibility from visible to invisible
    /**
     * True from onResume until onPause, onStop or onDestroy; the idle timer checks it before it
     * starts the blink.
     */
    private boolean is_Activity_Active = false;

    /**
     * Null until an ad has loaded, and null again once that ad has been shown or a load has
     * failed, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_188);

        animation.setDuration(400); //You can manage the blinking time with this parameter
        animation.setInterpolator(new LinearInterpolator());
        // With INFINITE repeats in REVERSE mode, the alpha runs 1 to 0 and back over 400 ms each
        // way until stopHelpVideoAnimation cancels it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        // The ad request runs asynchronously, so starting it here gives it the whole session to
        // load before onBackPressed tries to show it.
        loadAd();

        // Must run before setupViews, which reads campData when it decides whether to show the
        // help button, and before decisionAsPerCampMode.
        setCampaignData();
        setupViews();

        decisionAsPerCampMode();

        // Done dialog that onSwipeOutAtEnd shows when the user swipes past the last page;
        // responseOnFirstBtn and responseOnSecondBtn dismiss it.
        myCustomDialog = new MyCustomDialog(this,
                getResources().getString(R.string.done_indicator_title),
                getResources().getString(R.string.done_indicator_msg),
                getResources().getString(R.string.done_indicator_btnFirstText),
                getResources().getString(R.string.done_indicator_btnSecondText), true);
        // Not cancelable, so the user can only leave it through one of its two buttons.
        myCustomDialog.setCancelable(false);
    }

    /**
     * Finds the arrow buttons and the layouts that later methods recolour, and decides whether the
     * help-video button is visible.
     */
    public void setupViews() {
        leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
        leftSwipe.setOnClickListener(this);
        rightSwipe = (ImageButton) findViewById(R.id.ibRight);
        rightSwipe.setOnClickListener(this);

        llMain = (LinearLayout) findViewById(R.id.ll_main);
        llNextPrevious = (LinearLayout) findViewById(R.id.ll_next_previous);
        fl_modeView = (FrameLayout) findViewById(R.id.fl_modeView);
        tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicator);
        ib_video_help = (ImageButton) findViewById(R.id.ib_video_help);
        // The help button is shown if the model's movie path names an existing file, or else if an
        // alternate file under the help base path exists. The alternate name is the campaign's
        // help_video_uri as it is, or, when that contains ".mp4", its md5 plus ".pdf"; for example
        // "intro.mp4" becomes md5("intro.mp4") + ".pdf". In every other case the button is GONE.
        if (DataHolder.getInstance().getVideoHelp188Model() != null && !DataHolder.getInstance().getVideoHelp188Model().equals("")) {
            VideoHelp188Model videoHelp188Model = DataHolder.getInstance().getVideoHelp188Model();
            String mPath = videoHelp188Model.getMoviePath();
            File file = new File(mPath);
            if (file.exists()) {
                ib_video_help.setVisibility(View.VISIBLE);
            } else {
                String mFileName = campData.getHelp_video_uri();
                if(campData.getHelp_video_uri().contains(".mp4")) {
                    mFileName = CommonAndroidUtilities.md5(mFileName) + ".pdf";
                }
                String oldPath = DataHolder.getInstance().getHelpBaseUri() + mFileName;
                File oldFile = new File(oldPath);
                if (oldFile.exists()) {
                    ib_video_help.setVisibility(View.VISIBLE);
                } else {
                    ib_video_help.setVisibility(View.GONE);
                }
            }
        } else {
            ib_video_help.setVisibility(View.GONE);
        }

        // On a tap, when the movie path has no file, the alternate file (named by the same rule as
        // above) is renamed to the help base path plus the raw help_video_uri before playback is
        // tried.
        ib_video_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoHelp188Model videoHelp188Model = DataHolder.getInstance().getVideoHelp188Model();
                String mPath = videoHelp188Model.getMoviePath();
                File file = new File(mPath);
                if (!file.exists()) {
                    String mFileName = campData.getHelp_video_uri();
                    if(campData.getHelp_video_uri().contains(".mp4")) {
                        mFileName = CommonAndroidUtilities.md5(mFileName) + ".pdf";
                    }
                    String oldPath = DataHolder.getInstance().getHelpBaseUri() + mFileName;
                    File oldFile = new File(oldPath);
                    if (oldFile.exists()) {
                        oldFile.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
                    }
                }
                // file.exists() queries the disk again, so playback starts when the movie path now
                // names a file, as it does after the rename when both paths are equal.
                if (file.exists()) {
                    // Hands FullscreenPlayback a Movie under the "movie" extra, carrying the path,
                    // the campaign's orientation and the help-video flag 1.
                    Movie movie = new Movie();
                    movie.setMoviePath(videoHelp188Model.getMoviePath());
                    movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                    movie.setIsHelpVideo(1);
                    Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                    intent.putExtra("movie", movie);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Caches the campaign and its exercise list from the singleton; the action bar is built only
     * when a campaign is present.
     */
    private void setCampaignData() {
        campData = DataHolder.getInstance().getCampData();
        if (campData != null) {
            exerciseData = campData.getExerciseData();
            setUpActionBar();
        }
    }

    /**
     * Campaign mode 1 forces test mode and mode 2 forces learn mode, and both go straight to
     * communicate. Any other value (updateActionBar treats 0 as user-selectable) opens the mode
     * chooser, so the pager and audio setup in communicate waits for a later call.
     */
    public void decisionAsPerCampMode() {
        switch (campData.getCampMode()) {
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
     * In test mode the answer button stays hidden until the last page; with 5 exercises it appears
     * when selectedItem reaches 4. Since it needs the button to be INVISIBLE, the check runs only
     * once per hiding, and it relies on setChkButtonAsPerCampMode having already set checkButton.
     */
    public void enableButtonWhenItsLastScreen() {
        if (DataHolderResult.getInstance().isTestMode() && checkButton.getVisibility() == View.INVISIBLE) {
            if (selectedItem == exerciseData.size() - 1) {
                checkButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * Dismisses and forgets any earlier confirmation dialog first, so filterDialog only ever
     * refers to the dialog currently shown. Nothing opens when the campaign or its exercises are
     * missing or when either text is null.
     */
    private void showDialogForReset(String playTitle, String playMessage, DataHolderResult.PlayDialogAudio playAudio) {
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (campData != null && exerciseData != null) {
            if (playTitle != null && playMessage != null) {
                filterDialog = new FilterDialog(MainActivity.this, playTitle, playMessage, true, playAudio);
                filterDialog.show();
            }
        }
    }

    /**
     * Confirming a reset or a mode switch closes the dialog, restarts the 30-second idle timer for
     * the help button and then rebuilds every exercise.
     */
    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        resetExercise();
    }

    /**
     * Clears each cell's entry, marks its result -1, and moves each exercise's cursor back to its
     * first fill position. That position is parsed from the first element of getFillPosition, so
     * the list must not be empty and its first element must be numeric.
     */
    private void resetExercise() {
        for (Exercise exe : exerciseData) {
            for (Cell cell : exe.getCells()) {
                cell.setEnterUserValue("");
                cell.setUserEnteredValueCorrect(-1);
            }
            exe.setCurrentSelectedCellPosition(Integer.parseInt(exe.getFillPosition().get(0)));
            exe.setCurrentFillPosition(0);
        }
        selectedItem = 0;
        // openSelectedExercise builds a new adapter, so the pages are created again from the
        // cleared data.
        openSelectedExercise();

        // Range of fragments kept alive around page 0: start 0 and end 1, or end 0 when there is a
        // single page. These positions must be registered, because each one is cast and reset
        // without a null check.
        int start = selectedItem == 0 ? 0 : selectedItem - 1;
        int end = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;

        for (int count = start; count <= end; count++) {
            ((PagerItemFragment) getRegisteredFragment(count)).resetFragment();
        }
        // The mode switch is applied only after the reset. Learn mode becomes test mode, with the
        // labels "learn" and "retest"; test mode becomes learn mode, with the labels "test" and
        // "restart".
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
        // A shared request to fall back to learn mode is applied on this reset and then cleared,
        // so it takes effect once.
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
        // Moving a ViewPager to the page it already shows reports no page change, so on page 0 the
        // audio is replayed here. Otherwise the flag lets onPageSelected replay it after the jump.
        if (pager.getCurrentItem() == 0) {
            replayAudio();
        } else
            isResetExcerciseMode = true;
        pager.setCurrentItem(0);
        // Refreshes the check button, its last-page visibility, the colours and the mode label for
        // whichever mode is now active.
        setChkButtonAsPerCampMode();
        enableButtonWhenItsLastScreen();
        changeActionBarColorWithMode();
        showCurrentModeOnScreen();
    }

    /**
     * Returns null for a position that has no registered fragment.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Replaces the title with a custom view holding a home button that acts as back, a reset
     * button and a mode-switch button. The video-view button is hidden. The buttons are assigned
     * here, so updateActionBar and resetExercise depend on this having run.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView tvHead = (TextView) mCustomView.findViewById(R.id.tvHead);
        tvHead.setText(Html.fromHtml(campData.getCampaignName()));
        ImageButton ibHome = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);

        btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        btnActionResetPage.setVisibility(View.VISIBLE);
        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops PlayingAudio2 playback before the confirmation dialog opens. The reset
                // text depends on the mode: restart in learn mode, retest in test mode.
                PlayingAudio2.getInstance().resetMediaPlayer();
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
            public void onClick(View view) {
                PlayingAudio2.getInstance().resetMediaPlayer();
                // Marks the pending action as a mode switch, so a confirmed dialog flips the mode
                // in resetExercise. The dialog offers the mode opposite the current one, and
                // publisher id 2 gets its own message strings.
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

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * The arrows move one page from selectedItem. In test mode the check button grades the current
     * fragment, if registered, and then scores the whole campaign; in learn mode it only asks the
     * current fragment to check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (v.getId() == R.id.btCheck) {
            if (DataHolderResult.getInstance().isTestMode()) {
                Fragment fragment = getRegisteredFragment(selectedItem);
                if (fragment != null) {
                    ((PagerItemFragment) fragment).onCheckButtonClick();
                }
                showResults();
            } else {
                PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
                fragment.onCheckButtonClick();
            }
        }
    }

    /**
     * Builds a Result with one empty question label and one status per exercise: 1 all right, 0
     * partly wrong, -1 untouched. With statuses [1, -1, 0, 1] the untouched count is 1, so a
     * dialog reporting 1 of 4 left opens instead of ResultActivity. Only when every exercise was
     * attempted is the result passed on under the "result" extra.
     */
    private void showResults() {
        DataHolderResult.getInstance().setCampaignType(188);
        if (result != null) {
            result = null;
        }

        result = new Result();

        ArrayList<String> questionNumberList = new ArrayList<>();
        for (int j = 0; j < campData.getExerciseData().size(); j++) {
            questionNumberList.add("");
        }
        result.setQuestions(questionNumberList);
        ArrayList<Integer> userAnswerList = new ArrayList<>();

        int quesNotAttemptedCount = 0;
        for (int i = 0; i < campData.getExerciseData().size(); i++) {
            Exercise cd = campData.getExerciseData().get(i);
            int status = getExerciseResult(cd);
            if (status == -1) {
                quesNotAttemptedCount++;
            }
            userAnswerList.add(status);
        }
        result.setUserAnswers(userAnswerList);

        if (quesNotAttemptedCount > 0) {
            filterDialog = new FilterDialog(MainActivity.this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exerciseData.size(), quesNotAttemptedCount);
            filterDialog.show();
        } else {
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
        }
    }

    /**
     * The first pass marks every blank cell, one whose default is "_", as 1 or 2 by a
     * case-insensitive comparison with the right answer at the same index, so getRightAnswer must
     * be indexed like the cells. The second pass leaves isAttempted true only when every blank is
     * still empty, which yields -1. For example, answers "a","b" with entries "A","x" mark 1 and 2
     * and return 0.
     */
    private int getExerciseResult(Exercise exercise) {
        boolean isAttempted = true;
        int status = 1; //1 if everything is right //-1 if none of the box is attempted //0 otherwise
        for (int i = 0; i < exercise.getCells().size(); i++) {
            Cell cell = exercise.getCells().get(i);
            if (cell.getDefaultValue().equalsIgnoreCase("_")) {
                if (cell.getEnterUserValue().equalsIgnoreCase(exercise.getRightAnswer().get(i))) {
                    cell.setUserEnteredValueCorrect(1); //it will be right one
                } else {
                    cell.setUserEnteredValueCorrect(2); //it will be wrong one
                }
            }
        }
        for (int i = 0; i < exercise.getCells().size(); i++) {
            Cell cell = exercise.getCells().get(i);
            if (cell.getDefaultValue().equalsIgnoreCase("_")) {
                if (!cell.getEnterUserValue().equalsIgnoreCase("")) {
                    //one of them is attempted then break
                    isAttempted = false;
                    break;
                }
            }
        }
        if (isAttempted) {
            status = -1;
        } else if (isAllCorrect(exercise)) {
            status = 1;
        } else {
            status = 0;
        }
        return status;
    }

    /**
     * Checks only blank cells: any empty or mismatched entry makes the result 0 at once, otherwise
     * 1. An exercise with no blanks keeps -99 and returns false, but getExerciseResult returns -1
     * for such an exercise before it gets here.
     */
    private boolean isAllCorrect(Exercise exercise) {
        int status = -99; //not Determined
        for (int i = 0; i < exercise.getCells().size(); i++) {
            Cell cell = exercise.getCells().get(i);
            if (cell.getDefaultValue().equalsIgnoreCase("_")) {
                if (cell.getEnterUserValue().equalsIgnoreCase("") || !cell.getEnterUserValue().equalsIgnoreCase(exercise.getRightAnswer().get(i))) {
                    status = 0; //failure
                    break;
                } else {
                    status = 1; //it will be right one
                }
            }
        }
        return status == 1;
    }

    /**
     * Declining drops any pending mode switch, so a later reset keeps the current mode, and
     * restarts the idle timer.
     */
    @Override
    public void dialogResponseOnNo() {
        changeCampaignMode = false;
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    /**
     * Removes any earlier chooser with the same tag before showing a new one on the back stack, so
     * only one is attached. The options come from the campaignMode string array.
     */
    private void showCampaignModeDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        String[] campMode = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> campModeList = new ArrayList<>();
        for (String mode : campMode) {
            campModeList.add(mode);
        }
        ModeDialogFragment modeDialog = ModeDialogFragment.newInstance(campModeList, true);
        modeDialog.show(ft, TAG);
    }

    /**
     * Full screen setup once a mode is known: labels, mode banner, colours, a freshly built pager,
     * heading audio, then a restarted idle timer for the help button.
     */
    @Override
    public void communicate() {
        updateActionBar();
        showCurrentModeOnScreen();
        changeActionBarColorWithMode();
        openSelectedExercise();
        playAudio();

        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    /**
     * The mode button names the mode it would switch to ("test" while learning, "learn" while
     * testing), and the reset button reads "restart" or "retest" to match.
     */
    public void updateActionBar() {
        if (campData.getCampMode() != 0) { //mode switch is only offered when the campaign has no fixed mode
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

    /**
     * The banner frame is always made visible; if neither mode flag is set, the text keeps
     * whatever it showed before.
     */
    private void showCurrentModeOnScreen() {
        fl_modeView.setVisibility(View.VISIBLE);
        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_mode_indicator.setText("LEARN MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp188_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_mode_indicator.setText("TEST MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp188_test_mode));
        }
    }

    /**
     * Only selectable-mode campaigns (mode 0) recolour the content, action bar and navigation bar;
     * fixed-mode campaigns keep the colours from the layout.
     */
    public void changeActionBarColorWithMode() {
        if (campData.getCampMode() == 0) { // If the user can choose the campaign mode
            if (mActionBar != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp188_learn_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                    llNextPrevious.setBackgroundColor(Color.parseColor("#FF05BF5F"));
                }
                if (DataHolderResult.getInstance().isTestMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp188_test_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                    llNextPrevious.setBackgroundColor(Color.parseColor("#355c7d"));
                }
            }
        }
    }

    public void openSelectedExercise() {
        loadPager();
    }

    /**
     * Sets the arrows for the current index, then creates a new adapter on every call, so the
     * pages always reflect exerciseData.
     */
    public void loadPager() {
        if (selectedItem == 0) {
            leftSwipe.setVisibility(View.INVISIBLE);
            rightSwipe.setVisibility(View.VISIBLE);
        }
        rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? View.GONE : View.VISIBLE);

        if (exerciseData != null) {
            pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
            pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
            pager.setAdapter(pagerAdapter);
            // Removing the listener before adding it keeps a single registration when the pager is
            // loaded again on reset.
            pager.removeOnPageChangeListener(PageChangeListener);
            pager.addOnPageChangeListener(PageChangeListener);
            // ViewPager raises any limit below 1 to its default of 1, so one page on each side
            // stays alive, which matches the neighbours resetExercise resets.
            pager.setOffscreenPageLimit(-1);

            pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {
                    // With more than one exercise, swiping past the end stops the page audio and
                    // opens the done dialog with its own audio; swiping before the start does
                    // nothing.
                    if (exerciseData.size() != 1) {

                        PlayingAudio2.getInstance().resetMediaPlayer(); //When swipe to Last one close previous audio.

                        if (myCustomDialog != null && !myCustomDialog.isShowing())
                            myCustomDialog.show();

                        myCustomDialog.playLastScreenAudio();
                    }
                }
            });
            setChkButtonAsPerCampMode();
        }
    }

    /**
     * Test mode shows an "answer" button, hidden until the last page unless the campaign has a
     * single exercise, in which case it shows at once. Learn mode shows a "check" button, except
     * when the exercise mode is 1, where it stays hidden.
     */
    public void setChkButtonAsPerCampMode() {
        checkButton = (Button) findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            if (exerciseData.size() != 1) {
                checkButton.setVisibility(View.INVISIBLE);
                llNextPrevious.setBackgroundColor(Color.parseColor("#355c7d"));
            } else {
                checkButton.setVisibility(View.VISIBLE);
                llNextPrevious.setVisibility(View.VISIBLE);
                llNextPrevious.setBackgroundColor(Color.parseColor("#355c7d"));
            }
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            if (DataHolder.getInstance().getExerciseMode() == 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                llNextPrevious.setVisibility(View.VISIBLE);
                llNextPrevious.setBackgroundColor(Color.parseColor("#FF05BF5F"));
                checkButton.setVisibility(View.VISIBLE);
                checkButton.setOnClickListener(this);
                checkButton.setEnabled(true);
                checkButton.setText(R.string.check);
            }
        }
    }

    /**
     * Releases the dialog player when a dialog is open and the page player otherwise, then cancels
     * any open dialog and stops the timer and blink, so nothing keeps running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        //stop audio
        boolean isOpened = false;
        if ((filterDialog != null && filterDialog.isShowing()) || (myCustomDialog != null && myCustomDialog.isShowing())) {
            isOpened = true;
        }
        if (isOpened) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else {
            PlayingAudio2.getInstance().releaseMediaPlayer();
        }

        hideKeyboard();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }
    }

    /**
     * When the shared retest flag is set, jumps to page 0 and resets every exercise; the flag is
     * cleared on each resume, so it acts once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        is_Activity_Active = true;

        if (DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(0);
            resetExercise();
        }

        DataHolderResult.getInstance().setTakeReTest(false);
    }

    /**
     * Clears the shared campaign type and list-press flags before leaving, then shows the
     * interstitial if one has loaded.
     */
    @Override
    public void onBackPressed() {
        DataHolderResult.getInstance().setCampaignType(0);
        DataHolderResult.getInstance().setListItemPressed(false);
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * First done-dialog button sends the user back to the first page.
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

    @Override
    public void updateResource() {

    }

    /**
     * Releases both audio players whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();
    }

    /**
     * Clears the exercise list and resets the back-to-list flag. The static pager is nulled only
     * when it is this activity's own view, so a newer instance's pager is left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        if (exerciseData != null) {
            exerciseData.clear();
            exerciseData = null;
        }
        DataHolderResult.getInstance().setBackToCampList(0);
        PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();
        if (pager != null && pager == findViewById(R.id.viewPager)) {
            pager = null;
        }
    }

    /**
     * Does nothing when the campaign has no heading audio. Otherwise it stops PlayingAudio and
     * plays the heading on PlayingAudio2, with a completion listener that does nothing.
     */
    public void playAudio() {
        if (campData.getHeading_audio() == null) {
            return;
        }
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().playMediaPlayer(campData.getHeading_audio(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
    }

    public void replayAudio() {
        playAudio();
    }

    /**
     * Cancels any pending countdown, so only one is ever live, then runs a single 30-second wait
     * with 1-second ticks that do nothing. When it finishes, the help button starts blinking only
     * if the activity is active.
     */
    private void startHelpVideoCountDownTimer() {
        if (countDownTimerHelpVideo != null)
            countDownTimerHelpVideo.cancel();

        countDownTimerHelpVideo = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (is_Activity_Active) {
                    ib_video_help.startAnimation(animation);
                }
            }
        }.start();
    }

    /**
     * Cancels the pending help-button countdown, if any; the blink itself is stopped by
     * stopHelpVideoAnimation.
     */
    public void stopScanningCountDownTimer() {
        if (countDownTimerHelpVideo != null)
            countDownTimerHelpVideo.cancel();
    }

    /**
     * Both cancel and reset are called, so the blink stops and the animation can be started again
     * later.
     */
    public void stopHelpVideoAnimation() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    /**
     * Each page change restarts the idle timer, pauses PlayingAudio, records the index, updates
     * the arrows and shows the answer button on the last page. It stops the page audio, or after a
     * reset replays the heading once and clears the reset flag.
     */
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            stopHelpVideoAnimation();
            startHelpVideoCountDownTimer();
            PlayingAudio.getInstance().pauseMediaPlayer();
            selectedItem = position;
            hideKeyboard();
            leftSwipe.setVisibility(selectedItem == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            enableButtonWhenItsLastScreen();

            if (!isResetExcerciseMode) {
                PlayingAudio2.getInstance().resetMediaPlayer(); //When swipe from any screen closing previous one audio.
            } else {
                isResetExcerciseMode = false;
                replayAudio();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Requests an ad only when the shared AdMob flag is 1 and the book publisher is not
     * restricted. The ad unit is chosen from the publisher id, the interstitial type and campaign
     * 188, and the result arrives asynchronously in mInterstitialAd.
     */
    private void loadAd() {
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            if (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 188);
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(MainActivity.this,
                        AdMobAdUnitIds.getInstance().getAddUnitId(),
                        adRequest,
                        new InterstitialAdLoadCallback() {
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
                                mInterstitialAd = null;
                            }
                        });
            }
        }
    }

    /**
     * Shows the ad only if one has loaded and has not been shown yet; otherwise it just logs.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
