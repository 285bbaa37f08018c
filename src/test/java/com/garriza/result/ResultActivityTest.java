/*
 * Starts ResultActivity with a Result passed in the intent and checks the score text, the
 * per-question list, and what each button or a back press leaves in DataHolderResult. Because
 * those values outlive each activity, setUp resets the singleton and the static
 * isAudioPlayRetestMode first. That way every test starts from test mode with no pending request.
 */
package com.garriza.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garriza.rebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void setUp() {
        DataHolderResult holder = DataHolderResult.getInstance();
        holder.setListItemPressed(false);
        holder.setIndexOfFragment(0);
        holder.setTakeReTest(false);
        holder.setChangeToLearnMode(false);
        holder.setComeFromBackPressResultActivity(0);
        holder.setTestMode(true);
        holder.setLearnMode(false);
        // Static, so a retest click in an earlier test would otherwise leak into later ones.
        ResultActivity.isAudioPlayRetestMode = false;
    }

    /**
     * Uses the same "result" extra key that FilterDialog uses. setup() runs the lifecycle through
     * to resumed, so the views are ready to query.
     */
    private ResultActivity start(Result result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra("result", result);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /**
     * Adds one empty question per answer, so the question and answer lists always match in length.
     */
    private static Result result(Integer... answers) {
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        for (int i = 0; i < answers.length; i++) {
            questions.add("");
        }
        result.setQuestions(questions);
        result.setUserAnswers(new ArrayList<>(Arrays.asList(answers)));
        return result;
    }

    @Test
    public void showsTheScoreAndATappedQuestionSendsItsIndexBack() {
        // With answers [1, 0, -1], the score is expected to read 1 out of 3, and the row for the
        // -1 answer reads "Not attempted".
        ResultActivity activity = start(result(1, 0, -1));
        assertEquals("You scored 1 out of 3", ((TextView) activity.findViewById(R.id.tv_result_score)).getText().toString());

        ListView list = activity.findViewById(R.id.lv_result);
        assertEquals(3, list.getAdapter().getCount());
        TextView status = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_result_status);
        assertEquals("Not attempted", status.getText().toString());

        // Tapping row 2 records that a list item was pressed, stores 2 as the fragment index and
        // finishes the activity.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(DataHolderResult.getInstance().isListItemPressed());
        assertEquals(2, DataHolderResult.getInstance().getIndexOfFragment());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedQuestionUsesTheResultsPageIndexWhenGiven() {
        Result result = result(1, 1);
        // When a page index per question is given, tapping row 1 stores that question's entry, 0,
        // instead of the row position.
        result.setFragmentIndexOfQuestion(new ArrayList<>(Arrays.asList(0, 0)));
        ResultActivity activity = start(result);
        ListView list = activity.findViewById(R.id.lv_result);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(0, DataHolderResult.getInstance().getIndexOfFragment());
    }

    @Test
    public void retestLearnModeAndBackEachLeaveTheirRequest() {
        // Retest requests a retest and turns on retest audio, but does not switch to learn mode.
        start(result(0)).findViewById(R.id.btn_result_retest).performClick();
        assertTrue(DataHolderResult.getInstance().isTakeReTest());
        assertTrue(ResultActivity.isAudioPlayRetestMode);
        assertFalse(DataHolderResult.getInstance().isChangeToLearnMode());

        // takeReTest is cleared first, so the check below shows that the learn-mode button sets it
        // too, alongside changeToLearnMode.
        DataHolderResult.getInstance().setTakeReTest(false);
        start(result(0)).findViewById(R.id.btn_result_learn_mode).performClick();
        assertTrue(DataHolderResult.getInstance().isChangeToLearnMode());
        assertTrue(DataHolderResult.getInstance().isTakeReTest());

        // A back press is expected to leave 1 in the from-back-press value that setUp reset to 0.
        start(result(0)).onBackPressed();
        assertEquals(1, DataHolderResult.getInstance().getIsFromBackPressFromResult());
    }
}
