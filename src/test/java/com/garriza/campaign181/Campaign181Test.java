/*
 * Tests campaign 181, which shows exercises from campaigns 153, 158, 171, 176, 118 and 109 in one
 * ViewPager, one page per entry. Each launch clears the shared result-screen flags, runs the
 * launcher and builds MainActivity from its intent. The exercise models are read back from the
 * intent's "camp_data" extra in page order. Tests move through the pages with the right arrow and
 * check which fragment each page holds and how the shared check button shows. They also check that
 * check and restart change the models of the pages.
 */
package com.garriza.campaign181;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garriza.testing.SamplePage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The 158 page's option spinners report their selection as on a device (see SpinnerAsOnDevice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.garriza.campaign158.SpinnerAsOnDevice.class, com.garriza.campaign158.SpinnerAsOnDevice.OnSpinner.class})
public class Campaign181Test {

    private MainActivity start() throws Exception {
        // Uses the sample campaign as it is; the overload below takes an edited copy.
        return start(SamplePage.campaign(181));
    }

    private MainActivity start(JSONObject campaign) throws Exception {
        // These flags are shared state; clearing them keeps one test's result screen from changing
        // what the next test shows.
        SamplePage.clearResultScreenFlags();
        new CampaignLauncher().runCampaign(SamplePage.base(181), campaign,
                SamplePage.host(), SamplePage.helpDir(), SamplePage.helpDir(), 137, 137);
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SamplePage.idle();
        return activity;
    }

    private static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    // A raw list, because each page holds the model type of its own campaign; callers cast by
    // position.
    private static ArrayList exercises(MainActivity activity) {
        CampaignContent content = activity.getIntent().getParcelableExtra("camp_data");
        return content.getCampaigns();
    }

    private static void next(MainActivity activity) {
        activity.findViewById(R.id.ivRightSwipe181).performClick();
        // Idling lets the page change and the creation of the new fragment finish before callers
        // assert.
        SamplePage.idle();
    }

