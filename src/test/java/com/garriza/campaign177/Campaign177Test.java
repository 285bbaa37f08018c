/*
 * Tests that campaign 177 opens a video screen through CampaignLauncher and fills its
 * related-video list from a loopback portal server. The server starts once for the class and stops
 * after the last test. The start helper first checks that the launcher asked to open
 * PlayYouTubeVideoCamp177Activity. It then builds that activity from the intent and waits until
 * the screen settles. Assertions read both the views and the video kept in the DataHolder
 * singleton, so the tests rely on the activity storing the current video there.
 */
package com.garriza.campaign177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.LoopbackPortal;
import com.garriza.testing.SamplePage;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class Campaign177Test {

    /**
     * Shared by every test in the class; it is set in startPortal and released in stopPortal.
     */
    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = LoopbackPortal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /**
     * Starts the content through the launcher and waits until the related list has been asked for.
     */
    private PlayYouTubeVideoCamp177Activity start(JSONObject campaign) throws Exception {
        // The launcher does not return the activity; it only starts one, so the next line reads
        // the intent from the activities the test environment recorded as started.
        new CampaignLauncher().runCampaign(SamplePage.base(177), campaign, SamplePage.host(), 137, 137,
                SamplePage.helpDir(), SamplePage.helpDir());
        Intent intent = SamplePage.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(PlayYouTubeVideoCamp177Activity.class.getName(), intent.getComponent().getClassName());
        final PlayYouTubeVideoCamp177Activity activity = Robolectric.buildActivity(PlayYouTubeVideoCamp177Activity.class, intent).setup().get();
        // The wait ends on either outcome: items in the related list or a visible error view.
        // Without the error clause, a video the server lists nothing for would never end the wait.
        LoopbackPortal.idleUntil(() -> related(activity).getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static RecyclerView related(PlayYouTubeVideoCamp177Activity activity) {
        return activity.findViewById(R.id.rv_Related_Youtube_Video);
    }

    @Test
    public void startsWithTheVideoAndItsRelatedVideosFromTheServer() throws Exception {
        PlayYouTubeVideoCamp177Activity activity = start(SamplePage.campaign(177));

        assertEquals("Animals of the farm", ((TextView) activity.findViewById(R.id.tv_Title)).getText().toString());
        assertEquals(2, related(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.error).getVisibility());
        // Checks that the server's list was stored in the shared holder as well as shown, with
        // related video 1772 first.
        assertEquals(1772, (int) DataHolder.getInstance().getYoutubeVideo().getRelatedVideoModels().get(0).getId());
    }

    @Test
    public void tappingARelatedVideoPlaysItNext() throws Exception {
        PlayYouTubeVideoCamp177Activity activity = start(SamplePage.campaign(177));
        RecyclerView list = related(activity);
        // Rows get view holders only after a layout pass; without it
        // findViewHolderForAdapterPosition returns null.
        SamplePage.relayout(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        long now = SystemClock.uptimeMillis();
        // A point 5 px inside the row's top-left corner; the down and up events 50 ms apart make a
        // tap that the list routes to row 1.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent next = SamplePage.nextStartedActivity();
        assertNotNull(next);
        assertEquals(PlayYouTubeVideoCamp177Activity.class.getName(), next.getComponent().getClassName());
        YoutubeVideo video = DataHolder.getInstance().getYoutubeVideo();
        // Tapping row 1 replaces the holder's video with that related video (id 1773) and starts
        // the same activity again for it.
        assertEquals(1773, video.getId());
        assertEquals("sample-video-3", video.getVideo_url());
    }

    @Test
    public void aVideoTheServerListsNothingForShowsTheErrorView() throws Exception {
        JSONObject campaign = SamplePage.campaign(177);
        // With id 1 the server returns no related videos, so the screen must show the error view
        // and an empty list.
        campaign.put("id", 1);
        PlayYouTubeVideoCamp177Activity activity = start(campaign);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());
        assertEquals(0, related(activity).getAdapter().getItemCount());
    }

    @Test
    public void aScreenRecreatedWithoutItsVideoStillOpens() throws Exception {
        // Clears the holder's video and builds the activity without an intent, as after
        // recreation; the test passes if setup does not throw and the list stays empty.
        DataHolder.getInstance().setYoutubeVideo(null);
        PlayYouTubeVideoCamp177Activity activity = Robolectric.buildActivity(PlayYouTubeVideoCamp177Activity.class).setup().get();

        assertEquals(0, related(activity).getAdapter().getItemCount());
    }
}
