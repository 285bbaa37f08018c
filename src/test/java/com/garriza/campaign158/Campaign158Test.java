/*
 * Exercises the campaign 158 page, where each question is a row of blanks answered by choice,
 * under Robolectric. Every test goes through start, which launches the sample page, writes learn
 * or test mode into the DataHolderResult singleton, calls communicate and idles. list and question
 * then reach a page's RecyclerView and its Question model. Answers are written straight onto Part
 * objects, and pressing btCheck makes the activity judge them, which the Part and Question getters
 * then show. The test-mode case follows the timer to time-up and reads the Result passed to
 * ResultActivity.
 */
package com.garriza.campaign158;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign158.model.Part;
import com.garriza.campaign158.model.Question;
import com.garriza.testing.SamplePage;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * Listing both SpinnerAsOnDevice and its nested OnSpinner makes AbsSpinner and Spinner report
 * selections with the next layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpinnerAsOnDevice.class, SpinnerAsOnDevice.OnSpinner.class})
public class Campaign158Test {

    /**
     * Starts the sample page through the launcher and settles the mode as the mode dialog does.
     */
    private MainActivity start(boolean learn) throws Exception {
        SamplePage.clearResultScreenFlags();
        new CampaignLauncher().runCampaign(SamplePage.base(158), SamplePage.campaign(158),
                SamplePage.host(), 137, 137, SamplePage.helpDir(), SamplePage.helpDir());
        Intent intent = SamplePage.nextStartedActivity();
        // Checked before getComponent so a launch that starts nothing fails on this assertion
        // rather than on a null intent.
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Both flags are set, as opposites, before communicate runs.
        DataHolderResult.getInstance().setLearnMode(learn);
        DataHolderResult.getInstance().setTestMode(!learn);
        activity.communicate();
        SamplePage.idle();
        return activity;
    }

    private RecyclerView list(int page) {
        RecyclerView recyclerView = MainActivity.registeredFragments.get(page).getView().findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // list is laid out again before callers look up holders.
        SamplePage.relayout(recyclerView);
        return recyclerView;
    }

    private Question question(MainActivity activity, int page) {
        return activity.getCampData().getExercises().get(page).getQuestion();
    }

    @Test
    public void launcherOpensTheFirstExercise() throws Exception {
        start(true);
        RecyclerView recyclerView = list(0);
        // Adapter position 0 holds the exercise description; the question parts start at position
        // 1.
        TextView about = recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAboutExercise);
        assertEquals("Choose the right word for each blank.", about.getText().toString());
        TextView firstPart = recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvQuestionText);
        assertEquals("Q1. Two and three make", firstPart.getText().toString());
    }

    @Test
    public void checkMarksEachBlankAndOffersTheSolutionWhenAllAreRight() throws Exception {
        MainActivity activity = start(true);
        Question question = question(activity, 0);
        View solution = MainActivity.registeredFragments.get(0).getView().findViewById(R.id.btn_Solution);

        // Part 0 is given answer 1 and part 1 answer 1. The check marks part 0 incorrect and part
        // 1 correct, so the question is not correctly attempted and the solution button stays
        // hidden.
        question.getQuestionParts().get(0).setUserAnswer(1);
        question.getQuestionParts().get(1).setUserAnswer(1);
        activity.findViewById(R.id.btCheck).performClick();
        list(0);
        assertFalse(question.isCorrectlyAttempted());
        assertEquals(Part.ansStatus.incorrectAns, question.getQuestionParts().get(0).getCheckStatus());
        assertEquals(Part.ansStatus.correctAns, question.getQuestionParts().get(1).getCheckStatus());
        assertEquals(View.GONE, solution.getVisibility());

        question.getQuestionParts().get(0).setUserAnswer(2);
        // Clears part 0's checked flag along with its new answer before checking again. With
        // answer 2 both parts are right and the solution button appears.
        question.getQuestionParts().get(0).setIsChecked(false);
        activity.findViewById(R.id.btCheck).performClick();
        assertTrue(question.isCorrectlyAttempted());
        assertEquals(View.VISIBLE, solution.getVisibility());
    }

    @Test
    public void restartClearsTheBlanks() throws Exception {
        MainActivity activity = start(true);
        Part part = question(activity, 0).getQuestionParts().get(0);
        part.setUserAnswer(2);
        activity.findViewById(R.id.btCheck).performClick();

        SamplePage.clickActionBarButton(activity, R.id.btn_action_reset_page);
        activity.dialogResponseOnYes();

        assertEquals(0, part.getUserAnswer());
        assertEquals(Part.ansStatus.defaultState, part.getCheckStatus());
        assertFalse(question(activity, 0).isChecked());
    }

    @Test
    public void testTimeScalesWithDifficultyAndTimeUpShowsTheResults() throws Exception {
        MainActivity activity = start(false);
        // difficulty dialog: Done without a choice means easy, 2 exercises x 60 s x 3
        SamplePage.pressPositiveButtonOfLatestDialog();
        TextView timer = activity.findViewById(R.id.tv_timerr);
        // 2 x 60 x 3 = 360 s, shown as 06:00; 05:59 is accepted in case the countdown has already
        // ticked once.
        assertTrue(timer.getText().toString().matches("06:00|05:59"));

        // Idling 361 s passes the 360 s limit by one second. The next positive button press
        // answers the time-up dialog, and the results open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(361));
        SamplePage.pressPositiveButtonOfLatestDialog();

        Intent results = SamplePage.nextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = (Result) results.getSerializableExtra("result");
        // Neither question was answered, so each of the two entries is -1.
        assertEquals(Arrays.asList(-1, -1), result.getUserAnswers());
    }
}
