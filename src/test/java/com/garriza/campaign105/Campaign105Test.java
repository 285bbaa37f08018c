/*
 * Runs sample 105, fill-in-the-blank questions answered by tapping words, with a chosen play mode.
 * Each page is a PagerItemFragment with a header holding the question and an answer box above a
 * RecyclerView of options. Taps are real touch events on the list, so the options' own touch
 * handling runs. The answer box's text and background colour show what was picked and how it was
 * judged. Scoring runs on the last page and ends in a Result passed to ResultActivity.
 */
package com.garriza.campaign105;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.rebook.R;
import com.garriza.result.Result;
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
public class Campaign105Test {

    /** Starts the sample page through its launcher, with the play mode given (2 learn, 1 test). */
    private MainActivity start(int playMode) throws Exception {
        JSONObject campaign = SamplePage.campaign(105).put("play_mode", playMode);
        Activity caller = LaunchedSamplePage.caller();
        new CampaignLauncher().runCampaign(SamplePage.base(105), campaign, caller);
        // The activity is built from the intent the launcher asked the caller to start.
        return LaunchedSamplePage.startedActivity(caller, MainActivity.class);
    }

    private static PagerItemFragment page(int i) {
        return (PagerItemFragment) MainActivity.registeredFragments.get(i);
    }

    private static void tap(PagerItemFragment page, int option) {
        RecyclerView list = page.getRecyclerView();
        // Needs the cell laid out at that position; the layout manager only returns views it
        // currently holds.
        View cell = list.getLayoutManager().findViewByPosition(option);
        // The cell's centre is worked out in the list's own coordinates, because the event is sent
        // to the list and not to the cell.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the tap's posted work finish, such as the item click and answer box update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView answerBox(PagerItemFragment page) {
        return page.getHeaderInstance().findViewById(R.id.tvAnswer);
    }

    private static int colour(TextView box) {
        return ((ColorDrawable) box.getBackground()).getColor();
    }

    @Test
    public void launcherShowsTheFirstQuestionOverItsOptionGrid() throws Exception {
        start(2);
        PagerItemFragment page = page(0);
        assertEquals("The sun rises in the ____.", ((TextView) page.getHeaderInstance().findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(4, page.getRecyclerView().getAdapter().getItemCount());
        // Four options laid out as a staggered grid with two spans.
        assertEquals(2, ((StaggeredGridLayoutManager) page.getRecyclerView().getLayoutManager()).getSpanCount());
    }

    @Test
    public void learnModeFillsTheBoxAndMarksItBlankCellsIgnored() throws Exception {
        MainActivity activity = start(2);
        PagerItemFragment page = page(0);
        tap(page, 0);
        assertEquals("west", answerBox(page).getText().toString());
        // In learn mode a pick is judged at once: "west" is wrong here.
        assertEquals(activity.getColor(R.color.camp105_answer_incorrect_bg), colour(answerBox(page)));
        tap(page, 2);
        // Option 2 leaves the box holding "west", so tapping a blank cell changes nothing.
        assertEquals("west", answerBox(page).getText().toString());
        tap(page, 1);
        assertEquals(activity.getColor(R.color.camp105_answer_correct_bg), colour(answerBox(page)));

        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        assertEquals("", answerBox(page).getText().toString());
        // Confirmed restart empties the box and gives it the empty-state colour.
        assertEquals(activity.getColor(R.color.camp105_answer_empty_bg), colour(answerBox(page)));
    }

    @Test
    public void testModeScoresOnTheLastPageAndThenShowsTheMarks() throws Exception {
        MainActivity activity = start(1);
        PagerItemFragment first = page(0);
        tap(first, 0);
        // Test mode shows only a neutral picked colour, with no right or wrong mark yet.
        assertEquals(activity.getColor(R.color.camp105_answer_picked_bg), colour(answerBox(first)));

        activity.findViewById(R.id.ibRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(1), 1);
        activity.findViewById(R.id.btCheck).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // Option 0 on the first question is wrong, giving 0, and option 1 on the second is right,
        // giving 1, hence [0, 1].
        assertEquals(Arrays.asList(0, 1), ((Result) next.getSerializableExtra("result")).getUserAnswers());

        activity.findViewById(R.id.ibLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // onResume is called by hand so the first page redraws its box after scoring. That is when
        // it turns to the incorrect colour.
        first.onResume();
        assertEquals(activity.getColor(R.color.camp105_answer_incorrect_bg), colour(answerBox(first)));
    }
}
