/*
 * Robolectric tests for the letter-and-picture quiz, which runs in a learn mode or a test mode.
 * start() launches the sample page through CampaignLauncher and then does what the mode dialog
 * would do: it sets the learn and test flags on DataHolderResult and calls communicate. Pages and
 * their Exercise objects are read from the static MainActivity.registeredFragments. In learn mode
 * a pick is marked at once. In test mode marks stay hidden until Check scores every page and opens
 * ResultActivity.
 */
package com.garriza.campaign113;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garriza.testing.SamplePage;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign113Test {

    /**
     * Kept in a field so that a test can pause and resume the same activity started by start().
     */
    private ActivityController<MainActivity> controller;

    /**
     * Starts the sample page through the launcher and settles the mode as the mode dialog does.
     */
    private MainActivity start(boolean learn) throws Exception {
        // Clears the result-screen flags first, so flags left over from an earlier test do not
        // change how the activity starts.
        SamplePage.clearResultScreenFlags();
        new CampaignLauncher().runCampaign(SamplePage.base(113), SamplePage.campaign(113), SamplePage.host(), 137);
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // The two flags are always set as opposites, and communicate() then applies the chosen
        // mode to the pages.
        DataHolderResult.getInstance().setLearnMode(learn);
        DataHolderResult.getInstance().setTestMode(!learn);
        activity.communicate();
        SamplePage.idle();
        return activity;
    }

    private View page(int index) {
        // registeredFragments maps a page index to its fragment, so a page can be read here only
        // after the pager has created it.
        return MainActivity.registeredFragments.get(index).getView();
    }

    private Exercise exercise(int index) {
        return MainActivity.registeredFragments.get(index).exercise;
    }

    @Test
    public void launcherOpensTheFirstExercise() throws Exception {
        start(true);
        assertEquals("A", ((TextView) page(0).findViewById(R.id.tvCapitalLetter)).getText().toString());
        assertEquals("a", ((TextView) page(0).findViewById(R.id.tvSmallLetter)).getText().toString());
        assertEquals(3, exercise(0).getOption_img_uri().size());
        assertEquals(true, exercise(0).getOption_img_uri().get(1).startsWith("file:///") && exercise(0).getOption_img_uri().get(1).endsWith("/113/apple.png"));
    }

    @Test
    public void learnModeMarksEachPickAtOnce() throws Exception {
        start(true);
        page(0).findViewById(R.id.ivOption1).performClick();
        // In the first exercise option 1 is wrong and option 2 is right; a new pick replaces the
        // earlier mark, so the incorrect mark is hidden again.
        assertEquals("incorrect", exercise(0).getUserAnswer());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ivInCorrect).getVisibility());

        page(0).findViewById(R.id.ivOption2).performClick();
        assertEquals("correct", exercise(0).getUserAnswer());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ivCorrect).getVisibility());
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.ivInCorrect).getVisibility());
    }

    @Test
    public void restartClearsThePicks() throws Exception {
        MainActivity activity = start(true);
        page(0).findViewById(R.id.ivOption2).performClick();

        SamplePage.clickActionBarButton(activity, R.id.btn_action_reset_page);
        // Answers the reset confirmation as if Yes were pressed.
        activity.dialogResponseOnYes();
        SamplePage.idle();

        // A reset leaves an empty-string answer and optionSelected 0 rather than null.
        assertEquals("", exercise(0).getUserAnswer());
        assertEquals(0, exercise(0).getOptionSelected());
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.ivCorrect).getVisibility());
    }

    @Test
    public void testHidesTheMarksAndScoresOnceAllArePicked() throws Exception {
        MainActivity activity = start(false);
        page(0).findViewById(R.id.ivOption2).performClick();
        // In test mode a correct pick records the answer but shows no mark.
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.ivCorrect).getVisibility());

        activity.findViewById(R.id.ibRight).performClick();
        SamplePage.idle();
        View check = activity.findViewById(R.id.btCheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        // Check with the second page still unanswered starts no activity.
        assertNull(SamplePage.nextStartedActivity());

        page(1).findViewById(R.id.ivOption3).performClick();
        check.performClick();
        Intent results = SamplePage.nextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // The first page was answered right and the second wrong, giving the per-page answers [1,
        // 0].
        assertEquals(Arrays.asList(1, 0), ((Result) results.getSerializableExtra("result")).getUserAnswers());
    }

    @Test
    public void aQuestionOpenedFromTheResultsShowsItsMark() throws Exception {
        MainActivity activity = start(false);
        page(0).findViewById(R.id.ivOption1).performClick();
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.ivInCorrect).getVisibility());

        // Pausing, setting the result-list flags and resuming does what returning from a tapped
        // results row does: the page at index 0 shows its mark even in test mode.
        controller.pause();
        DataHolderResult.getInstance().setIndexOfFragment(0);
        DataHolderResult.getInstance().setListItemPressed(true);
        controller.resume();
        SamplePage.idle();

        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ivInCorrect).getVisibility());
        // Resuming consumes the list-item flag and resets it to false, so a later resume does not
        // repeat the jump.
        assertEquals(false, DataHolderResult.getInstance().isListItemPressed());
    }
}
