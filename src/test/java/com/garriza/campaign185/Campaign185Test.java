/*
 * Tests the campaign 185 crossword. Each test reads the sample tag file 185.txt and launches its
 * first campaign through CampaignLauncher. It then picks the learn or test row in the
 * ModeDialogFragment, which MainActivity adds under its TAG. In learn mode the check button sets
 * each Cell's status in place. In test mode the button opens ResultActivity with a Result. That
 * Result holds one score per clue by default, or one per cell after setIsQuestionsBasisResult(0).
 * Every sound the shadow player gets lasts 100 ms, and the learn and test flags in the
 * DataHolderResult singleton are cleared before each test.
 */
package com.garriza.campaign185;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.rebook.R;
import com.garriza.result.DataHolderResult;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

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
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign185Test {

    /**
     * Resolved against the working directory; the trailing separator lets the launcher append file
     * names.
     */
    private static final String BASE = new File("stubs/portal/data/rebookPortal/books/7/185").getAbsolutePath() + File.separator;
    /**
     * Row positions of the two modes in the chooser's list.
     */
    private static final int LEARN = 0;
    private static final int TEST = 1;

    @Rule
    public TemporaryFolder help = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        // Every sound is a playable 100 ms clip, so the mode prompts end and report the choice.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The chosen mode lives in a singleton, so both flags are cleared; otherwise the last
        // test's mode would carry over.
        DataHolderResult.getInstance().setLearnMode(false);
        DataHolderResult.getInstance().setTestMode(false);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * CampaignManager hands the launcher the scanning activity.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the sample page through the launcher and picks a mode in the chooser.
     */
    private MainActivity launch(int mode) throws Exception {
        String tag = new String(Files.readAllBytes(new File(BASE, "185.txt").toPath()), StandardCharsets.UTF_8);
        // The campaign object sits under campaigns[0].campaign in the tag's JSON.
        JSONObject json = new JSONObject(tag).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
        new CampaignLauncher().runCampaign(BASE, json, host(), 137, 1851, 7L, "185", 19, help.getRoot() + File.separator, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling lets the activity add the mode chooser before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ModeDialogFragment chooser = (ModeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG);
        ListView list = chooser.getView().findViewById(R.id.list);
        // Clicks the chooser row at the mode's position. The 300 ms idle outlasts the 100 ms
        // prompt clips, so the choice is reported before the test goes on.
        list.performItemClick(list.getAdapter().getView(mode, null, list), mode, mode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static View page(MainActivity activity) {
        // Registered fragment 0 is the page with the first grid.
        return activity.getRegisteredFragment(0).getView();
    }

    private static void type(MainActivity activity, int position, String letter) {
        // Idles first so pending adapter work has bound the cell holders. Typing into a cell's
        // EditText is what marks its model cell as filled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page(activity).findViewById(R.id.recyclerView);
        ((EditText) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvLetter)).setText(letter);
    }

    @Test
    public void launcherAndLearnModeShowTheFirstGridAndItsCluesWithArrows() throws Exception {
        MainActivity activity = launch(LEARN);
        View page = page(activity);
        assertEquals("Fill in the crossword. Tap a clue to read it again.", ((TextView) page.findViewById(R.id.tvQuestion)).getText().toString());
        // The first grid has 12 cells and two clue pages; each arrow hides at its end of the clue
        // pager.
        assertEquals(12, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ViewPager clues = page.findViewById(R.id.vp_options);
        assertEquals(2, clues.getAdapter().getCount());
        clues.setCurrentItem(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_previous).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_next).getVisibility());
        clues.setCurrentItem(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_next).getVisibility());
        assertEquals("Check", ((Button) page.findViewById(R.id.btCheck)).getText().toString());
    }

    @Test
    public void learnCheckMarksFilledCellsRightOrWrongIgnoringCase() throws Exception {
        MainActivity activity = launch(LEARN);
        Exercise exercise = activity.campData.getExercises().get(0);
        // Lowercase "c" goes in cell 0 and "x" in cell 2. Check then marks cell 0 right despite
        // the case, cell 2 wrong, cell 1 as given, and the untouched cell 6 as blank.
        type(activity, 0, "c");
        type(activity, 2, "x");
        assertEquals(Cell.STATUS_FILLED, exercise.getCells().get(0).getStatus());

        page(activity).findViewById(R.id.btCheck).performClick();
        assertEquals(Cell.STATUS_RIGHT, exercise.getCells().get(0).getStatus());
        assertEquals(Cell.STATUS_GIVEN, exercise.getCells().get(1).getStatus());
        assertEquals(Cell.STATUS_WRONG, exercise.getCells().get(2).getStatus());
        assertEquals(Cell.STATUS_BLANK, exercise.getCells().get(6).getStatus());
    }

    @Test
    public void testAnswerScoresPerClueOrPerCellOnTheResultScreen() throws Exception {
        MainActivity activity = launch(TEST);
        // In test mode the same button reads "Answer" and submits instead of checking in place.
        assertEquals("Answer", ((Button) page(activity).findViewById(R.id.btCheck)).getText().toString());
        type(activity, 0, "C");
        type(activity, 2, "T");

        page(activity).findViewById(R.id.btCheck).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // Clue 1 (C, given A, T) is all right; clue 3 (T, O, P) has two empty cells.
        assertEquals(Arrays.asList(1, 0), ((Result) intent.getSerializableExtra("result")).getUserAnswers());

        // Switches to per-cell scoring. The typed cells C and T score 1 and the two empty cells
        // score -1, giving 1, 1, -1, -1.
        DataHolder.getInstance().setIsQuestionsBasisResult(0);
        page(activity).findViewById(R.id.btCheck).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Arrays.asList(1, 1, -1, -1), ((Result) intent.getSerializableExtra("result")).getUserAnswers());
    }

    @Test
    public void restartClearsTheEnteredLetters() throws Exception {
        MainActivity activity = launch(LEARN);
        Exercise exercise = activity.campData.getExercises().get(0);
        type(activity, 0, "C");
        page(activity).findViewById(R.id.btCheck).performClick();

        // Restart opens a confirmation dialog; tapping its yes button and idling applies the
        // reset.
        activity.btnActionResetPage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Restart clears both the model (status blank, value "") and the letter shown in the
        // grid's EditText.
        assertEquals(Cell.STATUS_BLANK, exercise.getCells().get(0).getStatus());
        assertEquals("", exercise.getCells().get(0).getUserEnteredValue());
        assertEquals("", ((EditText) ((RecyclerView) page(activity).findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvLetter)).getText().toString());
    }
}
