/*
 * Opens ModeDialogFragment with the app's campaignMode strings and checks that picking a row sets
 * the learn or test flag in DataHolderResult and calls the host's communicate() once the prompt
 * audio ends. It also checks that the close button finishes the host. The flags live in a
 * singleton that outlasts each test, so setUp clears them first.
 */
package com.garriza.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.garriza.rebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModeDialogFragmentTest {

    private HostActivity host;
    private ModeDialogFragment dialog;

    @Before
    public void setUp() {
        // Every prompt is a playable 100 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // These flags persist across tests in the singleton, so both are cleared before each test.
        DataHolderResult.getInstance().setLearnMode(false);
        DataHolderResult.getInstance().setTestMode(false);
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ArrayList<String> modes = new ArrayList<>(Arrays.asList(host.getResources().getStringArray(R.array.campaignMode)));
        dialog = ModeDialogFragment.newInstance(modes, true);
        dialog.show(host.getSupportFragmentManager(), "mode");
        // show() commits the fragment asynchronously; idling the main looper attaches its view, so
        // getView() is non-null for the tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view from the adapter and clicks it, so the list's item listener runs just as
     * it would for a tap at that position.
     */
    private void pick(int position) {
        ListView list = dialog.getView().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void choosingTestSetsTestModeAndTellsTheHostWhenThePromptEnds() {
        // 200 ms is longer than the 100 ms intro clip, yet communicate() must still not have been
        // called, because the host is told only after a mode has been picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("the intro prompt alone does not open the exercises", 0, host.communicated);

        // Row 1 is expected to select test mode and row 0 learn mode, following the order of the
        // campaignMode array.
        pick(1);
        assertTrue(DataHolderResult.getInstance().isTestMode());
        assertFalse(DataHolderResult.getInstance().isLearnMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, host.communicated);
    }

    @Test
    public void choosingLearnSetsLearnMode() {
        pick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(DataHolderResult.getInstance().isLearnMode());
        assertFalse(DataHolderResult.getInstance().isTestMode());
        assertEquals(1, host.communicated);
    }

    @Test
    public void closeButtonFinishesTheHost() {
        dialog.getView().findViewById(R.id.ibClose).performClick();
        // A short idle lets the close click's work run before the host is checked for finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(host.isFinishing());
    }
}
