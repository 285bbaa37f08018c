/*
 * Drives the campaign 144 page under Robolectric from launch to reset. setUp copies the sample
 * page into a temporary folder and gives each of the three word clips a 500 ms media entry. It
 * then runs CampaignLauncher from a bare host activity, builds MainActivity from the intent the
 * launcher starts, and idles the main looper for a second. The tests reach each page's views
 * through MainActivity.registeredFragments. They check the first word, the lock on recording while
 * a clip plays, a swipe to a word with a blank audio URI, and the reset.
 */
package com.garriza.campaign144;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garriza.testing.SamplePageCopy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Campaign144Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Root of the copied page. Paths are built by appending straight to it, as in base +
     * "content/apple.mp3", so it has to end in a separator.
     */
    private String base;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        base = SamplePageCopy.copyTo("144", tmp.newFolder("page"));
        for (String word : new String[]{"apple", "banana", "cherry"}) {
            // ShadowMediaPlayer needs media info for a data source before it can play it.
            // MediaInfo(500, 0) gives a 500 ms clip with no preparation delay, so each clip ends
            // well inside the one-second idle of the listen test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "content/" + word + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        String help = tmp.newFolder("help").getAbsolutePath() + File.separator;
        new CampaignLauncher().runCampaign(base, SamplePageCopy.campaign("144"), host, 7L, "144", 137, help, "", 137);
        // Takes the intent the launcher started; asserting its class shows the launcher went
        // straight to MainActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View page(int index) {
        return MainActivity.registeredFragments.get(index).getView();
    }

    @Test
    public void launcherOpensTheFirstWord() {
        TextView word = page(0).findViewById(R.id.tvPronunciationWords);
        assertEquals("apple", word.getText().toString());
    }

    @Test
    public void listenPlaysTheWordWithRecordingLockedUntilItEnds() {
        View page = page(0);
        page.findViewById(R.id.ivPlayPreRecording).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivStopPreRecording).getVisibility());
        assertFalse(page.findViewById(R.id.ivStartRecordingUserAudio).isEnabled());

        // Idling 1 s outlasts the 500 ms clip, so playback has ended, play is visible again and
        // recording is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, page.findViewById(R.id.ivPlayPreRecording).getVisibility());
        assertTrue(page.findViewById(R.id.ivStartRecordingUserAudio).isEnabled());
    }

    @Test
    public void swipingToAWordWithoutAudioDoesNotCrash() throws Exception {
        JSONObject campaign = SamplePageCopy.campaign("144");
        campaign.getJSONArray("exercise").getJSONObject(1).put("pre_recorded_audio_uri", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A new folder name is needed because TemporaryFolder.newFolder fails on a name that
        // already exists in this test's folder.
        new CampaignLauncher().runCampaign(base, campaign, host, 7L, "144", 137, tmp.newFolder("help2").getAbsolutePath() + File.separator, "", 137);
        // A separate MainActivity is built for the changed content; the one from setUp plays no
        // part in this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void restartDeletesTheRecordingsAndGoesBackToTheFirstWord() throws Exception {
        // createNewFile returns true only when it made the file, so the assertion also shows the
        // copied page held no file of this name.
        File recording = new File(base + "content/1Say it.3gpp");
        assertTrue(recording.createNewFile());
        ViewPager pager = activity.findViewById(R.id.pager);
        // Moving to the second word first makes the return to index 0 after reset observable.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page_144).performClick();
        // Runs the yes branch of the reset prompt directly, without tapping a dialog.
        activity.dialogResponseOnYes();

        assertFalse(recording.exists());
        assertEquals(0, pager.getCurrentItem());
    }
}
