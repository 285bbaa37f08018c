/*
 * Runs sample 106, questions with one, two or four option layouts. It goes through
 * CampaignLauncher with a host activity, keeps the CampData the launch intent carries, and builds
 * MainActivity from that intent. The tests click option TextViews and identify their backgrounds
 * by the drawable resource they were made from. They move the static pager directly and score on
 * the last page. One test also launches repeatedly to check that an available help video plays
 * first, but only a limited number of times.
 */
package com.garriza.campaign106;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garriza.campaign106.model.CampData;
import com.garriza.testing.SamplePageEntry;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class Campaign106Test {

    /**
     * Host activity passed to runCampaign; its shadow records the activities the launcher starts.
     */
    private Activity app;
    private SamplePageEntry page;
    /**
     * Set by launch from the intent extra. Later assertions read answers from it, so they count on
     * the activity updating this same object.
     */
    private CampData campData;

    @Before
    public void setUp() throws Exception {
        app = SamplePageEntry.host();
        page = new SamplePageEntry(106);
        // The fragment list is static, so it is emptied before each test to keep pages from an
        // earlier test's activity out of the index.
        MainActivity.registeredFragments.clear();
    }

    private MainActivity launch(int playMode) throws Exception {
        JSONObject campaign = page.campaign().put("play_mode", playMode);
        new CampaignLauncher().runCampaign(page.base(), campaign, app, 137, 19, SamplePageEntry.helpFolder(), "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        campData = intent.getParcelableExtra(CampaignLauncher.CAMPDATA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs work posted during setup, such as creating pager pages, before any page is looked
        // up.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private PagerItemFragment page(MainActivity activity, int index) {
        return (PagerItemFragment) activity.getRegisteredFragment(index);
    }

    private TextView option(MainActivity activity, int index, int id) {
        return page(activity, index).getView().findViewById(id);
    }

    @Test
    public void launcherOpensTheFirstQuestionWithItsOptions() throws Exception {
        MainActivity activity = launch(2);
        // Play mode 2 is recorded as learn mode in the DataHolderResult singleton.
        assertTrue(DataHolderResult.getInstance().isLearnMode());
        View firstPage = page(activity, 0).getView();
        // The first question uses the two-option layout.
        assertEquals(View.VISIBLE, firstPage.findViewById(R.id.lloptions_two).getVisibility());
        assertEquals("cat", option(activity, 0, R.id.tvOption2_1).getText().toString());
        assertEquals("dog", option(activity, 0, R.id.tvOption2_2).getText().toString());
    }

    @Test
    public void learnModeMarksTheTappedOptionRightOrWrong() throws Exception {
        MainActivity activity = launch(2);
        TextView cat = option(activity, 0, R.id.tvOption2_1);
        TextView dog = option(activity, 0, R.id.tvOption2_2);

        dog.performClick();
        assertEquals(R.drawable.red, shadowOf(dog.getBackground()).getCreatedFromResId());
        cat.performClick();
        assertEquals(R.drawable.green, shadowOf(cat.getBackground()).getCreatedFromResId());
        // In learn mode the tapped option turns green or red and the earlier pick goes back to
        // white. Only the latest answer, "cat", is stored.
        assertEquals(R.drawable.white, shadowOf(dog.getBackground()).getCreatedFromResId());
        assertEquals("cat", campData.getExerciseData().get(0).getUserAnswer());
    }

    @Test
    public void testModeScoresEachQuestionOnTheLastPage() throws Exception {
        MainActivity activity = launch(1);
        TextView cat = option(activity, 0, R.id.tvOption2_1);
        cat.performClick();
        // In test mode a pick is shown only with the blue circle, without judging it.
        assertEquals(R.drawable.camp106_blue_circle, shadowOf(cat.getBackground()).getCreatedFromResId());

        // The pager is static on MainActivity and is moved directly. Idling lets the new page be
        // created before its option is clicked.
        MainActivity.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        option(activity, 1, R.id.tvOption1).performClick();
        MainActivity.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        option(activity, 2, R.id.tvOption4_3).performClick();
        View check = activity.findViewById(R.id.btCheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        Result result = (Result) intent.getSerializableExtra("result");
        // One score per question in order: the picks were right, wrong and right, hence [1, 0, 1].
        assertEquals("[1, 0, 1]", result.getUserAnswers().toString());
    }

    @Test
    public void resetClearsTheAnswers() throws Exception {
        MainActivity activity = launch(2);
        option(activity, 0, R.id.tvOption2_1).performClick();
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        // The yes response is called directly instead of clicking a button in the confirm dialog.
        activity.dialogResponseOnYes();
        assertNull(campData.getExerciseData().get(0).getUserAnswer());
        assertEquals(R.drawable.white, shadowOf(option(activity, 0, R.id.tvOption2_1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void helpVideoPlaysByItselfThreeTimesAtMost() throws Exception {
        String help = SamplePageEntry.helpFolder();
        // An empty file is enough for the launcher to find the named video in the help folder.
        new FileWriter(new File(help, "intro.mp4")).close();
        JSONObject campaign = page.campaign().put("help_video_uri", "intro.mp4");
        // The count of plays must persist across separate launches: the first three start the
        // fullscreen help player.
        for (int i = 0; i < 3; i++) {
            new CampaignLauncher().runCampaign(page.base(), campaign, app, 137, 19, help, "");
            assertEquals(FullscreenPlaybackHelp106.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // The fourth launch skips the video and opens the questions.
        new CampaignLauncher().runCampaign(page.base(), campaign, app, 137, 19, help, "");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
