/*
 * Robolectric tests for the slide campaign. Each test starts it through
 * CampaignLauncher.runCampaign with the shared sample page and checks which activity intent comes
 * out, or builds MainActivity or the help video player from that intent and drives it. The tests
 * share the DataHolder singleton and the static MainActivity.pager, so a test that changes
 * DataHolder state sets it up itself or resets it before it ends. Help video records live in a
 * per-test temporary folder.
 */
package com.garriza.campaign110;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class Campaign110Test {
    /**
     * The rule gives each test a new empty folder, so a played_help_video.txt record written by
     * one test is gone by the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private String help;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The trailing separator matters because file names are appended to this path directly, as
        // in help + "help.mp4" below.
        help = temp.newFolder("help").getAbsolutePath() + File.separator;
    }

    /**
     * Runs the launcher on the given campaign JSON and returns the intent it started, or null if
     * it started none; the help path goes in both help arguments.
     */
    private Intent launch(JSONObject campaign) {
        new CampaignLauncher().runCampaign(SamplePage.base(110), campaign, SamplePage.host(), 19, help, help, 137);
        // getNextStartedActivity removes the intent from the shadow's queue, so calling launch
        // twice in one test reads the second launch's intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheSlidesOnTheFirstSlide() throws Exception {
        Intent intent = launch(SamplePage.campaign(110));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // Posted work, such as attaching the pager's fragments, runs only when the main looper is
        // idled, so the assertions below would see a half-built screen without it.
        ShadowLooper.idleMainLooper();
        assertEquals("Slides with audio", ((TextView) activity.findViewById(R.id.tvHead_camp110)).getText().toString());
        assertEquals(0, MainActivity.pager.getCurrentItem());
        assertEquals(2, MainActivity.pager.getAdapter().getCount());
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this looks up the fragment for slide 0.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"));
        // With two slides, the first slide hides Previous and shows Next, and the last slide,
        // checked after the click, hides Next.
        assertEquals(View.GONE, activity.findViewById(R.id.ibPrevious).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibNext).getVisibility());

        activity.findViewById(R.id.ibNext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, MainActivity.pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.ibNext).getVisibility());
        // Tears the activity down so it does not stay alive into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void parserResolvesMediaUnderThePageFolderAndKeepsThePdf() throws Exception {
        JSONObject json = SamplePage.campaign(110);
        json.put("pdf_url", "book.pdf").put("pdf_name", "Book");
        // The parser builds media paths from the base URI held in DataHolder, so it has to be set
        // before parseToArrayList runs.
        DataHolder.getInstance().setBaseUri(SamplePage.base(110));
        CampData campData = Parser.parseToArrayList(json);

        Exercise first = campData.getExercises().get(0);
        assertEquals("file:///" + SamplePage.base(110) + "images/slide1.png", first.getImageUri());
        assertEquals(SamplePage.base(110) + "audio/slide1.mp3", first.getAudioUri());
        // A slide without audio yields null rather than an empty string.
        assertNull(campData.getExercises().get(1).getAudioUri());
        assertNull(campData.getGlobal_audio_uri());
        // The PDF fields end up on DataHolder, not on the returned CampData.
        assertEquals("book.pdf", DataHolder.getInstance().getPdf_url());
        assertEquals("Book", DataHolder.getInstance().getPdf_name());
    }

    @Test
    public void protectedPdfOpensTheViewer() throws Exception {
        // The flag is the string "1", and with it the launcher opens PDFViewerActivity instead of
        // the slides.
        JSONObject json = SamplePage.campaign(110).put("is_pdf_protection", "1");
        assertEquals(PDFViewerActivity.class.getName(), launch(json).getComponent().getClassName());
    }

    @Test
    public void helpVideoPlaysUntilItsCountReachesThree() throws Exception {
        // The help video file is put on disk in the help folder before launching.
        new File(help, "intro.mp4").createNewFile();
        JSONObject json = SamplePage.campaign(110).put("help_video_uri", "intro.mp4");
        // Seeds the played-video record with a count of 2 for intro.mp4. The first launch still
        // plays it and raises the count to 3, and the second launch then goes straight to
        // MainActivity.
        try (FileWriter writer = new FileWriter(new File(help, "played_help_video.txt"))) {
            writer.write("{\"record\":[{\"file_name\":\"intro.mp4\",\"count\":2}]}");
        }

        Intent first = launch(json);
        assertEquals(FullscreenPlaybackHelp110.class.getName(), first.getComponent().getClassName());
        assertEquals(3, CampaignLauncher.readPlayedHelpVideoFileRecord(help)
                .getJSONArray("record").getJSONObject(0).getInt("count"));
        // The parsed campaign is stored even when the help video opens first, so it is available
        // when the player hands over to the slides.
        assertNotNull(DataHolder.getInstance().getCampData());

        assertEquals(MainActivity.class.getName(), launch(json).getComponent().getClassName());
    }

    @Test
    public void helpPlayerOpensTheCampaignWhenSkipped() throws Exception {
        new File(help, "intro.mp4").createNewFile();
        Intent intent = launch(SamplePage.campaign(110).put("help_video_uri", "intro.mp4"));

        FullscreenPlaybackHelp110 player = Robolectric.buildActivity(FullscreenPlaybackHelp110.class, intent).setup().get();
        // Skipping must start MainActivity and also finish the player, as the two assertions below
        // check.
        player.findViewById(R.id.btSkipHelpVideo).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void missingContentShowsTheErrorDialog() {
        // An intent with no campaign data makes MainActivity show the error dialog, identified
        // here by its title string.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_error_title), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void missingContentWithAHelpVideoNotOnDiskShowsTheErrorDialog() {
        VideoHelp110Model model = new VideoHelp110Model();
        // Points the help model at a file that was never created in the temporary folder.
        model.setMoviePath(help + "help.mp4");
        DataHolder.getInstance().setVideoHelp110Model(model);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Clears the model from the singleton again so later tests do not see it.
        DataHolder.getInstance().setVideoHelp110Model(null);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_error_title), shadowOf(dialog).getTitle().toString());
    }

    /**
     * Simulates a leftward fling: a down event at x=300 and an up event at x=20 a hundred
     * milliseconds later, both at y=100, with no move events in between. The looper is then idled
     * so the resulting page change runs.
     */
    private static void swipeLeft(android.view.View pager) {
        long now = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 20, 100, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void swipingPastTheLastSlideOffersToStartAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric
                .buildActivity(MainActivity.class, launch(SamplePage.campaign(110))).setup();
        // Moves to the last of the two slides so that the swipe goes past the end.
        MainActivity.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        swipeLeft(MainActivity.pager);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Answers the start-again dialog with its first button, which brings the pager back to
        // slide 0.
        controller.get().responseOnFirstBtn();
        assertEquals(0, MainActivity.pager.getCurrentItem());
        controller.pause().stop().destroy();
    }
}
