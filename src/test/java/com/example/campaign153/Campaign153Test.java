/*
 * Robolectric tests of the campaign 153 ordering exercise: launch, checking, restart, test-mode
 * scoring, swiping past the last page, the help video and empty content. start() runs
 * CampaignLauncher on sample content, builds MainActivity from the intent the launcher started,
 * and fixes the mode in the shared DataHolderResult singleton before communicate(). page() then
 * finds an exercise's fragment. The singleton and the static MainActivity.mPager outlive a single
 * test, so start() first clears the sample page's result-screen flags.
 */
package com.example.campaign153;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.CampaignContent;
import com.example.campaign153.model.Exercise;
import com.garriza.testing.SamplePage;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Campaign153Test {

    /**
     * Starts the sample page through the launcher and settles the mode as the mode dialog does.
     */
    private MainActivity start(boolean learn) throws Exception {
        SamplePage.clearResultScreenFlags();
        new CampaignLauncher().runCampaign(SamplePage.base(153), SamplePage.campaign(153),
                SamplePage.host(), 137, 137, SamplePage.helpDir(), SamplePage.helpDir());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        // The launcher must start MainActivity directly here, because the sample content has no
        // help video.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Exactly one of learn and test mode is switched on.
        DataHolderResult.getInstance().setLearnMode(learn);
        DataHolderResult.getInstance().setTestMode(!learn);
        activity.communicate();
        // Idling runs the posted work, so the exercise fragments exist before page() looks for
        // them.
        SamplePage.idle();
        return activity;
    }

    private ExerciseFragment page(MainActivity activity, int index) {
        CampaignContent content = activity.getIntent().getParcelableExtra("camp_data");
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The match uses ==, so only a fragment that holds that very Exercise object is
            // returned. The method returns null when no fragment has been created for the page.
            if (fragment instanceof ExerciseFragment
                    && ((ExerciseFragment) fragment).exercise == content.getExercises().get(index)) {
                return (ExerciseFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void launcherOpensTheFirstExercise() throws Exception {
        MainActivity activity = start(true);
        ExerciseFragment first = page(activity, 0);
        assertNotNull(first);
        RecyclerView list = first.rvExercise;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // list is laid out first.
        SamplePage.relayout(list);
        // Adapter position 0 is the heading row; the items start at position 1, beginning with
        // "Three".
        TextView heading = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCamp153ExerciseHeading);
        assertEquals("Put the numbers from the smallest to the largest.", heading.getText().toString());
        TextView firstItem = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvQuestionItem);
        assertEquals("Three", firstItem.getText().toString());
    }

    @Test
    public void checkAcceptsOnlyTheRightOrder() throws Exception {
        MainActivity activity = start(true);
        ExerciseFragment first = page(activity, 0);
        Exercise exercise = first.exercise;

        // Checking the starting order Three, One, Two marks the answer as checked but not
        // correctly attempted.
        activity.findViewById(R.id.btCheck).performClick();
        assertTrue(exercise.isAnswerCheck());
        assertFalse(exercise.isCorrectlyAttempted());

        // Three, One, Two -> One, Two, Three
        Collections.swap(exercise.getChangedQuestion(), 0, 1);
        // The first swap gives One, Three, Two; this one gives One, Two, Three.
        Collections.swap(exercise.getChangedQuestion(), 1, 2);
        // The list is laid out again so the rows show the new order before the check reads them.
        SamplePage.relayout(first.rvExercise);
        activity.findViewById(R.id.btCheck).performClick();
        assertEquals(exercise.getAnswer(), exercise.getUserAnswer());
        assertTrue(exercise.isCorrectlyAttempted());
    }

    @Test
    public void upAgainOnARowJustMovedToTheTopKeepsTheOrder() throws Exception {
        MainActivity activity = start(true);
        ExerciseFragment first = page(activity, 0);
        SamplePage.relayout(first.rvExercise);
        // Position 2 is the second item, "One". Moving it up gives One, Three, Two and places it
        // at position 1, the top row.
        first.rvExercise.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivLeftUp).performClick();
        SamplePage.relayout(first.rvExercise);
        // Pressing up on the top row must change nothing, so the order stays One, Three, Two.
        first.rvExercise.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivLeftUp).performClick();
        assertEquals(Arrays.asList("One", "Three", "Two"), first.exercise.getChangedQuestion());
    }

    @Test
    public void restartPutsTheItemsBackAndClearsTheAnswers() throws Exception {
        MainActivity activity = start(true);
        ExerciseFragment first = page(activity, 0);
        Exercise exercise = first.exercise;
        // After this swap the order is One, Three, Two. After the restart it must return to Three,
        // One, Two, with three empty user answers.
        Collections.swap(exercise.getChangedQuestion(), 0, 1);
        exercise.setAttempted(true);
        SamplePage.relayout(first.rvExercise);
        activity.findViewById(R.id.btCheck).performClick();

        SamplePage.clickActionBarButton(activity, R.id.btn_action_reset_page);
        // The Yes response is called directly instead of clicking the confirmation dialog.
        activity.dialogResponseOnYes();

        assertEquals(Arrays.asList("Three", "One", "Two"), exercise.getChangedQuestion());
        assertEquals(Arrays.asList("", "", ""), exercise.getUserAnswer());
        assertFalse(exercise.isAnswerCheck());
        assertFalse(exercise.isAttempted());
        // Restarting keeps the learn mode.
        assertTrue(DataHolderResult.getInstance().isLearnMode());
    }

    @Test
    public void testScoresEachPageAndWaitsForUnansweredPages() throws Exception {
        // In test mode, checking scores pages instead of marking single answers.
        MainActivity activity = start(false);
        Exercise first = page(activity, 0).exercise;
        Collections.swap(first.getChangedQuestion(), 0, 1);
        Collections.swap(first.getChangedQuestion(), 1, 2);
        // The two swaps put the first page in the right order, so it scores 1.
        first.setAttempted(true);
        SamplePage.relayout(page(activity, 0).rvExercise);

        // the second page is not touched: the results wait, a dialog says questions are left
        activity.findViewById(R.id.btCheck).performClick();
        // null means the results screen was not opened.
        assertNull(SamplePage.nextStartedActivity());

        // The second page is only marked as attempted and never reordered, so it scores 0, which
        // gives user answers [1, 0].
        page(activity, 1).exercise.setAttempted(true);
        activity.findViewById(R.id.btCheck).performClick();
        Intent results = SamplePage.nextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = (Result) results.getSerializableExtra("result");
        assertEquals(Arrays.asList(1, 0), result.getUserAnswers());
    }

    @Test
    public void swipingPastTheLastPageOffersToStartAgain() throws Exception {
        MainActivity activity = start(true);
        // Page 1 is the last page of the two.
        MainActivity.mPager.setCurrentItem(1);
        SamplePage.idle();
        long now = android.os.SystemClock.uptimeMillis();
        // Moving from x 300 to x 20 within 100 ms is a leftward swipe past the last page.
        MainActivity.mPager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 100, 0));
        MainActivity.mPager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 20, 100, 0));
        SamplePage.idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.example.commonResources.MyCustomDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // The dialog's first button starts again, which returns the pager to page 0.
        activity.responseOnFirstBtn();
        assertEquals(0, MainActivity.mPager.getCurrentItem());
    }

    @Test
    public void helpVideoPlaysThreeTimesThenTheExercisesOpenDirectly() throws Exception {
        String help = SamplePage.helpDir();
        // An empty file is enough for the launcher to find the help video.
        new java.io.File(help + "help153.mp4").createNewFile();
        JSONObject content = SamplePage.campaign(153);
        content.put("help_video_uri", "help153.mp4");
        // Each of the first three launches opens the video player; the third run also checks that
        // leaving the video opens MainActivity.
        for (int run = 1; run <= 3; run++) {
            new CampaignLauncher().runCampaign(SamplePage.base(153), content, SamplePage.host(), 137, 137, help, help);
            Intent intent = SamplePage.nextStartedActivity();
            assertEquals(FullscreenPlaybackHelp153.class.getName(), intent.getComponent().getClassName());
            if (run == 3) {
                // leaving the video goes on to the exercises
                FullscreenPlaybackHelp153 player = Robolectric.buildActivity(FullscreenPlaybackHelp153.class, intent).setup().get();
                player.onBackPressed();
                assertEquals(MainActivity.class.getName(), SamplePage.nextStartedActivity().getComponent().getClassName());
            }
        }
        // The fourth launch skips the video and opens MainActivity.
        new CampaignLauncher().runCampaign(SamplePage.base(153), content, SamplePage.host(), 137, 137, help, help);
        assertEquals(MainActivity.class.getName(), SamplePage.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contentWithoutExercisesOpensNothing() throws Exception {
        JSONObject content = SamplePage.campaign(153);
        // With the exercises removed, the launcher must start no activity at all.
        content.remove("exercises");
        new CampaignLauncher().runCampaign(SamplePage.base(153), content,
                SamplePage.host(), 137, 137, SamplePage.helpDir(), SamplePage.helpDir());
        assertNull(SamplePage.nextStartedActivity());
    }
}
