/*
 * Runs sample 101, a question with a grid of answer cells, through its launcher with a chosen play
 * mode. Pages are reached through the static MainActivity.registeredFragments list by index. The
 * tests tap grid cells, use the action-bar restart button and its confirmation dialog, and press
 * the check button on the last page. The scored answers are then read from the Result that the
 * started ResultActivity intent carries.
 */
package com.garriza.campaign101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garriza.campaign101.model.Exercise;
import com.garriza.rebook.R;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.ResultActivity;
import com.garriza.testing.SamplePage;
import com.garriza.testing.LaunchedSamplePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign101Test {

    /** Starts the sample page through its launcher, with the play mode given (2 learn, 1 test). */
    private MainActivity start(int playMode) throws Exception {
        // play_mode is written into the campaign JSON before launching, so the launcher and
        // activity see it as part of the page data.
        JSONObject campaign = SamplePage.campaign(101).put("play_mode", playMode);
        android.app.Activity caller = LaunchedSamplePage.caller();
        new CampaignLauncher().runCampaign(SamplePage.base(101), campaign, caller);
        return LaunchedSamplePage.startedActivity(caller, MainActivity.class);
    }

    private static View page(MainActivity activity, int i) {
        // The list is static on MainActivity and indexed by page, so a page's view is reached
        // without going through the pager.
        return MainActivity.registeredFragments.get(i).getView();
    }

    private static void tap(View page, int cell) {
        GridView grid = page.findViewById(R.id.gvAnswers);
        // The view, position and id are all taken from the same cell index. Idling the main looper
        // then runs any work the click posted before the test asserts.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsTheFirstQuestionWithItsAnswerGrid() throws Exception {
        View page = page(start(2), 0);
        assertEquals("How many legs has a spider?", ((TextView) page.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(4, ((GridView) page.findViewById(R.id.gvAnswers)).getAdapter().getCount());
    }

    @Test
    public void playModeZeroAsksForTheMode() throws Exception {
        // With mode 0 no mode is fixed, so the activity shows a ModeDialogFragment under
        // MainActivity.TAG.
        MainActivity activity = start(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG) instanceof ModeDialogFragment);
    }

    @Test
    public void learnModeMarksTheTappedCellAndRestartClearsIt() throws Exception {
        MainActivity activity = start(2);
        View page = page(activity, 0);
        // The first Exercise is taken from the activity's own camp_data extra, so its status
        // reflects what the page recorded.
        Exercise first = activity.getIntent().<com.garriza.campaign101.model.CampData>getParcelableExtra("camp_data").getExercises().get(0);
        tap(page, 1);
        // In learn mode each tap is judged at once: cell 1 is wrong, and then cell 2 is right and
        // shows the result icon.
        assertEquals(Exercise.ansStatus.incorrectAns, first.getCheckStatus());
        tap(page, 2);
        assertEquals(Exercise.ansStatus.correctAns, first.getCheckStatus());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivResult).getVisibility());

        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        // Restart, once confirmed, drops the stored answer back to null and hides the icon.
        assertEquals(null, first.getUserAnswer());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ivResult).getVisibility());
    }

    @Test
    public void testModeKeepsThePickHiddenAndScoresOnTheLastPage() throws Exception {
        MainActivity activity = start(1);
        View page = page(activity, 0);
        tap(page, 2);
        // In test mode the pick gives no visible mark, and the check button stays gone until the
        // last page.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ivResult).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btCheck).getVisibility());

        activity.findViewById(R.id.ibRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(activity, 1), 1);
        activity.findViewById(R.id.btCheck).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // Answers are scored per question in page order. Cell 2 on the first page is right, giving
        // 1, and cell 1 on the second is wrong, giving 0, hence [1, 0].
        assertEquals(Arrays.asList(1, 0), ((com.garriza.result.Result) next.getSerializableExtra("result")).getUserAnswers());
    }

    @Test
    public void unansweredQuestionsAreReportedBeforeTheResults() throws Exception {
        MainActivity activity = start(1);
        activity.findViewById(R.id.ibRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second page was left unanswered, so check shows a dialog and no result screen is
        // started.
        activity.findViewById(R.id.btCheck).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
