/*
 * A generic base activity owns the paging, mode and scoring flow, while subclass hooks supply the
 * data and the behaviour of each question. onCreate reads and checks the content. The mode is then
 * fixed from the play mode or picked in a dialog, and communicate builds the pager. Learn and test
 * mode live as flags in the shared DataHolderResult, which the check button, the action bar labels
 * and resetExercise all read. Restart, retest and mode switches go through a confirmation dialog
 * whose yes answer ends in resetExercise, and the result screen hands back list picks and retests
 * through flags read in onResume.
 */
package com.example.commonResources;

import android.content.Intent;
import android.os.Parcelable;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.rebook.R;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host screen the question campaigns share (101, 105, 108): pages through the questions, one
 * page fragment each. Learn mode marks each answer at once; in test mode the check button on the
 * last page scores the answers. The campaign's MainActivity gives its content, its pages and how
 * a question is scored and cleared.
 *
 * @param <D> the campaign's CampData
 * @param <E> the campaign's Exercise
 */
public abstract class CampaignPagerActivity<D extends Parcelable, E> extends AppCompatActivity
        implements View.OnClickListener, Communicator, CommonResourceCommunicator {

    private final int layoutId;
    private final String tag;
    /**
     * Shared with the subclass's adapter, which fills it; this class only reads it to reset live
     * pages, and clears it on create and destroy so no page of an earlier instance stays in it.
     */
    private final SparseArray<Fragment> registeredFragments;

    private CustomViewPagerEndSwipe pager;
    private ImageButton ibLeft, ibRight;
    private Button btCheck;
    private Button btnActionResetPage, btnActionChangeCampaignMode;
    private D campData;
    private ArrayList<E> exercises;
    private PagerAdapter adapter;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    /**
     * Mirrors the pager's current page; onClick and setCheckButton rely on it.
     */
    private int selectedItem = 0;
    /**
     * Set by the mode button and cleared by the restart button or a no answer, so the shared yes
     * handler knows whether to switch mode as well.
     */
    private boolean changeCampaignMode = false;

    /**
     * @param layoutId            the screen's layout, with viewPager, ibLeft, ibRight and btCheck
     * @param tag                 the tag of the mode dialog
     * @param registeredFragments the live pages by position, filled by the campaign's pager adapter
     */
    protected CampaignPagerActivity(int layoutId, String tag, SparseArray<Fragment> registeredFragments) {
        this.layoutId = layoutId;
        this.tag = tag;
        this.registeredFragments = registeredFragments;
    }

    /** The content the launcher passed, from the intent. */
    protected abstract D readCampData();

    protected abstract ArrayList<E> exercisesOf(D campData);

    /** 2 is learn, 1 is test; any other value lets the user choose. */
    protected abstract int playModeOf(D campData);

    protected abstract String campaignNameOf(D campData);

    protected abstract PagerAdapter createAdapter(ArrayList<E> exercises);

    /** 1 when the question's answer is right, 0 when it is wrong, -1 when nothing was picked. */
    protected abstract int score(E exercise);

    /** Clears the question's answer and marks. */
    protected abstract void clearAnswer(E exercise);

    /** Shows a live page afresh after its question was cleared. */
    protected abstract void resetPage(Fragment fragment);

    /** Called on return to the screen, after a result-list pick or a retest was applied. */
    protected void onPagesResumed() {
    }

    public D getCampData() {
        return campData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = readCampData();
        // A missing or empty exercise list ends the screen before any layout is set, which leaves
        // pager null; onResume checks for that.
        if (campData == null || exercisesOf(campData) == null || exercisesOf(campData).isEmpty()) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(layoutId);
        exercises = exercisesOf(campData);
        registeredFragments.clear();

        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        ibLeft = (ImageButton) findViewById(R.id.ibLeft);
        ibRight = (ImageButton) findViewById(R.id.ibRight);
        btCheck = (Button) findViewById(R.id.btCheck);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        btCheck.setOnClickListener(this);
        ibLeft.setVisibility(View.GONE);
        // The right arrow is needed only when there is a page after the first.
        ibRight.setVisibility(exercises.size() > 1 ? View.VISIBLE : View.GONE);
        // Stays hidden until a mode is known; setCheckButton decides it later.
        btCheck.setVisibility(View.GONE);
        setUpActionBar();

        myCustomDialog = new MyCustomDialog(this, getString(R.string.done_indicator_title),
                getString(R.string.done_indicator_msg), getString(R.string.done_indicator_btnFirstText),
                getString(R.string.done_indicator_btnSecondText), true);
        // The last-page dialog can only be closed with its buttons.
        myCustomDialog.setCancelable(false);

        // The pager is built only after the mode is set, either here or when the mode dialog calls
        // communicate.
        decisionAsPerCampMode();
    }

    /**
     * Play mode 2 is learn and 1 is test; any other value lets the user choose.
     */
    private void decisionAsPerCampMode() {
        switch (playModeOf(campData)) {
            case 2:
                // Both flags are written so that neither keeps an older value.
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
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        // Removing a dialog already shown under the same tag keeps a single mode dialog on screen.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ArrayList<String> modes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.campaignMode)));
        ModeDialogFragment.newInstance(modes, true).show(ft, tag);
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        ((TextView) customView.findViewById(R.id.tvHead)).setText(Html.fromHtml(campaignNameOf(campData)));
        customView.findViewById(R.id.ibHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customView.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        btnActionResetPage = (Button) customView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) customView.findViewById(R.id.btn_action_change_campaign_mode);
        // Both buttons stay hidden until communicate, since their labels depend on the chosen
        // mode.
        btnActionResetPage.setVisibility(View.GONE);
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCampaignMode = false;
                // The dialog follows the mode: retest in test mode, restart in learn mode.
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
                // The dialog names the mode the user would move to, which is the opposite of the
                // current one.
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
        // Null when the theme has no action bar, since setUpActionBar then creates no buttons.
        if (btnActionResetPage == null) {
            return;
        }
        // Switching mode is offered only when the content lets the user choose (play mode 0). Each
        // button names the other mode or the kind of reset: "learn" and "retest" in test mode,
        // "test" and "restart" in learn mode.
        btnActionChangeCampaignMode.setVisibility(playModeOf(campData) == 0 ? View.VISIBLE : View.GONE);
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
        // Dismissing a dialog that is still shown keeps filterDialog pointing at the only open
        // one, which dialogResponseOnYes later dismisses.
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
        adapter = createAdapter(exercises);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // Only swiping past the last page counts here. With a single page the end dialog
                // is never shown, and it is not stacked when it is already open.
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
            // Any audio from the page left behind stops when the page changes.
            PlayingAudio.getInstance().resetMediaPlayer();
            setCheckButton();
        }
    };

    /**
     * The check button shows in test mode on the last page only.
     */
    private void setCheckButton() {
        // Example: with 5 questions in test mode, the button shows only when selectedItem is 4.
        boolean show = DataHolderResult.getInstance().isTestMode() && selectedItem == exercises.size() - 1;
        btCheck.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibRight) {
            // The arrows are hidden at the ends, so these steps stay between 0 and the last page.
            pager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (id == R.id.btCheck) {
            showResults();
        }
    }

    /**
     * Unanswered questions are reported before the results open.
     */
    private void showResults() {
        Result result = buildResult();
        // score gives -1 for an unanswered question, so scores [1, -1, 0] open the questions-left
        // dialog, while [1, 0, 1] open the results.
        if (result.getUserAnswers().contains(-1)) {
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        } else {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            // updateResource is empty here; a subclass can override it to act once the results
            // screen opens.
            updateResource();
        }
    }

    private Result buildResult() {
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> scores = new ArrayList<>();
        for (E exercise : exercises) {
            // Blank question texts keep both lists at one entry per exercise, in page order.
            questions.add("");
            scores.add(score(exercise));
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
        for (E exercise : exercises) {
            clearAnswer(exercise);
        }
        if (changeCampaignMode || DataHolderResult.getInstance().isChangeToLearnMode()) {
            // The new mode is learn when the result screen asked for it, and otherwise the
            // opposite of the current one. Example: a switch from test gives learn, and a switch
            // from learn with no request gives test.
            boolean toLearn = DataHolderResult.getInstance().isChangeToLearnMode() || DataHolderResult.getInstance().isTestMode();
            DataHolderResult.getInstance().setLearnMode(toLearn);
            DataHolderResult.getInstance().setTestMode(!toLearn);
            // Clearing both the request and the flag makes the switch happen only once.
            DataHolderResult.getInstance().setChangeToLearnMode(false);
            changeCampaignMode = false;
            updateActionBar();
        }
        for (int i = 0; i < registeredFragments.size(); i++) {
            Fragment fragment = registeredFragments.valueAt(i);
            // Fragments whose view is gone are skipped, since resetPage works on a shown page.
            if (fragment.getView() != null) {
                resetPage(fragment);
            }
        }
        pager.setCurrentItem(0);
        // Read back so that selectedItem is 0 before the check button is set, whether or not a
        // page change was reported.
        selectedItem = pager.getCurrentItem();
        setCheckButton();
    }

    @Override
    public void dialogResponseOnYes() {
        // Shared by the restart, retest and mode-switch dialogs, each of which ends in a full
        // reset.
        filterDialog.dismiss();
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {
        // A declined switch must not turn a later restart into a mode change.
        changeCampaignMode = false;
    }

    @Override
    public void updateResource() {
    }

    @Override
    public void responseOnFirstBtn() {
        // The first button returns to the first page; the second only closes the dialog.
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
        // pager is null when onCreate ended early, and adapter is null until a mode is chosen.
        if (pager == null || adapter == null) {
            return;
        }
        if (DataHolderResult.getInstance().isListItemPressed()) {
            // A pick in the result list opens that question's page; the flag is cleared so the
            // jump happens only once.
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }
        if (DataHolderResult.getInstance().isTakeReTest()) {
            DataHolderResult.getInstance().setTakeReTest(false);
            // A retest runs after the jump above, so when both flags are set the screen ends on
            // the first page.
            resetExercise();
        }
        onPagesResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is released and open dialogs are cancelled so that none outlives the visible
        // screen.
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
