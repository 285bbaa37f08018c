/*
 * Robolectric tests for the picture campaign with colour picking and audio. start() launches a
 * campaign JSON through CampaignLauncher, checks that MainCampaign1140Activity opened, builds it,
 * and idles the looper. Tests then use the static pager, the DataHolder singleton for the picked
 * colour, and the AudioPayingCamp1140 singleton for playback position. A campaign can use one
 * shared audio file, with each page playing its own start-to-stop segment.
 */
package com.garriza.campaign1140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.parser.Parser;
import com.garriza.campaign1140.utils.AudioPayingCamp1140;
import com.garriza.campaign1140.utils.ColorDialog;
import com.garriza.campaign1140.view.activity.MainCampaign1140Activity;
import com.garriza.rebook.R;
import com.garriza.testing.SamplePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Campaign1140Test {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every media source gets a 1000 ms duration unless a test sets another provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private ActivityController<MainCampaign1140Activity> start() throws Exception {
        return start(SamplePage.campaign(1140));
    }

    private ActivityController<MainCampaign1140Activity> start(org.json.JSONObject campaign) throws Exception {
        String help = app.getCacheDir().getAbsolutePath() + "/help/";
        new CampaignLauncher().runCampaign(SamplePage.base(1140), campaign, SamplePage.host(), 19, help, help, 137);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainCampaign1140Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainCampaign1140Activity> controller = Robolectric.buildActivity(MainCampaign1140Activity.class, intent).setup();
        // Lets posted startup work, such as page creation and audio start, run before the
        // controller is returned.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void launcherOpensTheFirstPictureWithItsAudio() throws Exception {
        ActivityController<MainCampaign1140Activity> controller = start();
        MainCampaign1140Activity activity = controller.get();
        assertEquals(0, MainCampaign1140Activity.pager.getCurrentItem());
        assertEquals(2, MainCampaign1140Activity.pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ibPrevious).getVisibility());
        // The audio button shows on the first page, which has audio, and is hidden on the second,
        // which has none.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_Audio).getVisibility());

        activity.findViewById(R.id.ibNext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.ibNext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_Audio).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void pickedColourHoldsUntilReset() throws Exception {
        ActivityController<MainCampaign1140Activity> controller = start();
        MainCampaign1140Activity activity = controller.get();
        activity.findViewById(R.id.fab_Pick_Color).performClick();
        ColorDialog dialog = (ColorDialog) ShadowDialog.getLatestDialog();
        // The dialog's content view holds the palette: its first child contains the swatches, and
        // clicking the third swatch stores colour 2.
        android.view.ViewGroup palette = (android.view.ViewGroup) dialog.findViewById(android.R.id.content);
        ((android.view.ViewGroup) palette.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, DataHolder.getInstance().getScolor());

        // Moving to the next page keeps the colour; only a confirmed reset sets it back to 0 and
        // the pager back to page 0.
        activity.findViewById(R.id.ibNext).performClick();
        activity.findViewById(R.id.ib_Reset).performClick();
        activity.dialogResponseOnYes();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DataHolder.getInstance().getScolor());
        assertEquals(0, MainCampaign1140Activity.pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void parserGivesSegmentsAndFileUris() throws Exception {
        // The parser resolves image paths against this base URI, so it must be set before parsing.
        DataHolder.getInstance().setBaseUri(SamplePage.base(1140));
        CampData campData = Parser.parseToArrayList(SamplePage.campaign(1140));
        assertEquals("file:///" + SamplePage.base(1140) + "images/page1.png", campData.getExercises().get(0).getImageUri());
        // A page without segment times gets the start value "0" as a string, and no audio URI.
        assertEquals("0", campData.getExercises().get(1).getAudio_start_seconds());
        assertNull(campData.getExercises().get(1).getAudioUri());
        assertNull(campData.getOne_audio_url());
    }

    @Test
    public void sharedAudioPlaysEachPagesSegmentAndStopsAtItsEnd() throws Exception {
        // A 5000 ms duration leaves room for both segments, 0 to 1 s and 2 to 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        org.json.JSONObject json = SamplePage.campaign(1140).put("is_one_audio", 1).put("one_audio_url", "audio/page1.mp3");
        json.getJSONArray("exercise").getJSONObject(0).put("audio_start_seconds", "0").put("audio_stop_seconds", "1");
        json.getJSONArray("exercise").getJSONObject(1).put("audio_start_seconds", "2").put("audio_stop_seconds", "3");
        ActivityController<MainCampaign1140Activity> controller = start(json);
        AudioPayingCamp1140 audio = AudioPayingCamp1140.getInstance();

        // After 2.5 s of simulated time playback sits at about 1000 ms, the end of page 1's
        // segment, within a 20 ms tolerance.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1000, audio.getSeekTime(), 20);

        controller.get().findViewById(R.id.ibNext).performClick();
        // After moving to page 2, playback stops at about 3000 ms, the end of that page's 2 to 3 s
        // segment.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(3000, audio.getSeekTime(), 20);
        controller.pause().stop().destroy();
    }
}
