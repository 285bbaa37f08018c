/*
 * Receives the parsed campaign from the launching intent, settles the play mode, then builds the
 * pager through communicate(). The mode is either fixed by the campaign or chosen in a dialog, and
 * it is held in the DataHolderResult singleton. Answers live on the Exercise objects, which the
 * pages and this activity share. showResults reads those answers to score a test, and
 * resetExercise clears them and tells each registered page to redraw. On return, onResume inspects
 * the singleton's flags to choose between a full reset and showing marks on the pages.
 */
package com.garriza.campaign113;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Campaign 113: pages of letters, each with three pictures to pick from, in learn mode (the pick
 * is marked right or wrong at once) or test mode (the picks are scored on the results screen).
 */
public class MainActivity extends AppCompatActivity implements Communicator, CommonResourceCommunicator, View.OnClickListener {

    /**
     * Also used as the fragment tag of the mode dialog, which onCreate looks up after a
     * re-creation.
     */
    private static final String TAG = "MainActivity113";
    /**
     * Values stored as an exercise's user answer; showResults compares against them, and any other
     * value counts as unanswered.
     */
    private static final String KEY_CORRECT_ANSWER = "correct";
    private static final String KEY_INCORRECT_ANSWER = "incorrect";

    /**
     * The pages the pager has created, by position (filled by ExercisePagerAdapter).
     */
    static SparseArray<ExerciseFragment> registeredFragments = new SparseArray<ExerciseFragment>();

    private CampData campData;
    private ArrayList<Exercise> exercises;
    private CustomViewPagerEndSwipe mPager;
    private ImageButton ibLeft, ibRight;
    private Button btCheck;
    private Button btnActionResetPage, btnActionChangeCampaignMode;
    private TextView tvModeIndicator;
    private View llMain;
    /**
     * Mirrors the pager position: onPageSelected sets it, and the arrows and updateArrows read it;
     * 0 matches the pager's first page.
     */
    private int selectedItem = 0;
    /**
     * True while a change-mode request awaits confirmation; resetExercise then flips the mode,
     * while a No answer or the restart button clears it.
     */
    private boolean changeModeOnReset = false;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    /**
     * Null until an ad has loaded and again after a failed load, so showInterstitialAd does
     * nothing in those cases.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main113);
        // Without campaign data there is nothing to page through, so the activity closes; the
        // return leaves exercises null, which onResume checks.
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        exercises = campData.getExercises();
        // The map is static and outlives activities, so entries from an earlier instance are
        // dropped before new pages register.
        registeredFragments.clear();
        setupViews();
        showActionBar();
        loadAd();
        myCustomDialog = new MyCustomDialog(this, getString(R.string.done_indicator_title), getString(R.string.done_indicator_msg),
                getString(R.string.done_indicator_btnFirstText), getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);

        // play_mode 2 fixes learn mode and 1 fixes test mode; any other value lets the user choose
        // in the mode dialog.
        if (campData.getPlay_mode() == 2) {
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            communicate();
        } else if (campData.getPlay_mode() == 1) {
            DataHolderResult.getInstance().setLearnMode(false);
            DataHolderResult.getInstance().setTestMode(true);
            communicate();
        } else if (savedInstanceState == null) {
            ModeDialogFragment.newInstance(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.campaignMode))), true)
                    .show(getSupportFragmentManager(), TAG);
        } else if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            communicate();
        }
    }

    private void setupViews() {
        llMain = findViewById(R.id.ll_main);
        tvModeIndicator = findViewById(R.id.tv_mode_indicator);
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        btCheck = findViewById(R.id.btCheck);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        btCheck.setOnClickListener(this);
        mPager = findViewById(R.id.viewPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                updateArrows();
            }
        });
        mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // In test mode the last page offers the answer button instead.
                if (DataHolderResult.getInstance().isLearnMode() && exercises.size() > 1 && !myCustomDialog.isShowing()) {
                    // The checks before this stop repeated swipes from re-showing an open dialog
                    // and leave a single-page campaign without the prompt.
                    myCustomDialog.show();
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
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
        view.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        btnActionResetPage = view.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = view.findViewById(R.id.btn_action_change_campaign_mode);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain restart keeps the current mode, so any pending change request is
                // dropped.
                changeModeOnReset = false;
                if (DataHolderResult.getInstance().isTestMode()) {
                    showFilterDialog(getString(R.string.re_test_title), getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                } else {
                    showFilterDialog(getString(R.string.re_start_title), getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                }
            }
        });
        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch waits for confirmation; the flip itself happens in resetExercise once
                // the reset goes ahead.
                changeModeOnReset = true;
                if (DataHolderResult.getInstance().isTestMode()) {
                    showFilterDialog(getString(R.string.learn_mode_title), getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                } else {
                    showFilterDialog(getString(R.string.test_mode_title), getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                }
            }
        });
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Kept in a field so dialogResponseOnYes can dismiss the dialog that is open.
     */
    private void showFilterDialog(String title, String message, DataHolderResult.PlayDialogAudio audio) {
        filterDialog = new FilterDialog(this, title, message, true, audio);
        filterDialog.show();
    }

