/*
 * Runs sample 109, sentences with blanks written into text boxes, through CampaignLauncher with a
 * host activity, and keeps the CampData from the launch intent. Each page lays out one row per
 * blank, with the box as the row's second child. The page's check button marks every blank, and
 * the right icon on a wrong box opens a dialog with the right answer. Test mode starts with a
 * difficulty dialog and scores through showResultsForTest; restart is answered by calling
 * dialogResponseOnYes.
 */
package com.garriza.campaign109;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.model.Exercise;
import com.garriza.testing.SamplePageEntry;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Campaign109Test {

    /**
     * Host activity for the launcher; its shadow records which activity was started.
     */
    private Activity host;
    private SamplePageEntry page;
    /**
     * Set from the intent extra by launch. The assertions read per-blank status and answers from
     * it after the pages act.
     */
    private CampData campData;

    @Before
    public void setUp() throws Exception {
        host = SamplePageEntry.host();
        page = new SamplePageEntry(109);
        // The fragment list is static, so it is cleared before each test to keep pages of an
        // earlier activity out of the index.
        MainActivity.registeredFragments.clear();
    }

    private MainActivity launch(int playMode) throws Exception {
        JSONObject campaign = page.campaign().put("play_mode", playMode);
        // This launcher variant also takes the page's list title, passed between the base data and
        // the campaign.
        new CampaignLauncher().runCampaign(page.base(), page.listTitle(), campaign, host, 137, 19, SamplePageEntry.helpFolder(), "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        campData = intent.getParcelableExtra(CampaignLauncher.CAMPDATA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work posted during setup, such as pager pages, before any box is looked up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private View page(MainActivity activity, int index) {
        return activity.getRegisteredFragment(index).getView();
    }

    private EditText box(MainActivity activity, int index, int blank) {
        // llCenter holds one row per blank; child 1 of each row is the EditText for that blank.
        LinearLayout row = (LinearLayout) ((LinearLayout) page(activity, index).findViewById(R.id.llCenter)).getChildAt(blank);
        return (EditText) row.getChildAt(1);
    }

    @Test
    public void launcherOpensTheFirstQuestionWithABoxPerBlank() throws Exception {
        MainActivity activity = launch(2);
        View first = page(activity, 0);
        assertEquals("The sky is ____ and the grass is ____.",
                ((TextView) first.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals("Write the missing words", ((TextView) first.findViewById(R.id.tvHeading)).getText().toString());
        // The question has two blanks, so there are two rows.
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.llCenter)).getChildCount());
    }

    @Test
    public void checkMarksEachBlankAndNeedsEveryBoxFilled() throws Exception {
        MainActivity activity = launch(2);
        Button check = page(activity, 0).findViewById(R.id.bCheck);
        box(activity, 0, 0).setText("Blue");
        // Check stays disabled until every box has text.
        assertFalse(check.isEnabled());
        box(activity, 0, 1).setText("red");
        assertTrue(check.isEnabled());

        check.performClick();
        Exercise first = campData.getExerciseData().get(0);
        assertEquals(0, (int) first.getAnsStatus().get(0));
        assertEquals(1, (int) first.getAnsStatus().get(1));
        // "Blue" was accepted, giving status 0, while "red" was marked 1, wrong. Matching ignores
        // case, 0 marks a right blank and 1 a wrong one. One wrong blank leaves the whole exercise
        // not correctly attempted.
        assertFalse(first.isCorrectlyAttempted());

        box(activity, 0, 1).setText("green");
        check.performClick();
        // After the second box is corrected to "green", both blanks are right, and the capital
        // letter in the first still passes.
        assertTrue(first.isCorrectlyAttempted());
    }

    @Test
    public void theIconOfAWrongBoxShowsTheRightAnswer() throws Exception {
        MainActivity activity = launch(2);
        box(activity, 0, 0).setText("blue");
        EditText wrong = box(activity, 0, 1);
        wrong.setText("red");
        page(activity, 0).findViewById(R.id.bCheck).performClick();
        // The box is laid out 500 by 100 so that x = 495, inside its right end, lands on the icon
        // area. An up event there opens the dialog with the right answer.
        wrong.layout(0, 0, 500, 100);
        wrong.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 495, 50, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("green", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void anyOfTheAcceptedAnswersIsRight() throws Exception {
        MainActivity activity = launch(2);
        activity.findViewById(R.id.ibRight).performClick();
        ShadowLooper.idleMainLooper();
        box(activity, 1, 0).setText("Kitten");
        page(activity, 1).findViewById(R.id.bCheck).performClick();
        // "Kitten" is taken as right for the second question, which accepts more than one answer.
        assertTrue(campData.getExerciseData().get(1).isCorrectlyAttempted());
    }

    @Test
    public void testResultCountsRightWrongAndUnanswered() throws Exception {
        MainActivity activity = launch(1);
        AlertDialog difficulty = (AlertDialog) ShadowDialog.getLatestDialog();
        // Test mode opens with a difficulty dialog; its positive button has to be pressed before
        // the pages are used.
        difficulty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        box(activity, 0, 0).setText("blue");
        box(activity, 0, 1).setText("green");
        activity.findViewById(R.id.ibRight).performClick();
        ShadowLooper.idleMainLooper();
        box(activity, 1, 0).setText("dog");

        activity.showResultsForTest();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        Result result = (Result) intent.getSerializableExtra("result");
        // The first question is right, giving 1, and "dog" on the second is wrong, giving 0. The
        // third was never filled in, giving -1, hence [1, 0, -1].
        assertEquals("[1, 0, -1]", result.getUserAnswers().toString());
    }

    @Test
    public void resetEmptiesTheBoxes() throws Exception {
        MainActivity activity = launch(2);
        box(activity, 0, 0).setText("blue");
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        activity.dialogResponseOnYes();
        // Confirmed restart empties both the stored answer and the box text.
        assertTrue(TextUtils.isEmpty(campData.getExerciseData().get(0).getUserAnswers()[0]));
        assertEquals("", box(activity, 0, 0).getText().toString());
    }
}
