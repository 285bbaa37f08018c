/*
 * Tests campaign 186, where each question page lists rows whose answers are picked in a spinner.
 * The helpers start the activity from the launcher's intent and read pages from MainActivity's
 * static registeredFragments. They lay out a page's row list before reading a row. An answer is
 * picked by calling the spinner's selection listener with the item's index, and the check button
 * then colours each row by its result.
 */
package com.garriza.campaign186;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign158.SpinnerAsOnDevice;
import com.garriza.campaign186.Model.CampData;
import com.garriza.testing.SamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Runs with the spinner shadow of the campaign 158 tests: Robolectric keeps the shadow it first
 * gave the Spinner class for the test classes after it, so both classes must ask for the same one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpinnerAsOnDevice.class, SpinnerAsOnDevice.OnSpinner.class})
public class Campaign186Test {

    private MainActivity start() throws Exception {
        // This campaign's launcher needs only the page folder, the campaign JSON and the starting
        // screen.
        new CampaignLauncher().runCampaign(SamplePage.base(186), SamplePage.campaign(186), SamplePage.host());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SamplePage.idle();
        return activity;
    }

    private static RecyclerView rows(int page) {
        // registeredFragments is static and keyed by page position; the relayout gives rows
        // holders, because findViewHolderForAdapterPosition returns null before layout.
        RecyclerView rows = MainActivity.registeredFragments.get(page).getView().findViewById(R.id.rv_options);
        SamplePage.relayout(rows);
        return rows;
    }

    private static View row(RecyclerView rows, int index) {
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Picks an answer in a row's choice, as the user does.
     */
    private static void choose(int row, String answer) {
        // Finds the spinner in a row of page 0 and searches its adapter for the answer text. The
        // listener is then called with that index, as a user's pick would reach it. An answer that
        // matches no item throws IllegalArgumentException.
        Spinner spinner = row(rows(0), row).findViewById(R.id.sp_answer);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (answer.equals(spinner.getAdapter().getItem(i))) {
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        throw new IllegalArgumentException(answer);
    }

    @Test
    public void launcherOpensTheFirstQuestionWithItsRows() throws Exception {
        start();
        View page = MainActivity.registeredFragments.get(0).getView();
        assertEquals("Choose the right answer for each row.", ((TextView) page.findViewById(R.id.tv_about_exercise)).getText().toString());
        assertEquals("Where do they live?", ((TextView) page.findViewById(R.id.tv_question_text)).getText().toString());
        RecyclerView rows = rows(0);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("bird", ((TextView) row(rows, 0).findViewById(R.id.tv_sub_question)).getText().toString());
        assertEquals("bee", ((TextView) row(rows, 1).findViewById(R.id.tv_sub_question)).getText().toString());
    }

    @Test
    public void checkButtonMarksEachRowOfThePageOnScreen() throws Exception {
        MainActivity activity = start();
        // "nest" is the right answer for bird and "den" a wrong one for bee, so check must colour
        // the two rows differently.
        choose(0, "nest");
        choose(1, "den");
        activity.findViewById(R.id.btCheck).performClick();
        RecyclerView rows = rows(0);

        int right = activity.getResources().getColor(R.color.camp186_right_row);
        int wrong = activity.getResources().getColor(R.color.camp186_wrong_row);
        assertEquals(right, ((ColorDrawable) row(rows, 0).getBackground()).getColor());
        assertEquals(wrong, ((ColorDrawable) row(rows, 1).getBackground()).getColor());

        // Changing a row's answer after a check puts that row back to the plain background; the
        // rows are looked up again because the list rebinds them.
        choose(1, "hive");
        rows = rows(0);
        assertEquals(activity.getResources().getColor(R.color.camp186_row_background), ((ColorDrawable) row(rows, 1).getBackground()).getColor());
    }

    @Test
    public void aQuestionWithoutChoicesOffersItsRowsAnswers() throws Exception {
        MainActivity activity = start();
        CampData campData = activity.getIntent().getParcelableExtra("camp_data");
        // The second row's question has no choices of its own in the sample; the parcelled data
        // offers it the rows' answers "grass" and "fish".
        assertEquals(Arrays.asList("grass", "fish"), campData.getSubQuestions().get(1).getOptions());
    }
}
