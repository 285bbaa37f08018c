/*
 * Robolectric tests for campaign 137, a colour-mixing exercise in which colours dragged into two
 * boxes show their mix. start runs the sample campaign through CampaignLauncher with a help folder
 * under the app cache, takes the started intent from the application's shadow and builds
 * MainActivityColor. Each test ends by pausing, stopping and destroying the activity through its
 * controller.
 */
package com.garriza.campaign137;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garriza.rebook.R;
import com.garriza.testing.SamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Campaign137Test {

    private ActivityController<MainActivityColor> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String help = app.getCacheDir().getAbsolutePath() + "/help/";
        // The same help path is passed twice.
        new CampaignLauncher().runCampaign(SamplePage.base(137), SamplePage.campaign(137), SamplePage.host(), 19, help, help, 137);
        // The started activity is looked up on the application's shadow, not on the host
        // activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityColor.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivityColor> controller = Robolectric.buildActivity(MainActivityColor.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void drop(View box, int colourIndex) {
        ImageView dragged = new ImageView(box.getContext());
        // The box is expected to read which colour was dropped from the dragged view's content
        // description, so a new ImageView with only that description is enough.
        dragged.setContentDescription(String.valueOf(colourIndex));
        box.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, dragged, null, null, null, null, false));
    }

    @Test
    public void launcherOpensTheFirstExerciseWithItsColours() throws Exception {
        ActivityController<MainActivityColor> controller = start();
        MainActivityColor activity = controller.get();
        assertEquals("Drag two colours into the boxes", ((TextView) activity.findViewById(R.id.tvHeading)).getText().toString());
        View page = MainActivityColor.registeredFragments.get(0).getView();
        assertEquals(4, ((GridView) page.findViewById(R.id.gvQuestion)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.llResult137).getVisibility());
        // The left arrow is gone on the first exercise, since there is no earlier page.
        assertEquals(View.GONE, activity.findViewById(R.id.ibLeft).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void twoDroppedColoursShowTheirMixUntilReset() throws Exception {
        ActivityController<MainActivityColor> controller = start();
        View page = MainActivityColor.registeredFragments.get(0).getView();
        drop(page.findViewById(R.id.ivBox1), 0);
        // One colour alone does not show the result panel; it appears only when both boxes are
        // filled.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.llResult137).getVisibility());
        drop(page.findViewById(R.id.ivBox2), 1);

        assertEquals(View.VISIBLE, page.findViewById(R.id.llResult137).getVisibility());
        // Colours 0 and 1 are expected to mix to rgb(127, 0, 127).
        assertEquals(Color.rgb(127, 0, 127), ((ColorDrawable) page.findViewById(R.id.ivResult).getBackground()).getColor());

        controller.get().resetExercise();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.llResult137).getVisibility());
        // Reset hides the result panel again and removes the colour stored on the box.
        assertNull(page.findViewById(R.id.ivBox1).getContentDescription());
        controller.pause().stop().destroy();
    }
}
