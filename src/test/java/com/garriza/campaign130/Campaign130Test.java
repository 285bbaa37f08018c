/*
 * Robolectric tests for campaign 130, where pictures are dragged onto one box per row. start runs
 * the sample campaign through CampaignLauncher with the SamplePage helpers and builds MainActivity
 * from the started intent. Row state is read from the CampData in the activity's own intent (page,
 * then row), and drops are faked by sending a built DragEvent straight to a box view.
 */
package com.garriza.campaign130;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.garriza.testing.SamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class Campaign130Test {

    private MainActivity start() throws Exception {
        new CampaignLauncher().runCampaign(SamplePage.base(130), SamplePage.campaign(130), SamplePage.host());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SamplePage.idle();
        return activity;
    }

    private static View page(int index) {
        // Reads the static fragment registry, so it only sees pages the current activity has
        // created.
        return MainActivity.registeredFragments.get(index).getView();
    }

    private static Exercise row(MainActivity activity, int page, int row) {
        // The CampData is read under the key "camp_data" each time it is called, so values from
        // after a drop or a reset are seen.
        return activity.getIntent().<CampData>getParcelableExtra("camp_data").getExercise().get(page).getExercises().get(row);
    }

    /**
     * Drops the given left picture on the given box, as the end of a drag does.
     */
    private static void drop(View picture, View box) throws Exception {
        // DragEvent.obtain is not public, so it is found by reflection: the first overload named
        // obtain that takes more than one parameter is used.
        for (Method method : DragEvent.class.getDeclaredMethods()) {
            if (method.getName().equals("obtain") && method.getParameterCount() > 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                boolean action = true;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == int.class) {
                        // Only the first int parameter is the action, ACTION_DROP; every later int
                        // gets 0.
                        args[i] = action ? DragEvent.ACTION_DROP : 0;
                        action = false;
                    } else if (types[i] == float.class) {
                        args[i] = 0f;
                    } else if (types[i] == boolean.class) {
                        args[i] = true;
                    } else if (types[i] == Object.class) {
                        // The dragged picture is passed as each Object parameter, as the drop's
                        // local state; parameters of other types stay null.
                        args[i] = picture;
                    }
                }
                method.setAccessible(true);
                // Dispatching on the box runs its drag listener as at the end of a real drag, and
                // idling then runs whatever the drop posted.
                box.dispatchDragEvent((DragEvent) method.invoke(null, args));
                SamplePage.idle();
                return;
            }
        }
        // Reached only if no matching obtain overload exists.
        throw new IllegalStateException("no DragEvent.obtain");
    }

    @Test
    public void launcherOpensTheFirstPageWithABoxPerRow() throws Exception {
        start();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ivBox1).getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ivBox2).getVisibility());
        // The first page has two rows, so only the first two boxes are shown.
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.ivBox3).getVisibility());
        assertEquals("cat", page(0).findViewById(R.id.ivletter1).getContentDescription().toString());
        assertEquals("dog", page(0).findViewById(R.id.ivletter2).getContentDescription().toString());
    }

    @Test
    public void aDropIsJudgedAgainstTheRowsAnswer() throws Exception {
        MainActivity activity = start();
        ((ImageView) page(0).findViewById(R.id.ivletter1)).setImageResource(R.drawable.correct_answer_bg);
        drop(page(0).findViewById(R.id.ivletter1), page(0).findViewById(R.id.ivBox1));
        assertEquals("cat", row(activity, 0, 0).getUserAnswer());
        assertEquals(0, row(activity, 0, 0).getDragItemIndex());
        // Cat dropped on row 0 is right, so the box shows the picture.
        assertNotNull(((ImageView) page(0).findViewById(R.id.ivBox1)).getDrawable());

        drop(page(0).findViewById(R.id.ivletter1), page(0).findViewById(R.id.ivBox2));
        assertEquals("cat", row(activity, 0, 1).getUserAnswer());
        assertEquals(1, row(activity, 0, 1).getTargetIndex());
        // The same picture dropped on row 1 is still stored as that row's answer with its target
        // index, but the box stays empty because it is the wrong picture.
        assertNull(((ImageView) page(0).findViewById(R.id.ivBox2)).getDrawable());
    }

    @Test
    public void restartEmptiesTheBoxes() throws Exception {
        MainActivity activity = start();
        ((ImageView) page(0).findViewById(R.id.ivletter2)).setImageResource(R.drawable.correct_answer_bg);
        drop(page(0).findViewById(R.id.ivletter2), page(0).findViewById(R.id.ivBox2));

        SamplePage.clickActionBarButton(activity, R.id.btn_action_reset_page);
        activity.dialogResponseOnYes();
        SamplePage.idle();

        assertEquals("", row(activity, 0, 1).getUserAnswer());
        // Reset clears the stored answer to an empty string and sets the target index back to -1.
        assertEquals(-1, row(activity, 0, 1).getTargetIndex());
        assertNull(((ImageView) page(0).findViewById(R.id.ivBox2)).getDrawable());
    }
}
