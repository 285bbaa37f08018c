/*
 * These tests cover the campaign 195 worked-solution page, where a question reveals its answer
 * steps one at a time, either by button or on timers. setUp copies the sample page into a
 * temporary folder and runs the launcher. It then builds MainActivity from the started intent and
 * keeps the first page's view for every test. The idle helper advances main looper time so that
 * timed reveals run.
 */
package com.garriza.campaign195;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.testing.SamplePageCopy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Campaign195Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private View page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The tests work on a copy of the page in a temporary folder, which is removed after each
        // test.
        String base = SamplePageCopy.copyTo("195", tmp.newFolder("page"));
        new CampaignLauncher().runCampaign(base, SamplePageCopy.campaign("195"), host, 137);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // One second of looper time lets the posted setup run so that the first fragment's view
        // exists.
        idle(1);
        page = MainActivity.registeredFragments.get(0).getView();
    }

    private void idle(int seconds) {
        // idle(0) runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private RecyclerView steps() {
        return page.findViewById(R.id.rv_steps_answer);
    }

    @Test
    public void launcherOpensTheFirstQuestionWithItsFirstStep() {
        String texts = SamplePageCopy.texts(page);
        assertTrue(texts, texts.contains("What is 12 + 7?"));
        assertTrue(texts, texts.contains("Start with 12."));
        // At first only the first step is listed.
        assertEquals(1, steps().getAdapter().getItemCount());
    }

    @Test
    public void nextStepRevealsOneStepAndDisappearsOnTheLast() {
        for (int shown = 1; shown < 3; shown++) {
            // Each shown step's own next button reveals the following step. Two clicks reach all
            // three steps of this question.
            steps().getChildAt(shown - 1).findViewById(R.id.btn_next_step).performClick();
            idle(0);
            assertEquals(shown + 1, steps().getAdapter().getItemCount());
        }
        // Once the last step is shown, no item shows its next button.
        for (int i = 0; i < steps().getChildCount(); i++) {
            assertEquals(View.GONE, steps().getChildAt(i).findViewById(R.id.btn_next_step).getVisibility());
        }
    }

    @Test
    public void autoPlayRevealsTheStepsOnTheirTimers() {
        page.findViewById(R.id.iv_auto_play).performClick();
        // The count is checked at 1, 3 and 5 seconds after the tap and reads 1, 2 and 3.
        idle(1);
        assertEquals(1, steps().getAdapter().getItemCount());
        idle(2);
        assertEquals(2, steps().getAdapter().getItemCount());
        idle(2);
        assertEquals(3, steps().getAdapter().getItemCount());
    }

    @Test
    public void autoPlayEndsQuietlyWhenNextRevealedTheLastStepFirst() {
        page.findViewById(R.id.iv_auto_play).performClick();
        for (int shown = 1; shown < 3; shown++) {
            steps().getChildAt(shown - 1).findViewById(R.id.btn_next_step).performClick();
            idle(0);
        }
        // Running the pending timers after all three steps are shown leaves the count at three and
        // raises nothing.
        idle(5);
        assertEquals(3, steps().getAdapter().getItemCount());
    }

    @Test
    public void solutionVideoButtonPlaysTheAnswersVideo() {
        // setUp's start of MainActivity is still on the queue, so it is cleared before the click.
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.ivAnswerReplay_Video).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenPlayback.class.getName(), intent.getComponent().getClassName());
    }
}
