/*
 * Tests campaign 187, a picture book with text in two languages. Each test starts MainActivity
 * from the launcher's intent and reads pages from the static registeredFragments. The tests check
 * the language labels and flag, that the tabs switch the page text, and that a tap on the picture
 * turns the page. They also check that replay loads the recording of the language shown into the
 * MediaPlayer of the PlayingAudio singleton.
 */
package com.garriza.campaign187;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.testing.SamplePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Campaign187Test {

    private MainActivity start() throws Exception {
        new CampaignLauncher().runCampaign(SamplePage.base(187), SamplePage.campaign(187), SamplePage.host());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SamplePage.idle();
        return activity;
    }

    /**
     * Pages are looked up by position in MainActivity's static registeredFragments.
     */
    private static View page(int index) {
        return MainActivity.registeredFragments.get(index).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensTheFirstChapterInTheFirstLanguage() throws Exception {
        start();
        // With the campaign unchanged, English is the default language and Spanish the second.
        assertEquals("English", text(page(0), R.id.default_lang));
        assertEquals("Spanish", text(page(0), R.id.second_lang));
        assertEquals("The sun", text(page(0), R.id.tvContentDesc));
        assertNotNull(((ImageView) page(0).findViewById(R.id.default_flag)).getDrawable());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ivContent).getVisibility());
    }

    @Test
    public void aTagNamingOnlyTheSecondListedLanguageOffersTheFirstBesideIt() throws Exception {
        JSONObject campaign = SamplePage.campaign(187);
        // A tag naming only Spanish, with no second language, must show Spanish as the default and
        // offer English beside it.
        campaign.put("default_lang", "Spanish");
        campaign.remove("second_lang");
        new CampaignLauncher().runCampaign(SamplePage.base(187), campaign, SamplePage.host());
        Robolectric.buildActivity(MainActivity.class, SamplePage.nextStartedActivity()).setup();
        SamplePage.idle();
        assertEquals("Spanish", text(page(0), R.id.default_lang));
        assertEquals("English", text(page(0), R.id.second_lang));
    }

    @Test
    public void aLanguageTabShowsItsText() throws Exception {
        start();
        // The second tab shows the Spanish text; tapping the default-language label switches back
        // to English.
        page(0).findViewById(R.id.second_tab).performClick();
        assertEquals("El sol", text(page(0), R.id.tvContentDesc));
        page(0).findViewById(R.id.default_lang).performClick();
        assertEquals("The sun", text(page(0), R.id.tvContentDesc));
    }

    @Test
    public void aTapOnThePictureTurnsThePage() throws Exception {
        MainActivity activity = start();
        // Tapping the picture moves the pager to page 1; the right arrow hides there, so page 1 is
        // the last page of the sample.
        page(0).findViewById(R.id.ivContent).performClick();
        SamplePage.idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("The tree", text(page(1), R.id.tvContentDesc));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivRightSwipe).getVisibility());
    }

    @Test
    public void theReplayButtonPlaysTheShownLanguagesRecording() throws Exception {
        // Every data source gets a 100 ms clip so the shadow player accepts each recording replay
        // loads.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        start();
        page(0).findViewById(R.id.ibReplay).performClick();
        // Replay loads a file URI built from the page folder and the file name: sun_en.mp3 while
        // English shows, and sun_es.mp3 after the Spanish tab is chosen.
        assertEquals(DataSource.toDataSource("file:///" + SamplePage.base(187) + "sun_en.mp3"),
                shadowOf(PlayingAudio.getInstance().mediaPlayer).getDataSource());
        page(0).findViewById(R.id.second_tab).performClick();
        page(0).findViewById(R.id.ibReplay).performClick();
        assertEquals(DataSource.toDataSource("file:///" + SamplePage.base(187) + "sun_es.mp3"),
                shadowOf(PlayingAudio.getInstance().mediaPlayer).getDataSource());
    }
}
