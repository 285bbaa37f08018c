/*
 * These tests cover the campaign 190 read-aloud page. The launcher starts MainActivity, and a
 * microphone tap either asks for RECORD_AUDIO or starts the speech recogniser. The recognised
 * words are then compared with the page text, which turns the right-answer or wrong-answer colour.
 * SamplePage supplies the base folder, campaign JSON and host activity. Pages are read from
 * MainActivity's static registeredFragments, so start must run first in each test.
 */
package com.garriza.campaign190;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.example.commonResources.PlayingAudio;
import com.garriza.testing.SamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign190Test {

    private MainActivity start() throws Exception {
        new CampaignLauncher().runCampaign(SamplePage.base(190), SamplePage.campaign(190), SamplePage.host());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // runCampaign only queues the intent, so the test builds MainActivity from it and then
        // idles so the pages are created.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SamplePage.idle();
        return activity;
    }

    private static View page(int index) {
        // The registeredFragments field is static, so it is read without an activity instance.
        return MainActivity.registeredFragments.get(index).getView();
    }

    /**
     * Taps the microphone and answers the speech recogniser with the given words.
     */
    private static void speak(MainActivity activity, String words) {
        page(0).findViewById(R.id.img_mic).performClick();
        // The mic tap must have started the recogniser for a result. Its intent is answered below
        // with a one-item results list, as a recogniser would report it.
        Intent listening = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listening.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words)));
        shadowOf(activity).receiveResult(listening, Activity.RESULT_OK, heard);
    }

    @Test
    public void launcherOpensTheFirstExercise() throws Exception {
        start();
        assertEquals("A big fish!", ((TextView) page(0).findViewById(R.id.tv_question_text)).getText().toString());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.img_question).getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.img_btn_text_sound).getVisibility());
    }

    @Test
    public void whatIsHeardIsComparedWithTheText() throws Exception {
        // Granting RECORD_AUDIO up front makes a mic tap go straight to the recogniser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = start();
        TextView text = page(0).findViewById(R.id.tv_question_text);

        speak(activity, "a small fish");
        // "a small fish" does not match, so the text takes the wrong colour. "A big fish" then
        // matches "A big fish!" despite the missing "!".
        assertEquals(activity.getResources().getColor(R.color.wrong_ans_color190), text.getCurrentTextColor());

        speak(activity, "A big fish");
        assertEquals(activity.getResources().getColor(R.color.right_ans_color190), text.getCurrentTextColor());
    }

    @Test
    public void listeningStartsOnceTheMicrophoneIsAllowed() throws Exception {
        MainActivity activity = start();
        page(0).findViewById(R.id.img_mic).performClick();
        // Only the permission is asked for.
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
                started = shadowOf(activity).getNextStartedActivityForResult()) {
            assertNotEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        }

        // Calling the permission callback directly with a grant makes the activity start
        // listening.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theSpeakerPlaysTheTextsRecording() throws Exception {
        MainActivity activity = start();
        // ShadowMediaPlayer needs media info registered for the exact data source before it can
        // play it. Here that is fish.mp3 under the base folder, with a 1000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SamplePage.base(190) + "fish.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        page(0).findViewById(R.id.img_btn_text_sound).performClick();
        // A non-null shared player shows the speaker started playback.
        assertNotNull(PlayingAudio.getInstance().mediaPlayer);
    }
}
