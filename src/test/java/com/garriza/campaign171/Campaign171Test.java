/*
 * Exercises the campaign 171 page, a multiple-answer exercise in which each question row opens a
 * popup of options, under Robolectric. start launches the sample page, sets learn or test mode in
 * DataHolderResult and calls communicate. pick then opens a row's popup, taps options in the
 * popup's own RecyclerView and presses Done, which stores the picks on the Question model. The
 * tests check the first rows and that check requires every right option. They also check that
 * reset clears picks and checked flags, and that test mode scores only once every question on
 * every page is done.
 */
package com.garriza.campaign171;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign171.model.Question;
import com.garriza.testing.SamplePage;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign171Test {

    /**
     * Starts the sample page through the launcher and settles the mode as the mode dialog does.
     */
    private MainActivity start(boolean learn) throws Exception {
        SamplePage.clearResultScreenFlags();
        new CampaignLauncher().runCampaign(SamplePage.base(171), SamplePage.campaign(171),
                SamplePage.host(), 137, 137, SamplePage.helpDir(), SamplePage.helpDir());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        DataHolderResult.getInstance().setLearnMode(learn);
        DataHolderResult.getInstance().setTestMode(!learn);
        activity.communicate();
        SamplePage.idle();
        return activity;
    }

    private RecyclerView list(int page) {
        RecyclerView recyclerView = MainActivity.registeredFragments.get(page).getView().findViewById(R.id.recyclerview);
        SamplePage.relayout(recyclerView);
        return recyclerView;
    }

    /**
     * page selects the exercise and index selects the question within it; page 1, index 0 is the
     * question on the second page.
     */
    private Question question(MainActivity activity, int page, int index) {
        return activity.getCampData().getExercises().get(page).getQuestions().get(index);
    }

    /**
     * Opens the popup of a question row, taps the given options and presses Done.
     */
    private void pick(MainActivity activity, int row, int... options) {
        // row is an adapter position in the page-0 list, where row 0 is the exercise description,
        // so row 1 is the first question.
        list(0).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btOptionSelection).performClick();
        // Flushes pending platform fragment transactions started by the click, so the popup is
        // showing before getLatestDialog reads it.
        activity.getFragmentManager().executePendingTransactions();
        SamplePage.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView optionList = popup.findViewById(R.id.rvPopupOptions);
        // The popup's option list is laid out so each tapped position has a view holder.
        SamplePage.relayout(optionList);
        for (int option : options) {
            // option is an adapter position in the popup; picking 0 and 2 stores the answer [0,
            // 2].
            optionList.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.tvOption171).performClick();
        }
        popup.findViewById(R.id.btPopupDone).performClick();
        SamplePage.idle();
    }

    @Test
    public void launcherOpensTheFirstExercise() throws Exception {
        start(true);
        RecyclerView recyclerView = list(0);
        TextView about = recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAboutExercise);
        assertEquals("Pick every right answer.", about.getText().toString());
        TextView first = recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvQuestionText);
        assertEquals("Q1. Which are even numbers?", first.getText().toString());
    }

    @Test
    public void popupStoresThePickedOptionsAndCheckNeedsAllTheRightOnes() throws Exception {
        MainActivity activity = start(true);
        pick(activity, 1, 0, 2);
        Question first = question(activity, 0, 0);
        assertTrue(first.isDone());
        assertEquals(Arrays.asList(0, 2), first.getUserAnswer());

        pick(activity, 2, 1);
        // Check runs with question 1 at [0, 2] and question 2 at [1]. Question 1 counts as
        // correct, question 2 does not, and the picked option 2 of question 1 is marked checked.
        activity.findViewById(R.id.btCheck).performClick();
        assertTrue(first.isCorrectlyAttempted());
        assertFalse(question(activity, 0, 1).isCorrectlyAttempted());
        assertTrue(first.getOptions().get(2).isChecked());
    }

    @Test
    public void restartClearsThePicks() throws Exception {
        MainActivity activity = start(true);
        pick(activity, 1, 0);
        activity.findViewById(R.id.btCheck).performClick();

        SamplePage.clickActionBarButton(activity, R.id.btn_action_reset_page);
        activity.dialogResponseOnYes();

        Question first = question(activity, 0, 0);
        // The cleared answer is an empty list, not null.
        assertEquals(new ArrayList<Integer>(), first.getUserAnswer());
        assertFalse(first.isDone());
        assertFalse(first.getOptions().get(0).isChecked());
        assertFalse(activity.getCampData().getExercises().get(0).isChecked());
    }

    @Test
    public void testScoresEachQuestionOnceAllAreAnswered() throws Exception {
        MainActivity activity = start(false);
        pick(activity, 1, 0, 2);
        pick(activity, 2, 1);

        // the question on the second page is still open: a dialog says questions are left
        activity.findViewById(R.id.btCheck).performClick();
        // No activity starts while a question is open, so there are no results yet.
        assertNull(SamplePage.nextStartedActivity());

        Question last = question(activity, 1, 0);
        // The second page's question is answered on its model directly, with its answer given as
        // text, and marked done, which lets the next check go on to the results.
        last.setUserAnswer(Arrays.asList("0"));
        last.setIsDone(true);
        activity.findViewById(R.id.btCheck).performClick();
        Intent results = SamplePage.nextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = (Result) results.getSerializableExtra("result");
        // One score per question in page order: 1 for the first, 0 for the second, 1 for the one
        // on page two.
        assertEquals(Arrays.asList(1, 0, 1), result.getUserAnswers());
    }
}