    /**
     * The mode is known: the action bar, colours and check button follow it, and the pages load.
     */
    @Override
    public void communicate() {
        updateModeViews();
        // The adapter is built only once per activity, so a repeated call only refreshes the mode
        // views and arrows.
        if (mPager.getAdapter() == null) {
            mPager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager(), exercises));
        }
        updateArrows();
    }

    private void updateModeViews() {
        boolean test = DataHolderResult.getInstance().isTestMode();
        // Each control names the other mode or this mode's action: in test mode the switch reads
        // learn and the reset reads retest.
        btnActionChangeCampaignMode.setText(test ? R.string.learn : R.string.test);
        btnActionResetPage.setText(test ? R.string.retest : R.string.restart);
        tvModeIndicator.setText(test ? R.string.test : R.string.learn);
        tvModeIndicator.setTextColor(getResources().getColor(test ? R.color.camp113_test_mode_text : R.color.camp113_learn_mode_text));
        llMain.setBackgroundColor(getResources().getColor(test ? R.color.camp113_test_background : R.color.camp113_learn_background));
    }

    private void updateArrows() {
        // Example with 5 exercises: last is 4. On page 0 only the right arrow shows, and on page 4
        // only the left one shows, plus the check button in test mode. With one exercise both
        // arrows stay hidden.
        int last = exercises.size() - 1;
        ibLeft.setVisibility(selectedItem > 0 ? View.VISIBLE : View.INVISIBLE);
        ibRight.setVisibility(selectedItem < last ? View.VISIBLE : View.INVISIBLE);
        // The test is scored from its last page.
        btCheck.setVisibility(DataHolderResult.getInstance().isTestMode() && selectedItem == last ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLeft) {
            // The arrows are invisible at the ends and so take no clicks there, which keeps these
            // steps within the pages.
            mPager.setCurrentItem(selectedItem - 1);
        } else if (id == R.id.ibRight) {
            mPager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.btCheck) {
            showResults();
        }
    }

    /**
     * Each exercise counts 1 when its pick was right, 0 when wrong, -1 when no picture was picked.
     * With any left unanswered the user is asked first.
     */
    public void showResults() {
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<String>();
        ArrayList<Integer> userAnswers = new ArrayList<Integer>();
        int notAttempted = 0;
        // Example: answers correct, blank and incorrect give user answers [1, -1, 0] and
        // notAttempted 1, so the dialog opens instead of the results screen.
        for (Exercise exercise : exercises) {
            // One empty question per exercise keeps both lists the same length.
            questions.add("");
            if (KEY_CORRECT_ANSWER.equals(exercise.getUserAnswer())) {
                userAnswers.add(1);
            } else if (KEY_INCORRECT_ANSWER.equals(exercise.getUserAnswer())) {
                userAnswers.add(0);
            } else {
                userAnswers.add(-1);
                notAttempted++;
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        DataHolderResult.getInstance().setCampaignType(113);
        if (notAttempted > 0) {
            // The dialog receives the built result along with the exercise count and the blank
            // count.
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exercises.size(), notAttempted);
            filterDialog.show();
        } else {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
        }
    }

    /**
     * Clears every answer and goes back to the first page; a pending mode change is applied.
     */
    public void resetExercise() {
        // The shared holder's flag also triggers the switch. Example: in test mode toLearn is
        // true, so learn mode turns on and test mode off; from learn mode the same lines turn test
        // mode on.
        if (changeModeOnReset || DataHolderResult.getInstance().isChangeToLearnMode()) {
            boolean toLearn = DataHolderResult.getInstance().isTestMode();
            DataHolderResult.getInstance().setLearnMode(toLearn);
            DataHolderResult.getInstance().setTestMode(!toLearn);
            DataHolderResult.getInstance().setChangeToLearnMode(false);
            changeModeOnReset = false;
        }
        for (Exercise exercise : exercises) {
            // The shared data is cleared first; the loop below then redraws the pages that exist.
            exercise.setUserAnswer("");
            exercise.setOptionSelected(0);
            exercise.setAllowedToUpdate(false);
        }
        for (int i = 0; i < registeredFragments.size(); i++) {
            ExerciseFragment fragment = registeredFragments.valueAt(i);
            // Pages whose view is not built yet are skipped, as there is nothing on screen to
            // reset.
            if (fragment != null && fragment.getView() != null) {
                fragment.resetFragment();
            }
        }
        // The mode may have flipped above, so labels and colours are refreshed before the arrows
        // and check button.
        updateModeViews();
        mPager.setCurrentItem(0);
        updateArrows();
    }

    @Override
    public void dialogResponseOnYes() {
        // filterDialog stays null until one of the dialogs here has been shown.
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {
        // No means no mode change, so a later restart keeps the mode.
        changeModeOnReset = false;
    }

    @Override
    public void updateResource() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // exercises is null when onCreate finished early for lack of data.
        if (exercises == null) {
            return;
        }
        // A retest request takes precedence over a list-item flag; both flags are cleared here so
        // that returning again does not repeat the reset.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            DataHolderResult.getInstance().setTakeReTest(false);
            DataHolderResult.getInstance().setListItemPressed(false);
            resetExercise();
        } else if (DataHolderResult.getInstance().isListItemPressed()) {
            // Back from the results on one question: the test's marks are shown on its pages.
            DataHolderResult.getInstance().setListItemPressed(false);
            for (Exercise exercise : exercises) {
                exercise.setAllowedToUpdate(true);
            }
            for (int i = 0; i < registeredFragments.size(); i++) {
                ExerciseFragment fragment = registeredFragments.valueAt(i);
                if (fragment != null && fragment.getView() != null) {
                    fragment.updateViews();
                }
            }
            // Opens the page of the exercise picked from the results list, using the index kept in
            // the shared holder.
            mPager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
        }
    }

    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
        // The first dialog button returns to page 0 without clearing any answers.
        mPager.setCurrentItem(0);
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static map would otherwise keep this activity's fragments after it is gone.
        registeredFragments.clear();
        PlayingAudio.getInstance().releaseMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before the default back handling runs.
        showInterstitialAd();
        super.onBackPressed();
    }

    private void loadAd() {
        // Ads load only when the common holder's flag equals 1; otherwise mInterstitialAd stays
        // null and back presses show no ad.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            // The unit id is set up from the campaign holder's publisher id before load reads it
            // back.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 113);
            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }
}
