/*
 * Robolectric tests for campaign 120, a fill-in-the-blank exercise: gvQuestion shows the words of
 * a sentence and gvAnswers holds the words that can go into the blanks. launch sends the sample
 * campaign through CampaignLauncher and builds Campp120 from the started intent, keeping the
 * ActivityController so a test can pause and resume it. Each Exercise in campData is read for its
 * per-word answer list, its per-word status strings and the blank now selected
 * (getClickedPosition). The tests expect status "1" for a right word and "2" for a wrong one in
 * learn mode, and "3" or "4" after the word choices made in test mode.
 */
package com.garriza.campaign120;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garriza.testing.HistoryListener;
import com.garriza.testing.SamplePageEntry;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;
import com.garriza.sqlite.DBSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Campaign120Test {

    private Activity host;
    private SamplePageEntry page;
    private CampData campData;
    /**
     * Kept so a test can drive the activity's lifecycle after launch, as the pause and resume test
     * does.
     */
    private ActivityController<Campp120> controller;

    @Before
    public void setUp() throws Exception {
        host = SamplePageEntry.host();
        page = new SamplePageEntry(120);
        // The fragment registry is static and would still hold the previous test's pages.
        Campp120.registeredFragments.clear();
    }

    private Campp120 launch(int campMode) throws Exception {
        JSONObject campaign = page.campaign().put("camp_mode", campMode);
        // The book id 7 and the name "120" given here are what the saved test row is later
        // expected to contain.
        new CampaignLauncher().runCampaign(page.base(), campaign, host, 137, page.campaignId(), 7L, "120", 19, SamplePageEntry.helpFolder(), "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Campp120.class.getName(), intent.getComponent().getClassName());
        campData = intent.getParcelableExtra(CampaignLauncher.CAMPDATA);
        controller = Robolectric.buildActivity(Campp120.class, intent).setup();
        Campp120 activity = controller.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Taps the word at answerIndex in the answer grid of a page.
     */
    private void choose(Campp120 activity, int index, int answerIndex) {
        GridView answers = activity.getRegisteredFragment(index).getView().findViewById(R.id.gvAnswers);
        // performItemClick calls the grid's item click listener with the given position, so no
        // child view has to be laid out; null stands in for the clicked view and the position
        // doubles as the id.
        answers.performItemClick(null, answerIndex, answerIndex);
    }

    private Exercise exercise(int index) {
        return campData.getExerciseData().get(index);
    }

    @Test
    public void launcherOpensTheFirstSentenceWithTheFirstBlankSelected() throws Exception {
        Campp120 activity = launch(2);
        View first = activity.getRegisteredFragment(0).getView();
        assertEquals("The cat is big.", ((TextView) first.findViewById(R.id.tv_question_text)).getText().toString());
        // "The cat is big." has four word cells, and answer item 2 is "cat".
        assertEquals(4, ((GridView) first.findViewById(R.id.gvQuestion)).getAdapter().getCount());
        assertEquals("cat", ((GridView) first.findViewById(R.id.gvAnswers)).getAdapter().getItem(2));
        // The selected blank starts at 1, the word "cat" in the sentence; reset later shows that
        // the blanks are positions 1 and 3.
        assertEquals(1, exercise(0).getClickedPosition());
    }

    @Test
    public void learnModeMovesOnOnlyAfterTheRightWord() throws Exception {
        Campp120 activity = launch(2);
        choose(activity, 0, 1);
        // A wrong word in learn mode is stored in the blank with status "2", and the selection
        // stays on that blank.
        assertEquals("dog", exercise(0).getUserAnswer().get(1));
        assertEquals("2", exercise(0).getUserAnswerStatus().get(1));
        assertEquals(1, exercise(0).getClickedPosition());

        choose(activity, 0, 2);
        assertEquals("1", exercise(0).getUserAnswerStatus().get(1));
        // The right word sets status "1" and moves the selection on to the next blank, position 3.
        assertEquals(3, exercise(0).getClickedPosition());
    }

    @Test
    public void testModeScoresEachSentenceAndSavesTheTest() throws Exception {
        Campp120.setParams(new HistoryListener(host.getApplicationContext()));
        Campp120 activity = launch(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        choose(activity, 0, 2);
        // The second tap goes to whichever blank the first tap left selected.
        choose(activity, 0, 0);
        assertEquals("3", exercise(0).getUserAnswerStatus().get(1));
        activity.findViewById(R.id.ibRight).performClick();
        ShadowLooper.idleMainLooper();
        choose(activity, 1, 2);
        choose(activity, 1, 0);
        assertEquals("4", exercise(1).getUserAnswerStatus().get(1));

        activity.findViewById(R.id.btCheck).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // One score per sentence: the first sentence counts as right (1) and the second as wrong
        // (0), which gives 1 mark out of 2 below.
        assertEquals("[1, 0]", ((Result) intent.getSerializableExtra("result")).getUserAnswers().toString());

        JSONObject saved = new JSONArray(new DBSource().getTestHistoryAndTestResultData(host)).getJSONObject(0);
        assertEquals(1201, saved.getInt("camp_id"));
        assertEquals(7, saved.getInt("book_id"));
        assertEquals("120", saved.getString("trackable_name"));
        assertEquals(1, saved.getInt("marks"));
        assertEquals(2, saved.getInt("total"));
        assertEquals(0, saved.getJSONArray("testResult").getJSONObject(1).getInt("status"));
    }

    @Test
    public void aPauseDuringATimedTestKeepsTheWholeTestTimeInTheSavedTest() throws Exception {
        Campp120.setParams(new HistoryListener(host.getApplicationContext()));
        Campp120 activity = launch(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets five seconds of the timed test pass before the pause, so that time has run when the
        // activity is paused and resumed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        controller.pause().resume();
        choose(activity, 0, 2);
        choose(activity, 0, 0);
        activity.findViewById(R.id.ibRight).performClick();
        ShadowLooper.idleMainLooper();
        choose(activity, 1, 2);
        choose(activity, 1, 0);

        activity.findViewById(R.id.btCheck).performClick();

        // Two sentences at 20 seconds each, three times over on easy.
        JSONObject saved = new JSONArray(new DBSource().getTestHistoryAndTestResultData(host)).getJSONObject(0);
        // The expected value is the whole allotted test time, not a figure cut down by the seconds
        // spent or by the pause.
        assertEquals(120, saved.getInt("testTime"));
    }

    @Test
    public void aSentenceWithoutItsAnswersLeavesTheNextSentenceInTheCampaign() throws Exception {
        JSONObject campaign = page.campaign();
        // Without its "rightanswer" field the first sentence is dropped, while the launcher still
        // starts the campaign with the second sentence.
        campaign.getJSONArray("exercise").getJSONObject(0).remove("rightanswer");
        new CampaignLauncher().runCampaign(page.base(), campaign, host, 137, page.campaignId(), 7L, "120", 19, SamplePageEntry.helpFolder(), "");
        CampData parsed = shadowOf(host).getNextStartedActivity().getParcelableExtra(CampaignLauncher.CAMPDATA);
        assertEquals(1, parsed.getExerciseData().size());
        assertEquals("I like green apples.", parsed.getExerciseData().get(0).getQuestionText());
    }

    @Test
    public void resetEmptiesTheBlanks() throws Exception {
        Campp120 activity = launch(2);
        choose(activity, 0, 2);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        activity.dialogResponseOnYes();
        // Reset puts an empty string back in each blank, at positions 1 and 3, keeps the fixed
        // words, clears their statuses and reselects blank 1.
        assertEquals("[The, , is, ]", exercise(0).getUserAnswer().toString());
        assertEquals("", exercise(0).getUserAnswerStatus().get(1));
        assertEquals(1, exercise(0).getClickedPosition());
    }

    @Test
    public void retestOfAFixedTestAsksForDifficultyAgainAndTimesTheNewTest() throws Exception {
        Campp120 activity = launch(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The timer of the first test runs for five seconds before the retest.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        activity.dialogResponseOnYes();
        Dialog difficulty = ShadowDialog.getLatestDialog();
        // In test mode a reset is expected to ask for the difficulty again, as it did at launch.
        assertTrue(difficulty instanceof AlertDialog && difficulty.isShowing());
        ((AlertDialog) difficulty).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TextView timer = activity.findViewById(R.id.tv_timerr);
        String started = timer.getText().toString();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The timer text changes over the next five seconds, which shows that the new test is
        // being timed.
        assertNotEquals(started, timer.getText().toString());
    }
}
