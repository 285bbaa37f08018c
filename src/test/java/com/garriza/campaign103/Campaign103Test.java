/*
 * Runs sample 103 through its launcher and checks its multiple-choice pages. Each page is an
 * ExerciseFragment from the static MainActivity.registeredFragments, holding an option grid whose
 * column count and middle section depend on the question. The tests tap options, then read both
 * the exercise's per-option answer list and the backgrounds of option views freshly made by the
 * grid's adapter. Restart is confirmed through its dialog.
 */
package com.garriza.campaign103;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garriza.rebook.R;
import com.garriza.testing.SamplePage;
import com.garriza.testing.LaunchedSamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign103Test {

    private MainActivity start() throws Exception {
        Activity caller = LaunchedSamplePage.caller();
        new CampaignLauncher().runCampaign(SamplePage.base(103), SamplePage.campaign(103), caller);
        return LaunchedSamplePage.startedActivity(caller, MainActivity.class);
    }

    private static ExerciseFragment page(int i) {
        // The cast holds only because sample 103 registers ExerciseFragment pages.
        return (ExerciseFragment) MainActivity.registeredFragments.get(i);
    }

    private static GridView options(ExerciseFragment page) {
        return page.getView().findViewById(R.id.gvOptions);
    }

    private static void tap(ExerciseFragment page, int option) {
        GridView grid = options(page);
        grid.performItemClick(grid.getAdapter().getView(option, null, grid), option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int colour(ExerciseFragment page, int option) {
        GridView grid = options(page);
        // Asks the adapter for a fresh cell view, so the colour reflects the exercise's current
        // state rather than a stale view. It assumes a ColorDrawable background.
        return ((ColorDrawable) grid.getAdapter().getView(option, null, grid).getBackground()).getColor();
    }

    @Test
    public void launcherShowsTheFirstQuestionWithItsOptionList() throws Exception {
        start();
        ExerciseFragment page = page(0);
        assertEquals("Which animal can fly?", ((TextView) page.getView().findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(3, options(page).getAdapter().getCount());
        assertEquals(1, options(page).getNumColumns());
        // This question has three options in one column and no image, so the middle section is
        // gone.
        assertEquals(View.GONE, page.getView().findViewById(R.id.llMid).getVisibility());
    }

    @Test
    public void tappedOptionsAreMarkedAndRestartClearsThem() throws Exception {
        MainActivity activity = start();
        ExerciseFragment page = page(0);
        tap(page, 0);
        tap(page, 1);
        // The answer list keeps one entry per option, and every tap stays marked. Option 0 was
        // judged incorrect, option 1 correct, and the untouched option 2 stays empty.
        assertEquals(Arrays.asList("incorrect", "correct", ""), page.exercise.getUserAnswer());
        assertEquals(activity.getColor(R.color.camp103_option_correct_bg), colour(page, 1));
        assertEquals(activity.getColor(R.color.camp103_option_incorrect_bg), colour(page, 0));

        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        // Confirmed restart resets every entry to the empty string and the option's colour to the
        // plain background.
        assertEquals(Arrays.asList("", "", ""), page.exercise.getUserAnswer());
        assertEquals(activity.getColor(R.color.camp103_option_bg), colour(page, 1));
    }

    @Test
    public void aQuestionWithImageAndSeveralRightOptionsInAGrid() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.ibRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExerciseFragment page = page(1);
        // The second question has an image, so the middle section shows and the options sit in
        // three columns.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.llMid).getVisibility());
        assertEquals(3, options(page).getNumColumns());
        tap(page, 2);
        tap(page, 1);
        // Taps are stored per option regardless of order: option 2 was tapped first and is
        // correct, option 1 second and incorrect.
        assertEquals(Arrays.asList("", "incorrect", "correct"), page.exercise.getUserAnswer());
    }
}
