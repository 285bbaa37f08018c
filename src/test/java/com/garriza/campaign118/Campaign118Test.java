/*
 * Robolectric tests for campaign 118, a multiple-choice quiz shown as a RecyclerView whose first
 * row is the question and whose later rows are the options. Each test takes the sample page's
 * campaign JSON, sets camp_mode, passes it through CampaignLauncher, takes the intent the host was
 * asked to start, and builds MainActivity from that intent. Answer state is read back through the
 * CampData taken from the same intent, so the assertions expect taps in the activity to show up
 * there. MainActivity and RecyclerViewAdapter keep static state, which setUp resets before every
 * test.
 */
package com.garriza.campaign118;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign118.model.CampData;
import com.garriza.campaign118.model.Question;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Campaign118Test {

    private Activity host;
    /**
     * Holds page 118's sample data; its campaign() JSON is edited in place by some tests before
     * launch.
     */
    private SamplePageEntry page;
    /**
     * Set only by launch, so it stays null in a test that never launches.
     */
    private CampData campData;

    @Before
    public void setUp() throws Exception {
        host = SamplePageEntry.host();
        page = new SamplePageEntry(118);
        // The fragment registry is static, so fragments from the previous test's activity would
        // still be listed without this.
        MainActivity.registeredFragments.clear();
        // Static flag shared by every adapter; it is reset so a value left by an earlier test
        // cannot change how options are drawn.
        RecyclerViewAdapter.showRightAns = false;
    }

    /**
     * The tests pass 2 for learn mode and 1 for test mode; the book id 7 and the name "118" given
     * here are what the saved test row is later expected to hold.
     */
    private MainActivity launch(int campMode) throws Exception {
        JSONObject campaign = page.campaign().put("camp_mode", campMode);
        new CampaignLauncher().runCampaign(page.base(), campaign, host, 137, page.campaignId(), 7L, "118", 19, SamplePageEntry.helpFolder(), "");
        // The launcher only asks the host to start an activity; the shadow records that intent,
        // and the test builds the activity itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        campData = intent.getParcelableExtra(CampaignLauncher.CAMPDATA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work posted during setup, such as attaching the first page's fragment, before any
        // row is looked up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private View row(MainActivity activity, int index, int position) {
        RecyclerView list = activity.getRegisteredFragment(index).getView().findViewById(R.id.recyclerview);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null; the fixed 1080x1920 size leaves room
        // for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int colour(View view) {
        // Assumes the row's background is a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void launcherOpensTheFirstQuestionWithItsOptions() throws Exception {
        MainActivity activity = launch(2);
        // Position 0 holds the question text; the options start at position 1.
        assertEquals("Which one is a fruit?", ((TextView) row(activity, 0, 0).findViewById(R.id.tvQuestion118)).getText().toString());
        assertEquals("Carrot", ((TextView) row(activity, 0, 1).findViewById(R.id.tvOption118)).getText().toString());
        assertEquals("Apple", ((TextView) row(activity, 0, 2).findViewById(R.id.tvOption118)).getText().toString());
    }

    @Test
    public void learnModeChecksTheTappedOptionAtOnce() throws Exception {
        MainActivity activity = launch(2);
        Question question = campData.getExercises().get(0).getQuestion();
        // Carrot is the wrong option; in learn mode the tap is judged at once and coloured as
        // wrong.
        row(activity, 0, 1).performClick();
        assertFalse(question.isCorrectlyAttempted());
        assertEquals(activity.getResources().getColor(R.color.camp118_option_wrong), colour(row(activity, 0, 1)));

        row(activity, 0, 2).performClick();
        assertTrue(question.isCorrectlyAttempted());
        // Row position 2 stores answer index 1: the answer index is the row position minus one,
        // because the question takes row 0.
        assertEquals("[1]", question.getUserAnswer().toString());
        assertEquals(activity.getResources().getColor(R.color.camp118_option_right), colour(row(activity, 0, 2)));
    }

    @Test
    public void testModeScoresOnTheLastPageAndSavesTheTest() throws Exception {
        // Registers a listener before launch; the saved row read back from DBSource below is
        // expected to come from it.
        MainActivity.setParams(new HistoryListener(host.getApplicationContext()));
        MainActivity activity = launch(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Test mode first shows a dialog; its positive button starts the test, and idling lets the
        // first page finish showing.
        ShadowLooper.idleMainLooper();
        row(activity, 0, 2).performClick();
        // In test mode a tap only marks the option as selected, with no right or wrong colour.
        assertEquals(activity.getResources().getColor(R.color.camp118_option_selected), colour(row(activity, 0, 2)));
        activity.findViewById(R.id.ibRight).performClick();
        // Idling lets the pager create page 1's fragment so that row(activity, 1, ...) can find
        // it.
        ShadowLooper.idleMainLooper();
        row(activity, 1, 1).performClick();

        activity.findViewById(R.id.btCheck).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // One answer index per question: Apple gives 1 on the first page, and row 1 on the second
        // page gives 0.
        assertEquals("[1, 0]", ((Result) intent.getSerializableExtra("result")).getUserAnswers().toString());

        JSONObject saved = new JSONArray(new DBSource().getTestHistoryAndTestResultData(host)).getJSONObject(0);
        assertEquals(1181, saved.getInt("camp_id"));
        assertEquals(7, saved.getInt("book_id"));
        assertEquals("118", saved.getString("trackable_name"));
        // One mark out of two: the first question was answered right, and the second item's status
        // is 0 for the wrong answer.
        assertEquals(1, saved.getInt("marks"));
        assertEquals(2, saved.getInt("total"));
        assertEquals(0, saved.getJSONArray("testResult").getJSONObject(1).getInt("status"));
    }

    @Test
    public void testModeScoresRightAnswersLeftAfterAWrongChoiceIsTakenBack() throws Exception {
        page.campaign().put("exercise_mode", 2);
        // Makes the first question take several answers, with indices 1 and 2 both right.
        page.campaign().getJSONArray("exercise").getJSONObject(0).getJSONObject("question").put("right_answer", new JSONArray("[1, 2]"));
        MainActivity activity = launch(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        row(activity, 0, 2).performClick();
        row(activity, 0, 1).performClick();
        row(activity, 0, 3).performClick();
        // Taps give indices 1, 0 and 2, then 0 again; the second tap on 0 takes that wrong choice
        // back, leaving [1, 2] in the order they were tapped.
        row(activity, 0, 1).performClick();

        Question question = campData.getExercises().get(0).getQuestion();
        assertEquals("[1, 2]", question.getUserAnswer().toString());
        assertTrue(question.isCorrectlyAttempted());
    }

    @Test
    public void parserKeepsTheExercisesAfterOneWithoutOptions() throws Exception {
        // Calls the parser without the launcher, so the base URI the launcher would otherwise set
        // is set here first.
        DataHolder.getInstance().setBaseUri(page.base());
        JSONObject campaign = page.campaign();
        campaign.getJSONArray("exercise").getJSONObject(0).getJSONObject("question").remove("options");
        CampData parsed = com.garriza.campaign118.parser.Parser.parseToArrayList(campaign);
        // The first exercise has no options and is dropped, so the second one, "Which number is
        // even?", is the only one left.
        assertEquals(1, parsed.getExercises().size());
        assertEquals("Which number is even?", parsed.getExercises().get(0).getQuestion().getQuestionText());
    }

    @Test
    public void resetClearsTheChoices() throws Exception {
        MainActivity activity = launch(2);
        row(activity, 0, 2).performClick();
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        // The reset button opens a confirmation; the test calls the yes handler directly instead
        // of pressing a dialog button.
        activity.dialogResponseOnYes();
        Question question = campData.getExercises().get(0).getQuestion();
        assertTrue(question.getUserAnswer().isEmpty());
        assertFalse(question.isCorrectlyAttempted());
        // The row that was tapped is redrawn with the default colour once the answer is cleared.
        assertEquals(activity.getResources().getColor(R.color.camp118_option_default), colour(row(activity, 0, 2)));
    }
}
