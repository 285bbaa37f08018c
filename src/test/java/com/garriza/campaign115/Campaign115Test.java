/*
 * Robolectric tests for the multiple-choice campaign, where a choice fills a page's answer box.
 * One GridView of options sits on the activity, not on the pages, and is refilled for the current
 * page. The tests read pages from the static MainActivity.registeredFragments. They check each
 * recorded answer on the Exercise list taken from the activity's "camp_data" intent extra.
 */
package com.garriza.campaign115;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garriza.testing.SamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Campaign115Test {

    private MainActivity start() throws Exception {
        // This launcher overload takes only the base folder, the campaign JSON and the host.
        new CampaignLauncher().runCampaign(SamplePage.base(115), SamplePage.campaign(115), SamplePage.host());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SamplePage.idle();
        return activity;
    }

    private View page(int index) {
        return MainActivity.registeredFragments.get(index).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void choose(MainActivity activity, int position) {
        GridView options = activity.findViewById(R.id.gvOptions);
        // Clicks an option by passing performItemClick a view built by the adapter, with the
        // position used as both position and id.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    @Test
    public void launcherOpensTheFirstExerciseWithItsChoices() throws Exception {
        MainActivity activity = start();
        assertEquals("What colour is the picture?", text(page(0), R.id.tvQuestion));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ivQuestion).getVisibility());
        GridView options = activity.findViewById(R.id.gvOptions);
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("Green", text(options.getAdapter().getView(0, null, options), R.id.tvOption));
    }

    @Test
    public void aChoiceFillsTheAnswerBoxAndIsChecked() throws Exception {
        MainActivity activity = start();
        choose(activity, 0);
        assertEquals("Green", text(page(0), R.id.tvAnswer));
        // In the first exercise Green is wrong and Purple is right; a second choice replaces the
        // first in both the answer box and the recorded answer.
        assertEquals("incorrect", exerciseOf(activity, 0).getUserAnswer());
        choose(activity, 1);
        assertEquals("Purple", text(page(0), R.id.tvAnswer));
        assertEquals("correct", exerciseOf(activity, 0).getUserAnswer());
    }

    private static Exercise exerciseOf(MainActivity activity, int index) {
        // Reads the exercise from the activity's "camp_data" parcelable extra, where the
        // assertions check the recorded answer.
        return activity.getIntent().<CampData>getParcelableExtra("camp_data").getExercises().get(index);
    }

    @Test
    public void aQuestionWithoutPictureGivesThePagerLessRoom() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.ibRight).performClick();
        SamplePage.idle();
        // A page without a picture gives the pager a layout weight of 0.3, against 0.4 with a
        // picture, and this page has two options.
        assertEquals(0.3f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.viewPager).getLayoutParams()).weight, 0.001f);
        assertEquals(2, ((GridView) activity.findViewById(R.id.gvOptions)).getAdapter().getCount());
        assertEquals(View.GONE, page(1).findViewById(R.id.ivQuestion).getVisibility());

        activity.findViewById(R.id.ibLeft).performClick();
        SamplePage.idle();
        assertEquals(0.4f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.viewPager).getLayoutParams()).weight, 0.001f);
    }

    @Test
    public void restartClearsTheAnswers() throws Exception {
        MainActivity activity = start();
        choose(activity, 1);
        SamplePage.clickActionBarButton(activity, R.id.btn_action_reset_page);
        activity.dialogResponseOnYes();
        SamplePage.idle();
        // A confirmed reset empties both the answer box and the recorded answer.
        assertEquals("", text(page(0), R.id.tvAnswer));
        assertEquals("", exerciseOf(activity, 0).getUserAnswer());
    }
}
