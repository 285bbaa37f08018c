/*
 * Robolectric tests for the chapter reader campaign. Most tests launch the sample page through
 * CampaignLauncher, build MainActivity from the resulting intent, and then read chapters through
 * the static MainActivity.registeredFragments and MainActivity.mPager. Parser tests set the base
 * URI on the DataHolder singleton first, because media paths are resolved against it. The intro
 * video test follows the hand-off from MainActivity to VideoviewActivity and the finished flag
 * that the player sets on DataHolder.
 */
package com.garriza.campaign114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garriza.rebook.R;
import com.garriza.testing.SamplePage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Campaign114Test {

    @Before
    public void setUp() {
        // Gives every media source a shadow duration of 1000 ms and no preparation delay, so audio
        // and video players can prepare during the tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private Intent launch(JSONObject campaign) {
        Application app = RuntimeEnvironment.getApplication();
        // The help path sits in the app cache directory; this test class never creates files
        // there.
        String help = app.getCacheDir().getAbsolutePath() + "/help/";
        new CampaignLauncher().runCampaign(SamplePage.base(114), campaign, SamplePage.host(), 19, help, help, 137);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheFirstChapter() throws Exception {
        Intent intent = launch(SamplePage.campaign(114));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("Our chapters", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        ChapterFragment first = (ChapterFragment) MainActivity.registeredFragments.get(0);
        TextView text = first.getView().findViewById(R.id.tvContentText);
        assertEquals("Apples grow on trees.", text.getText().toString());
        // On the first chapter the left-swipe hint is invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivLeftSwipe).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void tapOnTheCircleHeadingTurnsToTheNextChapterWhenTapTypeIsSwipe() throws Exception {
        ActivityController<MainActivity> controller = Robolectric
                .buildActivity(MainActivity.class, launch(SamplePage.campaign(114))).setup();
        ShadowLooper.idleMainLooper();
        ChapterFragment first = (ChapterFragment) MainActivity.registeredFragments.get(0);
        // The sample page's tap type is swipe, so tapping the circular heading moves the pager to
        // chapter 1.
        first.getView().findViewById(R.id.ll_Circle_Heading).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, MainActivity.mPager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void parserFillsDefaultsAndResolvesMediaUnderThePage() throws Exception {
        DataHolder.getInstance().setBaseUri(SamplePage.base(114));
        JSONObject json = SamplePage.campaign(114);
        // Without tap_type the parser stores an empty string in DataHolder.
        json.remove("tap_type");
        CampaignContent content = JSONParser.parseCampaignContent(json);

        assertEquals("", DataHolder.getInstance().getTap_type());
        assertNull(content.getVideo_uri());
        ChapterContent first = content.getChapterContents().get(0);
        assertEquals("file:///" + SamplePage.base(114) + "images/chapter1.png", first.getContent_img_uri());
        assertEquals(SamplePage.base(114) + "audio/chapter1.mp3", first.getContent_mp3_uri());
        ChapterContent second = content.getChapterContents().get(1);
        // A chapter missing these fields gets empty strings for image and heading but null for
        // audio.
        assertEquals("", second.getContent_img_uri());
        assertEquals("", second.getHeadingTitle());
        assertNull(second.getContent_mp3_uri());
    }

    @Test
    public void aCampaignWithoutChaptersOpensWithoutCrashing() throws Exception {
        // An empty chapter array must still give a running activity, with an empty contents list.
        Intent intent = launch(SamplePage.campaign(114).put("chapter_contents", new org.json.JSONArray()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(0, controller.get().contents.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void introVideoOpensOverTheChaptersAndKeepsItsPlace() throws Exception {
        Intent intent = launch(SamplePage.campaign(114).put("video_uri", "intro.mp4"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // MainActivity starts the intro video itself during setup, so the intent is taken from the
        // activity's shadow rather than the application's.
        Intent video = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoviewActivity.class.getName(), video.getComponent().getClassName());
        // The video extra is the base folder joined directly with the file name from the JSON.
        assertEquals(SamplePage.base(114) + "intro.mp4", video.getStringExtra(MainActivity.VIDEO_URI));

        // Clears the flag first so the assertion below shows that the skip button sets it.
        DataHolder.getInstance().setFinished(false);
        ActivityController<VideoviewActivity> player = Robolectric.buildActivity(VideoviewActivity.class, video).setup();
        player.get().findViewById(R.id.btSkipHelpVideo).performClick();
        assertTrue(DataHolder.getInstance().isFinished());
        assertTrue(player.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * Simulates a leftward fling from x=300 to x=20 at y=100 within 100 ms, with no move events
     * between, then idles the looper so the page change runs.
     */
    private static void swipeLeft(android.view.View pager) {
        long now = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 20, 100, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void swipingPastTheLastChapterOffersToStartAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric
                .buildActivity(MainActivity.class, launch(SamplePage.campaign(114))).setup();
        // Moves to the last of the two chapters so the swipe goes past the end.
        MainActivity.mPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        swipeLeft(MainActivity.mPager);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Answers the start-again dialog with its first button, which returns the pager to chapter
        // 0.
        controller.get().responseOnFirstBtn();
        assertEquals(0, MainActivity.mPager.getCurrentItem());
        controller.pause().stop().destroy();
    }
}
