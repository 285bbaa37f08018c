/*
 * These tests check that the campaign 8 video launcher starts FullscreenPlayback with a Movie
 * whose path is the base folder plus the campaign's uri. This also holds when the file is kept
 * under the md5 of its name with a .pdf extension. A separate test checks that campaign 4's
 * launcher builds the same kind of path. Each test uses a fresh temporary folder as its base.
 */
package com.garriza.campaign8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CampaignLauncherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Movie launch(String base, String uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The campaign JSON holds nothing but the uri, and the application is passed as the
        // context.
        new CampaignLauncher().runCampaign(base, new JSONObject().put("uri", uri), app, -1, -1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenPlayback.class.getName(), started.getComponent().getClassName());
        FullscreenPlayback playback = Robolectric.buildActivity(FullscreenPlayback.class, started).setup().get();
        // Building the player from the intent checks that it accepts the Movie and does not finish
        // at once.
        assertFalse("the player keeps the screen open", playback.isFinishing());
        return (Movie) started.getSerializableExtra("movie");
    }

    @Test
    public void playsTheVideoUnderTheBaseFolder() throws Exception {
        String base = folder.getRoot().getAbsolutePath() + File.separator;
        folder.newFile("v.mp4");
        assertEquals(base + "v.mp4", launch(base, "v.mp4").getMoviePath());
    }

    @Test
    public void aVideoKeptUnderItsMd5NameIsRenamedBackFirst() throws Exception {
        String base = folder.getRoot().getAbsolutePath() + File.separator;
        // The file is kept as the md5 of "v.mp4" plus ".pdf". Launching renames it back to v.mp4,
        // as the next asserts show.
        File kept = folder.newFile(CommonAndroidUtilities.md5("v.mp4") + ".pdf");
        assertEquals(base + "v.mp4", launch(base, "v.mp4").getMoviePath());
        assertTrue(new File(base + "v.mp4").exists());
        assertFalse(kept.exists());
    }

    @Test
    public void campaignType4PlaysItsVideoTheSameWay() throws Exception {
        String base = folder.getRoot().getAbsolutePath() + File.separator;
        Application app = RuntimeEnvironment.getApplication();
        // No file is created here, so the path comes from the base and the uri alone.
        new com.garriza.campaign4.CampaignLauncher().runCampaign(base, new JSONObject().put("uri", "3d.mp4"), app, 5, 137);
        Movie movie = (Movie) shadowOf(app).getNextStartedActivity().getSerializableExtra("movie");
        assertEquals(base + "3d.mp4", movie.getMoviePath());
    }
}
