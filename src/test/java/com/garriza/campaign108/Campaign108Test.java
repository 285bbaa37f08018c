/*
 * Runs sample 108, questions shown as a ListView whose header views hold the heading, question and
 * any image or number, followed by one row per option. Helpers turn option indexes into list
 * positions by adding the header count. They read colours from fresh option rows made by the
 * adapter. Answers are read from the activity's CampData exercises, and the last page's check
 * button yields a Result for ResultActivity.
 */
package com.garriza.campaign108;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garriza.campaign108.model.Exercise;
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
public class Campaign108Test {

    /** Starts the sample page through its launcher, with the play mode given (2 learn, 1 test). */
    private MainActivity start(int playMode) throws Exception {
        JSONObject campaign = SamplePage.campaign(108).put("play_mode", playMode);
        Activity caller = LaunchedSamplePage.caller();
        new CampaignLauncher().runCampaign(SamplePage.base(108), campaign, caller);
        return LaunchedSamplePage.startedActivity(caller, MainActivity.class);
    }

    private static ListView list(int page) {
        return MainActivity.registeredFragments.get(page).getView().findViewById(R.id.lvOptions);
    }

    /** Taps an option; the list's headers come before it. */
    private static void tap(ListView list, int option) {
        // ListView positions count headers first, so option 0 is position 1 on a page with one
        // header and position 2 on the second page, which has two.
        int position = option + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int colour(ListView list, int option) {
        int position = option + list.getHeaderViewsCount();
        // A fresh row from the adapter shows the option's current state. Its tvOption background
        // is assumed to be a ColorDrawable.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).findViewById(R.id.tvOption).getBackground()).getColor();
    }

    private static Exercise exercise(MainActivity activity, int i) {
        return activity.getCampData().getExercises().get(i);
    }

    private static void nextPage(MainActivity activity) {
        activity.findViewById(R.id.ibRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsTheHeadingAndTheFirstQuestion() throws Exception {
        start(2);
        ListView list = list(0);
        assertEquals("Choose the right answer", ((TextView) list.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("Which planet is the largest?", ((TextView) list.findViewById(R.id.tvQuestion)).getText().toString());
        // The adapter count includes the headers, so subtracting them leaves the 3 options.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void learnModeMarksThePickAndRestartClearsIt() throws Exception {
        MainActivity activity = start(2);
        ListView list = list(0);
        tap(list, 0);
        assertEquals(activity.getColor(R.color.camp108_option_incorrect_bg), colour(list, 0));
        tap(list, 1);
        assertEquals(activity.getColor(R.color.camp108_option_correct_bg), colour(list, 1));
        // In learn mode only the latest pick is marked: option 1 turns correct and option 0 goes
        // back to plain.
        assertEquals(activity.getColor(R.color.camp108_option_bg), colour(list, 0));

        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        // Confirmed restart stores -1 for an exercise with no answer.
        assertEquals(-1, exercise(activity, 0).getUserAnswer());
        assertEquals(activity.getColor(R.color.camp108_option_bg), colour(list, 1));
    }

    @Test
    public void aQuestionWithAnImageShowsItsNumberAndKeepsTheTappedOption() throws Exception {
        MainActivity activity = start(2);
        nextPage(activity);
        ListView list = list(1);
        // With an image the second question gets a second header, so the helpers' offset becomes
        // 2.
        assertEquals(2, list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvQuestionNumber).getVisibility());
        assertEquals("Q.2. ", ((TextView) list.findViewById(R.id.tvQuestionNumber)).getText().toString());
        tap(list, 0);
        // The stored answer is the option index, 0, not the list position, 2, so the app removes
        // the headers too.
        assertEquals(0, exercise(activity, 1).getUserAnswer());
    }

    @Test
    public void testModeOnlyShowsThePickAndScoresOnTheLastPage() throws Exception {
        MainActivity activity = start(1);
        tap(list(0), 1);
        // In test mode the pick shows only the neutral picked colour.
        assertEquals(activity.getColor(R.color.camp108_option_picked_bg), colour(list(0), 1));
        nextPage(activity);
        tap(list(1), 2);
        activity.findViewById(R.id.btCheck).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // Option 1 on the first question is right, giving 1, and option 2 on the second is wrong,
        // giving 0, hence [1, 0].
        assertEquals(Arrays.asList(1, 0), ((Result) next.getSerializableExtra("result")).getUserAnswers());
    }
}
