/*
 * Robolectric tests drive the campaign 188 spelling page from start to finish. The launcher reads
 * the sample campaign JSON and starts MainActivity, the test clicks the mode chooser to pick learn
 * or test, and letter taps fill the blanks of each word. Exercises live in the DataHolder
 * singleton and the mode flags live in DataHolderResult, and both outlive a single test. For that
 * reason setUp clears the flags first. launch must run before page, tapLetter or the exercise
 * lookups, because they read fragments and data that exist only after MainActivity is built.
 */
package com.garriza.campaign188;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garriza.campaign188.model.Exercise;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign188Test {

    /**
     * The path is absolute and ends with a separator because it is handed to runCampaign as a
     * folder. The relative stub path resolves against the working directory, so the tests must run
     * from the module root.
     */
    private static final String BASE = new File("stubs/portal/data/rebookPortal/books/7/188").getAbsolutePath() + File.separator;
    /**
     * LEARN and TEST are row positions in the mode chooser's list. launch passes each one as
     * position, view and id to performItemClick.
     */
    private static final int LEARN = 0;
    private static final int TEST = 1;

    /**
     * The temporary folder is passed to runCampaign as the help folder, and the last test creates
     * the help video inside it.
     */
    @Rule
    public TemporaryFolder help = new TemporaryFolder();

    private Application app;
    /**
     * The controller is kept in a field so the result-screen test can pause and resume the same
     * MainActivity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Every sound is a playable 100 ms clip, so the mode prompts end and report the choice.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // DataHolderResult is a singleton that survives between tests, so without this reset one
        // test's mode would carry over into the next.
        DataHolderResult.getInstance().setLearnMode(false);
        DataHolderResult.getInstance().setTestMode(false);
        DataHolderResult.getInstance().setTakeReTest(false);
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
        // This takes the first entry of the "campaigns" array and its "campaign" object, which is
        // the shape runCampaign receives.
        String tag = new String(Files.readAllBytes(new File(BASE, "188.txt").toPath()), StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(tag).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
        // runCampaign only starts an intent. Robolectric does not launch it, so the test takes the
        // intent off the application's queue and builds MainActivity from it.
        new CampaignLauncher().runCampaign(BASE, json, host(), 19, help.getRoot() + File.separator, "", 137);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // Idling runs posted work such as showing the mode chooser, which must be attached before
        // it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();

        ModeDialogFragment chooser = (ModeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG);
        ListView list = chooser.getView().findViewById(R.id.list);
        // performItemClick needs a real row view, so one is taken from the list's own adapter for
        // that position.
        list.performItemClick(list.getAdapter().getView(mode, null, list), mode, mode);
        // The 300 ms window covers the 100 ms prompt clips set in setUp, so the chosen mode
        // reaches the activity before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static View page(MainActivity activity, int index) {
        // The page is read from the activity's registered fragment at that index, so the pager
        // must already have created its view.
        return activity.getRegisteredFragment(index).getView();
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void tapLetter(MainActivity activity, int index, String letter) {
        GridView letters = page(activity, index).findViewById(R.id.gv_ans_text);
        Exercise exercise = DataHolder.getInstance().getCampData().getExerciseData().get(index);
        // The grid cell is found by the letter's index in the exercise's answer options, so the
        // letter must be one of the offered options.
        click(letters, exercise.getAnsweroptions().indexOf(letter));
    }

    @Test
    public void launcherAndLearnModeShowTheFirstWordWithItsFirstBlankSelected() throws Exception {
        MainActivity activity = launch(LEARN);
        View page = page(activity, 0);
        assertEquals("Q1. Name the fruit", ((TextView) page.findViewById(R.id.tvQuestionText)).getText().toString());
        assertEquals("Tap a letter to fill the yellow box.", ((TextView) page.findViewById(R.id.tvAboutExercise)).getText().toString());
        assertEquals(5, ((GridView) page.findViewById(R.id.gv_Question_Text)).getAdapter().getCount());
        assertEquals(6, ((GridView) page.findViewById(R.id.gv_ans_text)).getAdapter().getCount());
        // Of the five cells, cell 1 is the first blank, and it starts selected.
        assertEquals(1, DataHolder.getInstance().getCampData().getExerciseData().get(0).getCurrentSelectedCellPosition());
        Button check = activity.findViewById(R.id.btCheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals("Check", check.getText().toString());
    }

    @Test
    public void lettersFillTheSelectedBlankAndMoveOnWrappingToTheFirst() throws Exception {
        MainActivity activity = launch(LEARN);
        Exercise exercise = DataHolder.getInstance().getCampData().getExerciseData().get(0);
        tapLetter(activity, 0, "P");
        assertEquals("P", exercise.getCells().get(1).getEnterUserValue());
        // Filling cell 1 moves the selection to cell 4, the next blank.
        assertEquals(4, exercise.getCurrentSelectedCellPosition());
        tapLetter(activity, 0, "O");
        assertEquals("O", exercise.getCells().get(4).getEnterUserValue());
        // After cell 4, the last blank, the selection wraps back to cell 1.
        assertEquals(1, exercise.getCurrentSelectedCellPosition());

        // Tapping a blank box selects it.
        click((GridView) page(activity, 0).findViewById(R.id.gv_Question_Text), 4);
        assertEquals(4, exercise.getCurrentSelectedCellPosition());
        // Tapping a box changes only the selected cell; the fill position stays at 1.
        assertEquals(1, exercise.getCurrentFillPosition());
    }

    @Test
    public void learnCheckMarksEachBlankRightWrongOrEmpty() throws Exception {
        MainActivity activity = launch(LEARN);
        Exercise exercise = DataHolder.getInstance().getCampData().getExerciseData().get(0);
        tapLetter(activity, 0, "P");
        tapLetter(activity, 0, "S");
        activity.findViewById(R.id.btCheck).performClick();
        // After Check, the right letter in cell 1 is marked 1 and the wrong S in cell 4 is marked
        // 2.
        assertEquals(1, exercise.getCells().get(1).getUserEnteredValueCorrect());
        assertEquals(2, exercise.getCells().get(4).getUserEnteredValueCorrect());
    }

    @Test
    public void testAnswerOnTheLastPageAsksAboutUnattemptedWordsThenShowsTheResult() throws Exception {
        MainActivity activity = launch(TEST);
        Button check = activity.findViewById(R.id.btCheck);
        // In test mode the button is hidden on the first page and appears as "Answer" on the next,
        // which is the last page.
        assertEquals(View.INVISIBLE, check.getVisibility());
        tapLetter(activity, 0, "P");
        // P and E fill both blanks of the first word, which leaves only the second word
        // unattempted.
        tapLetter(activity, 0, "E");

        activity.findViewById(R.id.ibRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals("Answer", check.getText().toString());

        // With a word left empty, Answer opens a dialog and starts no result screen.
        check.performClick();
        Dialog questionsLeft = ShadowDialog.getLatestDialog();
        assertEquals(true, questionsLeft.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        questionsLeft.dismiss();

        // One letter in the second word is enough for that word to count as attempted.
        tapLetter(activity, 1, "O");
        check.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // The result carries one answer entry per word, in page order: 1 for the first word and 0
        // for the second.
        assertEquals(Arrays.asList(1, 0), ((Result) intent.getSerializableExtra("result")).getUserAnswers());

        // "Switch to learn mode" on the result screen: back in learn mode with cleared words.
        DataHolderResult.getInstance().setChangeToLearnMode(true);
        DataHolderResult.getInstance().setTakeReTest(true);
        // Pause followed by resume runs the activity's resume handling, which reads the two flags
        // set above and switches to learn mode with the words cleared.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, DataHolderResult.getInstance().isLearnMode());
        assertEquals("Restart", activity.btnActionResetPage.getText().toString());
        assertEquals("", DataHolder.getInstance().getCampData().getExerciseData().get(1).getCells().get(1).getEnterUserValue());
    }

    @Test
    public void restartClearsTheLettersAndSelectsTheFirstBlankAgain() throws Exception {
        MainActivity activity = launch(LEARN);
        Exercise exercise = DataHolder.getInstance().getCampData().getExerciseData().get(0);
        tapLetter(activity, 0, "P");
        activity.btnActionResetPage.performClick();
        // Restart asks for confirmation, and the yes button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", exercise.getCells().get(1).getEnterUserValue());
        // -1 is the mark of a cell that has not been checked.
        assertEquals(-1, exercise.getCells().get(1).getUserEnteredValueCorrect());
        assertEquals(1, exercise.getCurrentSelectedCellPosition());
    }

    @Test
    public void exercisesOpenAfterThePlayedHelpVideoIsGoneFromTheDevice() throws Exception {
        String tag = new String(Files.readAllBytes(new File(BASE, "188.txt").toPath()), StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(tag).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
        // With a help_video_uri whose file exists in the help folder, the launcher starts
        // FullscreenPlaybackHelp188 instead of MainActivity.
        json.put("help_video_uri", "help.mp4");
        File video = help.newFile("help.mp4");
        new CampaignLauncher().runCampaign(BASE, json, host(), 19, help.getRoot() + File.separator, "", 137);
        assertEquals(FullscreenPlaybackHelp188.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        video.delete();
        // Once the file is deleted, MainActivity built without an intent still opens and hides its
        // video help button.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ib_video_help).getVisibility());
    }
}
