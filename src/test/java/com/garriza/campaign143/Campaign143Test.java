/*
 * Robolectric tests for campaign 143, where the learner records a spoken answer to a question and
 * can watch a help video or a solution video. setUp copies the sample page into a temporary folder
 * so tests can create and delete files there, and makes a separate help folder. openCampaign
 * launches MainActivity, lets one second of posted work run, then clears the list of started
 * activities, so a later check sees only activities started by the test's own actions.
 */
package com.garriza.campaign143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.testing.SamplePageCopy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Campaign143Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private String base;
    private String help;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        base = SamplePageCopy.copyTo("143", tmp.newFolder("page"));
        // The trailing separator is needed because the help file path is built by adding a file
        // name straight onto this string.
        help = tmp.newFolder("help").getAbsolutePath() + File.separator;
    }

    private Intent launch() throws Exception {
        new CampaignLauncher().runCampaign(base, SamplePageCopy.campaign("143"), host, 137, help, "", 137);
        // Returns whatever the launcher started, either the help video player or MainActivity.
        return shadowOf(app).getNextStartedActivity();
    }

    private MainActivity openCampaign() throws Exception {
        Intent intent = launch();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void launcherOpensTheFirstQuestionWithItsAnswer() throws Exception {
        openCampaign();
        String texts = SamplePageCopy.texts(MainActivity.registeredFragments.get(0).getView());
        assertTrue(texts, texts.contains("What colour is the sky?"));
        assertTrue(texts, texts.contains("The sky is blue."));
    }

    @Test
    public void helpVideoPlaysThreeTimesThenTheCampaignOpensDirectly() throws Exception {
        // An existing help143.mp4 in the help folder makes the launcher open the help video
        // instead of the campaign.
        assertTrue(new File(help + "help143.mp4").createNewFile());
        // Each of the first three launches is expected to open the help video.
        for (int i = 0; i < 3; i++) {
            Intent intent = launch();
            assertEquals(FullscreenPlaybackHelp143.class.getName(), intent.getComponent().getClassName());
            if (i == 0) {
                // Leaving the help video goes on to the campaign with its content.
                FullscreenPlaybackHelp143 player = Robolectric.buildActivity(FullscreenPlaybackHelp143.class, intent).setup().get();
                player.onBackPressed();
                Intent next = shadowOf(app).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertNotNull(next.getParcelableExtra(CampaignLauncher.CAMPDATA));
            }
        }
        // The fourth launch skips the video and opens MainActivity at once.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void restartDeletesTheRecordingsAndGoesBackToTheFirstPage() throws Exception {
        MainActivity activity = openCampaign();
        // The file is named like a recording of the first page, and restart is expected to delete
        // it.
        File recording = new File(base + "0Listen and answer.3gpp");
        assertTrue(recording.createNewFile());
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // Idling lets the pager settle on page 1, so the reset has to move it back to page 0.
        shadowOf(Looper.getMainLooper()).idle();

        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        activity.dialogResponseOnYes();

        assertFalse(recording.exists());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void answerIsHiddenWhileTheLearnerRecords() throws Exception {
        MainActivity activity = openCampaign();
        // Granted before the start tap so recording can begin without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View page = MainActivity.registeredFragments.get(0).getView();
        View resetButton = activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page);

        page.findViewById(R.id.iv_start_Recording).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_stop_Recording).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_Answer).getVisibility());
        // The reset button is disabled while recording, so the recording cannot be cleared midway.
        assertFalse(resetButton.isEnabled());

        // Lets one second of recording pass before it is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.iv_stop_Recording).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_Answer).getVisibility());
        assertTrue(resetButton.isEnabled());
    }

    @Test
    public void openingWithoutCampaignDataDoesNotCrash() {
        // A plain intent with no extras; setup is expected to complete without throwing.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    @Test
    public void solutionVideoButtonPlaysTheAnswersVideo() throws Exception {
        openCampaign();
        View page = MainActivity.registeredFragments.get(0).getView();
        View videoButton = page.findViewById(R.id.ivAnswerReplay_Video);
        assertEquals(View.VISIBLE, videoButton.getVisibility());

        videoButton.performClick();

        // The clear done in openCampaign means this intent is the one started by the video button.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenPlayback.class.getName(), intent.getComponent().getClassName());
    }
}
