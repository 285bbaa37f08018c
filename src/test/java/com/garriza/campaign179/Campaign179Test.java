/*
 * Tests the campaign 179 colouring book, which is launched from a copy of its page folder. Setup
 * resets the DataHolder singleton and gives the shadow media player a 500 ms clip for each heading
 * and raw sound. It then starts MainActivity from the intent CampaignLauncher produced and runs
 * one second of main-looper time. Tests click tool buttons and read the shared colour and pencil
 * state from DataHolder. The eraser state is read per page from each PagerItemFragment.
 */
package com.garriza.campaign179;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.garriza.testing.SamplePageCopy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Campaign179Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Dropping the singleton gives each test fresh colour, pencil and eraser state; otherwise
        // the previous test's choices would carry over.
        DataHolder.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // A plain started activity serves as the screen the launcher starts from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String base = SamplePageCopy.copyTo("179", tmp.newFolder("page"));
        // The shadow player plays only data sources that have media info, so each heading
        // recording the page may play gets a 500 ms clip.
        for (String heading : new String[]{"heading1", "heading2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + heading + ".mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        int[] sounds = {R.raw.bg_coloringbook, R.raw.color_red, R.raw.color_blue, R.raw.color_green, R.raw.color_orange, R.raw.tap};
        for (int sound : sounds) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // The help path ends in a separator, so file names can be appended to it directly.
        String help = tmp.newFolder("help").getAbsolutePath() + File.separator;
        new CampaignLauncher().runCampaign(base, SamplePageCopy.campaign("179"), host, 137, help, "", 137);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the work queued by setup, such as sounds and page layout, run before any test
        // asserts.
        idle();
    }

    private void idle() {
        // Advances the main-looper clock by one second and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private PagerItemFragment page(int position) {
        return (PagerItemFragment) activity.getFragmentByPosition(position);
    }

    @Test
    public void launcherOpensTheFirstPageToDrawOn() {
        assertEquals("Drawing book", activity.getSupportActionBar().getTitle().toString());
        ImageView picture = page(0).getView().findViewById(R.id.iv_picture179);
        assertNotNull(picture.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.ibPrevious).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibNext).getVisibility());
    }

    @Test
    public void pencilDrawsBlackAndGivesTheColourBackWhenPutDown() {
        // Red is picked first so the test can see that the pencil brings the earlier colour back:
        // on, it switches to black; off, red returns.
        click(R.id.red);
        assertEquals(Color.RED, DataHolder.getInstance().getColor());
        click(R.id.pencil);
        assertTrue(DataHolder.getInstance().isPencilStatus());
        assertEquals(Color.BLACK, DataHolder.getInstance().getColor());
        click(R.id.pencil);
        assertFalse(DataHolder.getInstance().isPencilStatus());
        assertEquals(Color.RED, DataHolder.getInstance().getColor());
    }

    @Test
    public void eraserWorksOnTheCurrentPageUntilAColourIsPicked() {
        click(R.id.eraser);
        // The eraser is set only on the page shown (page 0), and picking a colour turns it off
        // again.
        assertTrue(page(0).isEraserEnabled());
        assertFalse(page(1).isEraserEnabled());
        click(R.id.blue);
        assertFalse(page(0).isEraserEnabled());
        assertEquals(Color.BLUE, DataHolder.getInstance().getColor());
    }

    @Test
    public void restartPutsEveryToolBackAndReturnsToTheFirstPage() {
        click(R.id.green);
        click(R.id.pencil);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Jumps to page 1 without animation, then idles so that page is current before the eraser
        // is clicked.
        pager.setCurrentItem(1, false);
        idle();
        click(R.id.eraser);
        assertTrue(page(1).isEraserEnabled());

        // Chooses the reset item and then calls the dialog's yes handler directly rather than
        // tapping through the dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset_page));
        activity.dialogResponseOnYes();

        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.BLACK, DataHolder.getInstance().getColor());
        assertFalse(DataHolder.getInstance().isPencilStatus());
        assertFalse(page(1).isEraserEnabled());
    }

    @Test
    public void aStartWithoutTheCampaignClosesCleanly() {
        // An activity built without the launcher's intent must survive setup and destroy without
        // throwing.
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        assertTrue(empty.isDestroyed());
    }
}