    @Test
    public void launcherOpensTheMixedPagerAtItsFirstExercise() throws Exception {
        MainActivity activity = start();

        // One page per campaign entry in the sample, six in all.
        assertEquals(6, pager(activity).getAdapter().getCount());
        assertEquals("Mixed exercises", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tvHead)).getText().toString());
        // Page 0 is campaign 153's exercise fragment; its list is laid out so row holders exist,
        // and row 1 holds the first item, "Three".
        com.example.campaign153.ExerciseFragment first = (com.example.campaign153.ExerciseFragment) ((ExercisePagerAdapter) pager(activity).getAdapter()).getFragment(0);
        SamplePage.relayout(first.rvExercise);
        TextView firstItem = first.rvExercise.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvQuestionItem);
        assertEquals("Three", firstItem.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btCheck).getVisibility());
        // The left arrow is hidden on the first page.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivLeftSwipe181).getVisibility());
    }

    @Test
    public void eachPageIsItsCampaignsFragmentAndTheCheckButtonFollowsIt() throws Exception {
        MainActivity activity = start();
        ExercisePagerAdapter adapter = (ExercisePagerAdapter) pager(activity).getAdapter();
        View check = activity.findViewById(R.id.btCheck);

        next(activity);
        assertTrue(adapter.getFragment(1) instanceof com.garriza.campaign158.PagerItemFragment);
        assertEquals(View.VISIBLE, check.getVisibility());
        next(activity);
        assertTrue(adapter.getFragment(2) instanceof com.garriza.campaign171.PagerItemFragment);
        assertEquals(View.VISIBLE, check.getVisibility());
        next(activity);
        // Campaign 176 pages hide the check button entirely (GONE), unlike the 153, 158 and 171
        // pages before it.
        assertTrue(adapter.getFragment(3) instanceof com.garriza.campaign176.ExerciseFragment);
        assertEquals(View.GONE, check.getVisibility());
        next(activity);
        // the sample's 118 content has exercise_mode 1: the page checks its own answers
        assertTrue(adapter.getFragment(4) instanceof com.garriza.campaign118.PagerItemFragment);
        assertEquals(View.INVISIBLE, check.getVisibility());
        next(activity);
        // The campaign 109 page also hides the check button, and from there the left arrow is
        // visible.
        assertTrue(adapter.getFragment(5) instanceof com.garriza.campaign109.PagerItemFragment);
        assertEquals(View.GONE, check.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivLeftSwipe181).getVisibility());
    }

    @Test
    public void checkActsOnTheShownPage() throws Exception {
        MainActivity activity = start();
        com.example.campaign153.model.Exercise exercise153 = (com.example.campaign153.model.Exercise) exercises(activity).get(0);

        // With page 0 shown, the click must reach campaign 153's model and set its answer-checked
        // flag.
        activity.findViewById(R.id.btCheck).performClick();

        assertTrue(exercise153.isAnswerCheck());
    }

    @Test
    public void restartClearsTheAnswersOfEveryPageAndGoesBackToTheFirst() throws Exception {
        MainActivity activity = start();
        ArrayList exercises = exercises(activity);
        com.example.campaign153.model.Exercise exercise153 = (com.example.campaign153.model.Exercise) exercises.get(0);
        com.garriza.campaign158.model.Exercise exercise158 = (com.garriza.campaign158.model.Exercise) exercises.get(1);
        com.garriza.campaign176.Exercise exercise176 = (com.garriza.campaign176.Exercise) exercises.get(3);
        activity.findViewById(R.id.btCheck).performClick();
        // Answers for pages 158 and 176 are set directly on their models. The pager then moves to
        // page 1, so restart runs from a page other than the first.
        exercise158.getQuestion().getQuestionParts().get(0).setUserAnswer(2);
        exercise158.getQuestion().setIsChecked(true);
        exercise176.setUserAnswers(2);
        next(activity);

        activity.getSupportActionBar().getCustomView().findViewById(R.id.ib_action_reset_page_181).performClick();
        // Restart asks for confirmation; responseOnSecondBtn stands for the user choosing the
        // dialog's second button.
        activity.responseOnSecondBtn();
        SamplePage.idle();

        assertFalse(exercise153.isAnswerCheck());
        // After restart, each page's answers are back to empty: three "" strings for 153, 0 for
        // the 158 part, -1 for 176, and the pager is on page 0.
        assertEquals(Arrays.asList("", "", ""), exercise153.getUserAnswer());
        assertEquals(0, exercise158.getQuestion().getQuestionParts().get(0).getUserAnswer());
        assertEquals(-1, exercise176.getUserAnswers());
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void restartGivesEachOrderPageItsOwnItemsInTheirFirstOrder() throws Exception {
        JSONObject campaign = SamplePage.campaign(181);
        JSONArray entries = campaign.getJSONArray("campaigns");
        // Round-tripping through a string gives an independent copy, so editing its questions
        // leaves the first entry unchanged.
        JSONObject secondOrderEntry = new JSONObject(entries.getJSONObject(0).toString());
        secondOrderEntry.getJSONObject("campaign").getJSONArray("exercises").getJSONObject(0)
                .put("questions", new JSONArray(Arrays.asList("Red", "Blue"))).put("answer", new JSONArray(Arrays.asList("1", "2")));
        // The copy becomes a last page, making two 153 order pages, one with Red and Blue as its
        // items.
        entries.put(secondOrderEntry);
        MainActivity activity = start(campaign);
        ArrayList pages = exercises(activity);
        com.example.campaign153.model.Exercise first = (com.example.campaign153.model.Exercise) pages.get(0);
        com.example.campaign153.model.Exercise second = (com.example.campaign153.model.Exercise) pages.get(pages.size() - 1);
        // Scrambles only the first page's order; restart must restore "Three", "One", "Two" there
        // and must not give that order to the second page.
        Collections.swap(first.getQuestion(), 0, 1);

        activity.getSupportActionBar().getCustomView().findViewById(R.id.ib_action_reset_page_181).performClick();
        activity.responseOnSecondBtn();
        SamplePage.idle();

        assertEquals(Arrays.asList("Three", "One", "Two"), first.getQuestion());
        assertEquals(Arrays.asList("Red", "Blue"), second.getQuestion());
    }
}
