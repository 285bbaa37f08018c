/*
 * Exercises the campaign 176 page, where the user drags one option from a list into an answer box,
 * under Robolectric. start launches the sample page, sets the mode in DataHolderResult, calls
 * communicate and, in test mode, accepts the difficulty dialog. page then finds the
 * ExerciseFragment that holds a given Exercise from the intent's camp_data extra. drag
 * long-presses an option and dispatches a drop built by dropEvent onto tvAnswer. The tests cover
 * the opening page, the help button when a help video is stored under its MD5 name, answer and
 * solution by drop, reset, test-mode scoring and the timer.
 */
package com.garriza.campaign176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.testing.SamplePage;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign176Test {

    /**
     * Starts the sample page through the launcher and settles the mode as the mode dialog does
     * (a test first asks for the difficulty: Done).
     */
    private MainActivity start(boolean learn) throws Exception {
        SamplePage.clearResultScreenFlags();
        new CampaignLauncher().runCampaign(SamplePage.base(176), SamplePage.campaign(176),
                SamplePage.host(), 137, 137, SamplePage.helpDir(), SamplePage.helpDir());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        DataHolderResult.getInstance().setLearnMode(learn);
        DataHolderResult.getInstance().setTestMode(!learn);
        activity.communicate();
        SamplePage.idle();
        // Test mode shows a difficulty dialog after communicate; pressing its positive button with
        // no choice leaves easy.
        if (!learn) {
            SamplePage.pressPositiveButtonOfLatestDialog();
        }
        return activity;
    }

    private ExerciseFragment page(MainActivity activity, int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Compares by reference, so a fragment matches only if it holds the very Exercise
            // object the intent extra returns for that index; with no match the method returns
            // null.
            if (fragment instanceof ExerciseFragment && ((ExerciseFragment) fragment).exercise == exercise(activity, index)) {
                return (ExerciseFragment) fragment;
            }
        }
        return null;
    }

    private Exercise exercise(MainActivity activity, int index) {
        // Reads camp_data from the intent on each call rather than using a field of the activity.
        CampaignContent content = activity.getIntent().getParcelableExtra("camp_data");
        return content.getExercises().get(index);
    }

    /**
     * Long-presses an option row, as the user starts a drag, and drops it on the answer box.
     */
    private void drag(ExerciseFragment page, int option) throws Exception {
        RecyclerView options = page.getView().findViewById(R.id.rvExercise);
        SamplePage.relayout(options);
        options.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.tvOption176).performLongClick();
        // The answer box receives an ACTION_DROP event through dispatchDragEvent, and idling then
        // lets any work it posted run.
        page.getView().findViewById(R.id.tvAnswer).dispatchDragEvent(dropEvent());
        SamplePage.idle();
    }

    private static DragEvent dropEvent() throws Exception {
        // obtain is looked up by reflection and may be private, hence setAccessible. The first
        // overload with more than one parameter, in getDeclaredMethods order, is the one used.
        for (Method method : DragEvent.class.getDeclaredMethods()) {
            if (method.getName().equals("obtain") && method.getParameterCount() > 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == int.class) {
                        // The first parameter is taken as the action and set to ACTION_DROP; other
                        // ints are 0, floats 0, booleans true, and object parameters stay null.
                        args[i] = i == 0 ? DragEvent.ACTION_DROP : 0;
                    } else if (types[i] == float.class) {
                        args[i] = 0f;
                    } else if (types[i] == boolean.class) {
                        args[i] = true;
                    }
                }
                method.setAccessible(true);
                return (DragEvent) method.invoke(null, args);
            }
        }
        // Reached when DragEvent declares no obtain overload with more than one parameter.
        throw new IllegalStateException("no DragEvent.obtain");
    }

    @Test
    public void launcherOpensTheFirstExercise() throws Exception {
        MainActivity activity = start(true);
        View page = page(activity, 0).getView();
        assertEquals("Drag the right answer into the box.", ((TextView) page.findViewById(R.id.tvCamp176ExerciseHeading)).getText().toString());
        assertEquals("Which animal gives milk?", ((TextView) page.findViewById(R.id.tvQuestion)).getText().toString());
        RecyclerView options = page.findViewById(R.id.rvExercise);
        SamplePage.relayout(options);
        assertEquals("Cat", ((TextView) options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOption176)).getText().toString());
    }

    @Test
    public void helpButtonShowsForAHelpVideoStoredAgainUnderItsMd5Name() throws Exception {
        SamplePage.clearResultScreenFlags();
        String help = SamplePage.helpDir();
        new File(help + "help.mp4").createNewFile();
        // A record with count 3 for help.mp4 is written into the help folder before launch.
        try (FileWriter writer = new FileWriter(help + "played_help_video.txt")) {
            writer.write("{\"record\":[{\"file_name\":\"help.mp4\",\"count\":3}]}");
        }
        new CampaignLauncher().runCampaign(SamplePage.base(176), SamplePage.campaign(176).put("help_video_uri", "help.mp4"),
                SamplePage.host(), 137, 137, help, help);
        Intent intent = SamplePage.nextStartedActivity();
        // The video is kept once more as a download stores it before the exercises open.
        new File(help + "help.mp4").renameTo(new File(help + CommonAndroidUtilities.md5("help.mp4") + ".pdf"));

        // MainActivity is built only after the rename, so the help button's visibility reflects
        // the file under its MD5 name.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_video_help).getVisibility());
    }

    @Test
    public void droppedOptionIsTheAnswerAndOnlyTheRightOneOffersTheSolution() throws Exception {
        MainActivity activity = start(true);
        ExerciseFragment first = page(activity, 0);
        View solution = first.getView().findViewById(R.id.btn_Solution);

        drag(first, 0);
        // Dropping option 0 stores index 0, shows Cat in the box and keeps the solution hidden.
        // Dropping option 1 then replaces the answer and shows the solution, so option 1 is the
        // right one.
        assertEquals(0, first.exercise.getUserAnswers());
        assertEquals("Cat", ((TextView) first.getView().findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals(View.GONE, solution.getVisibility());

        drag(first, 1);
        assertEquals(1, first.exercise.getUserAnswers());
        assertEquals(View.VISIBLE, solution.getVisibility());
    }

    @Test
    public void restartClearsTheAnswers() throws Exception {
        MainActivity activity = start(true);
        drag(page(activity, 0), 1);

        SamplePage.clickActionBarButton(activity, R.id.btn_action_reset_page);
        activity.dialogResponseOnYes();
        // Idled after the reset before the model and the answer box are read.
        SamplePage.idle();

        // -1 is the empty answer, and the box text goes back to the empty string.
        assertEquals(-1, exercise(activity, 0).getUserAnswers());
        assertEquals("", ((TextView) page(activity, 0).getView().findViewById(R.id.tvAnswer)).getText().toString());
    }

    @Test
    public void testScoresEachPageOnceAllAreAnswered() throws Exception {
        MainActivity activity = start(false);
        drag(page(activity, 0), 1);

        // Only page 0 has an answer, so check starts no activity.
        activity.findViewById(R.id.btCheck).performClick();
        assertNull(SamplePage.nextStartedActivity());

        drag(page(activity, 1), 1);
        activity.findViewById(R.id.btCheck).performClick();
        Intent results = SamplePage.nextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = (Result) results.getSerializableExtra("result");
        // One score per page: option 1 is right on page 0 and wrong on page 1, giving [1, 0].
        assertEquals(Arrays.asList(1, 0), result.getUserAnswers());
    }

    @Test
    public void testTimeRunsPerExerciseAndScaledByDifficulty() throws Exception {
        MainActivity activity = start(false);
        // Done without a choice means easy: 2 exercises x 30 s x 3
        TextView timer = activity.findViewById(R.id.tv_timerr);
        // 2 x 30 x 3 = 180 s, shown as 03:00, or 02:59 if the clock has already ticked.
        assertTrue(timer.getText().toString().matches("03:00|02:59"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 s the countdown reads 02:00, or 01:59 when the earlier tick had already
        // happened.
        assertTrue(timer.getText().toString().matches("02:00|01:59"));
    }
}
