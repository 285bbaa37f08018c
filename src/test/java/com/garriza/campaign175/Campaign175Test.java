/*
 * Exercises the campaign 175 page, a grid of cells to pick, against a fixed stub page on disk
 * rather than a copy. content reads the page's 175.txt tag and takes the first campaign object.
 * launch hands that object to CampaignLauncher and builds MainActivity from the intent started.
 * page and tapCell find the visible page through the static MainActivity.pager, so taps go to
 * whichever exercise is current. The tests cover the opening page, how check marks picked cells
 * and clears the picks, reset through the real dialog, content with no exercises, and the limit on
 * help video plays.
 */
package com.garriza.campaign175;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.rebook.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Campaign175Test {

    /**
     * A relative path resolved against the working directory; the tests read from it and write
     * nothing there.
     */
    private static final String BASE = new File("stubs/portal/data/rebookPortal/books/7/175").getAbsolutePath() + File.separator;

    /**
     * A fresh empty folder per test serves as the help directory, so help.mp4 created by one test
     * is absent from the others.
     */
    @Rule
    public TemporaryFolder help = new TemporaryFolder();

    @Before
    public void setUp() {
        // Every sound is a playable 100 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * CampaignManager hands the launcher the scanning activity.
     */
    private static Activity host() {
        // Each launch gets its own newly set-up host activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static JSONObject content() throws Exception {
        String tag = new String(Files.readAllBytes(new File(BASE, "175.txt").toPath()), StandardCharsets.UTF_8);
        // The tag holds a campaigns array; the first entry's campaign object is the page content
        // passed to the launcher.
        return new JSONObject(tag).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
    }

    private MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new CampaignLauncher().runCampaign(BASE, content(), host(), 19, help.getRoot() + File.separator, "", 137);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling lets posted work finish before page() looks up the current fragment's view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View page(MainActivity activity) {
        // Uses the static pager's current item, so the result follows whatever page is showing,
        // not a fixed index.
        return activity.getRegisteredFragment(MainActivity.pager.getCurrentItem()).getView();
    }

    private static void tapCell(MainActivity activity, int position) {
        // Idling first lets updates posted by a previous tap run before the grid is searched for
        // the cell's holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page(activity).findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void launcherOpensTheFirstExerciseWithItsHeadingAndGrid() throws Exception {
        MainActivity activity = launch();
        View page = page(activity);
        assertEquals("Find the fruits", ((TextView) page.findViewById(R.id.tvExerciseHeading)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vp_options).getVisibility());
    }

    @Test
    public void checkMarksPickedAnswersRightAndOthersWrongAndClearsThePicks() throws Exception {
        MainActivity activity = launch();
        Exercise exercise = activity.getCampData().getExercises().get(0);
        tapCell(activity, 0);
        tapCell(activity, 1);
        tapCell(activity, 2);
        // Tapping cell 2 a second time unpicks it, so it ends with no status.
        tapCell(activity, 2);
        assertEquals(Cell.STATUS_NONE, exercise.getCells().get(2).getStatus());

        // Check turns picked cell 0 right and picked cell 1 wrong, leaves unpicked cell 2 at none,
        // and empties the current selections.
        activity.findViewById(R.id.btCheck).performClick();
        assertEquals(Cell.STATUS_RIGHT, exercise.getCells().get(0).getStatus());
        assertTrue(exercise.getCells().get(0).isCorrectlyAttempted());
        assertEquals(Cell.STATUS_WRONG, exercise.getCells().get(1).getStatus());
        assertEquals(Cell.STATUS_NONE, exercise.getCells().get(2).getStatus());
        assertTrue(exercise.getCurrentSelections().isEmpty());

        // A cell found right cannot be unpicked.
        tapCell(activity, 0);
        assertEquals(Cell.STATUS_RIGHT, exercise.getCells().get(0).getStatus());
        assertTrue(exercise.getCurrentSelections().isEmpty());
    }

    @Test
    public void restartClearsEveryCell() throws Exception {
        MainActivity activity = launch();
        Exercise exercise = activity.getCampData().getExercises().get(0);
        tapCell(activity, 0);
        activity.findViewById(R.id.btCheck).performClick();

        // Reset is confirmed through the dialog's own yes button, and the looper is idled before
        // the cells are read.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.ib_action_reset_page_175).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Cell.STATUS_NONE, exercise.getCells().get(0).getStatus());
        assertFalse(exercise.getCells().get(0).isCorrectlyAttempted());
    }

    @Test
    public void contentWithoutExercisesOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject json = content();
        // Without the exercises key the launcher starts no activity.
        json.remove("exercises");
        new CampaignLauncher().runCampaign(BASE, json, host(), 19, help.getRoot() + File.separator, "", 137);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void helpVideoPlaysFirstAtMostThreeTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject json = content();
        json.put("help_video_uri", "help.mp4");
        // With the video named in the content and present in the help folder, the first three
        // launches open FullscreenPlaybackHelp175 and the fourth goes to MainActivity.
        help.newFile("help.mp4");
        String helpDir = help.getRoot() + File.separator;
        for (int run = 1; run <= 4; run++) {
            new CampaignLauncher().runCampaign(BASE, json, host(), 19, helpDir, "", 137);
            Intent intent = shadowOf(app).getNextStartedActivity();
            Class<?> expected = run <= 3 ? FullscreenPlaybackHelp175.class : MainActivity.class;
            // The message names the failing run.
            assertEquals("run " + run, expected.getName(), intent.getComponent().getClassName());
        }
    }
}
