package com.garriza.campaign105;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign105.model.CampData;
import com.garriza.campaign105.model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screen of campaign 105: pages through the questions with PagerItemFragment. Learn mode
 * marks each picked option at once; in test mode the check button on the last page scores the
 * answers, and the pages show the marks once the results were opened.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity105";
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    private CustomViewPagerEndSwipe pager;
    private ImageButton ibLeft, ibRight;
    private Button btCheck;
    private Button btnActionResetPage, btnActionChangeCampaignMode;
    private CampData campData;
    private ArrayList<Exercise> exercises;
    private ExercisePagerAdapter adapter;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    private int selectedItem = 0;
    private boolean changeCampaignMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null || campData.getExercises().isEmpty()) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_main105);
        exercises = campData.getExercises();
        registeredFragments.clear();

        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        ibLeft = (ImageButton) findViewById(R.id.ibLeft);
        ibRight = (ImageButton) findViewById(R.id.ibRight);
        btCheck = (Button) findViewById(R.id.btCheck);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        btCheck.setOnClickListener(this);
        ibLeft.setVisibility(View.GONE);
        ibRight.setVisibility(exercises.size() > 1 ? View.VISIBLE : View.GONE);
        btCheck.setVisibility(View.GONE);
        setUpActionBar();

        myCustomDialog = new MyCustomDialog(this, getString(R.string.done_indicator_title),
                getString(R.string.done_indicator_msg), getString(R.string.done_indicator_btnFirstText),
                getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);

        decisionAsPerCampMode();
    }

    /**
     * Play mode 2 is learn and 1 is test; any other value lets the user choose.
     */
    private void decisionAsPerCampMode() {
        switch (campData.getPlayMode()) {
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

    private void showCampaignModeDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ArrayList<String> modes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.campaignMode)));
        ModeDialogFragment.newInstance(modes, true).show(ft, TAG);
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        ((TextView) customView.findViewById(R.id.tvHead)).setText(Html.fromHtml(campData.getCampaignName()));
        customView.findViewById(R.id.ibHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customView.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        btnActionResetPage = (Button) customView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) customView.findViewById(R.id.btn_action_change_campaign_mode);
        btnActionResetPage.setVisibility(View.GONE);
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isTestMode()) {
                    showDialog(getString(R.string.re_test_title), getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                } else {
                    showDialog(getString(R.string.re_start_title), getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                }
            }
        });
        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCampaignMode = true;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialog(getString(R.string.test_mode_title), getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                } else {
                    showDialog(getString(R.string.learn_mode_title), getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                }
            }
        });
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void updateActionBar() {
        if (btnActionResetPage == null) {
            return;
        }
        btnActionChangeCampaignMode.setVisibility(campData.getPlayMode() == 0 ? View.VISIBLE : View.GONE);
        btnActionResetPage.setVisibility(View.VISIBLE);
        if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(R.string.learn);
            btnActionResetPage.setText(R.string.retest);
        } else {
            btnActionChangeCampaignMode.setText(R.string.test);
            btnActionResetPage.setText(R.string.restart);
        }
    }

    private void showDialog(String title, String message, DataHolderResult.PlayDialogAudio audio) {
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        filterDialog = new FilterDialog(this, title, message, true, audio);
        filterDialog.show();
    }

    /**
     * Called by ModeDialogFragment once a mode is chosen, or directly for a fixed play mode.
     */
    @Override
    public void communicate() {
        updateActionBar();
        setPagerAdapter();
    }

    private void setPagerAdapter() {
        adapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                if (exercises.size() != 1 && !myCustomDialog.isShowing()) {
                    myCustomDialog.show();
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
        setCheckButton();
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectedItem = position;
            ibLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            ibRight.setVisibility(position == exercises.size() - 1 ? View.GONE : View.VISIBLE);
            PlayingAudio.getInstance().resetMediaPlayer();
            setCheckButton();
        }
    };

    /**
     * The check button shows in test mode on the last page only.
     */
    private void setCheckButton() {
        boolean show = DataHolderResult.getInstance().isTestMode() && selectedItem == exercises.size() - 1;
        btCheck.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (id == R.id.btCheck) {
            showResults();
        }
    }

    /**
     * One score per question: 1 when the picked option is the right answer, 0 when it is not, -1
     * when nothing was picked. Unanswered questions are reported before the results open.
     */
    private void showResults() {
        Result result = buildResult(exercises);
        if (result.getUserAnswers().contains(-1)) {
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        } else {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            updateResource();
        }
    }

    static Result buildResult(ArrayList<Exercise> exercises) {
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> scores = new ArrayList<>();
        for (Exercise exercise : exercises) {
            questions.add("");
            if (exercise.getUserAnswer() == null || exercise.getUserAnswer().equals("")) {
                scores.add(-1);
            } else if (exercise.getUserAnswer().equals(exercise.getRightAnswer())) {
                scores.add(1);
            } else {
                scores.add(0);
            }
        }
        Result result = new Result();
        result.setQuestions(questions);
        result.setUserAnswers(scores);
        return result;
    }

    /**
     * Clears every answer and goes back to the first page; a pending mode switch is applied here.
     */
    private void resetExercise() {
        for (Exercise exercise : exercises) {
            exercise.setUserAnswer(null);
            exercise.setIsChecked(false);
        }
        if (changeCampaignMode || DataHolderResult.getInstance().isChangeToLearnMode()) {
            boolean toLearn = DataHolderResult.getInstance().isChangeToLearnMode() || DataHolderResult.getInstance().isTestMode();
            DataHolderResult.getInstance().setLearnMode(toLearn);
            DataHolderResult.getInstance().setTestMode(!toLearn);
            DataHolderResult.getInstance().setChangeToLearnMode(false);
            changeCampaignMode = false;
            updateActionBar();
        }
        for (int i = 0; i < registeredFragments.size(); i++) {
            Fragment fragment = registeredFragments.valueAt(i);
            if (fragment instanceof PagerItemFragment && fragment.getView() != null) {
                ((PagerItemFragment) fragment).getHeaderInstance().loadFreshData();
            }
        }
        pager.setCurrentItem(0);
        selectedItem = pager.getCurrentItem();
        setCheckButton();
    }

    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {
        changeCampaignMode = false;
    }

    /**
     * The results were opened: the pages now mark every answer right or wrong.
     */
    @Override
    public void updateResource() {
        for (Exercise exercise : exercises) {
            exercise.setIsChecked(true);
        }
    }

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
    protected void onResume() {
        super.onResume();
        if (pager == null || adapter == null) {
            return;
        }
        if (DataHolderResult.getInstance().isListItemPressed()) {
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }
        if (DataHolderResult.getInstance().isTakeReTest()) {
            DataHolderResult.getInstance().setTakeReTest(false);
            resetExercise();
        }
        for (int i = 0; i < registeredFragments.size(); i++) {
            Fragment fragment = registeredFragments.valueAt(i);
            if (fragment instanceof PagerItemFragment && fragment.getView() != null) {
                ((PagerItemFragment) fragment).udpdateResourceOnReturn();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayingAudio.getInstance().releaseMediaPlayer();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registeredFragments.clear();
    }
}
