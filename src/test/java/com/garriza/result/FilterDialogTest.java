/*
 * Shows FilterDialog over a HostActivity and checks which host callbacks, started intents and
 * static flag each button produces, both in the plain yes/no form and in the unanswered-questions
 * form. setUp clears the static FLAG and gives every media source a short clip, so the dialog's
 * audio prompt can be prepared under Robolectric.
 */
package com.garriza.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garriza.rebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    private HostActivity host;

    @Before
    public void setUp() {
        // FLAG is static and the results path sets it, so it is cleared before each test to keep
        // the tests independent.
        FilterDialog.FLAG = false;
        // Every data source reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void confirmationYesGoesToTheHostAndNoClosesTheDialog() {
        // In this form, Yes only calls the host's dialogResponseOnYes and leaves the dialog open
        // for the host to close. No calls dialogResponseOnNo and dismisses the dialog itself.
        FilterDialog dialog = new FilterDialog(host, "Restart", "Start again?", true, DataHolderResult.PlayDialogAudio.playReStartAudio);
        dialog.show();
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        assertEquals(1, host.yes);
        assertTrue("the host dismisses it", dialog.isShowing());

        dialog.findViewById(R.id.btn_dialog_no).performClick();
        assertEquals(1, host.no);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void questionsLeftTellsTheCountAndOnYesOpensTheResults() {
        Result result = new Result();
        result.setQuestions(new ArrayList<>(Arrays.asList("", "", "")));
        result.setUserAnswers(new ArrayList<>(Arrays.asList(1, -1, -1)));
        // The last two arguments supply the totals directly: 3 questions, 2 unanswered, which
        // gives the "2 of 3" message.
        FilterDialog dialog = new FilterDialog(host, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, 3, 2);
        dialog.show();
        assertEquals("2 of 3 questions are not attempted. Do you want to see your result?",
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());

        // Yes starts ResultActivity with the Result under the "result" extra, sets FLAG, calls
        // updateResource once and closes the dialog.
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(1, -1, -1), ((Result) started.getSerializableExtra("result")).getUserAnswers());
        assertTrue(FilterDialog.FLAG);
        assertEquals(1, host.resourceUpdated);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void questionsLeftCountsTheUnansweredWhenNotGiven() {
        Result result = new Result();
        result.setUserAnswers(new ArrayList<>(Arrays.asList(0, -1, 1, -1)));
        // Without explicit counts, the dialog counts the -1 answers itself: in [0, -1, 1, -1] that
        // is 2. The message then leaves out the "of N" part.
        FilterDialog dialog = new FilterDialog(host, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
        assertEquals("2 questions are not attempted. Do you want to see your result?",
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // In this form, No neither calls the host's no callback nor sets FLAG.
        dialog.findViewById(R.id.btn_dialog_no).performClick();
        assertEquals("No in the result form leaves the host alone", 0, host.no);
        assertFalse(FilterDialog.FLAG);
    }
}
