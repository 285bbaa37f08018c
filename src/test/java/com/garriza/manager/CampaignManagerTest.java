/*
 * These tests run CampaignManager on pages of sample book 7. Each page's tag JSON is read from the
 * stubs and passed to initialize together with the activity and an empty RelativeLayout as the
 * overlay. handleScan then runs, and the test checks which intent was started or what was laid
 * over the layout. CampaignManager's data is static, so setUp clears it, and clearData also
 * removes overlays. Pages with two campaigns go through MultiCampaignActivity, whose list tap,
 * record button and recorder teardown are checked. saveMyTag is checked against the tags content
 * provider.
 */
package com.garriza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.MultiCampaignActivity;
import com.garriza.ui.view.ImageViewOnline;
import com.garriza.ui.view.OverlayButtons;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A scanned page run through CampaignManager as the scanner runs it: initialize with the screen
 * and its overlay layout, saveMyTag, then handleScan (pages of the sample book 7).
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignManagerTest {

    private Activity activity;
    private RelativeLayout overlay;

    @Before
    public void setUp() {
        // The data is static and would otherwise carry over from the previous test.
        CampaignManager.clearData();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        overlay = new RelativeLayout(activity);
        // The overlay is the activity's whole content, so anything handleScan lays over it can be
        // counted directly.
        activity.setContentView(overlay);
    }

    private static JSONObject page(int trackable) throws Exception {
        // Each trackable has its own folder holding a text file with the same name, resolved
        // against the working directory.
        File file = new File("stubs/portal/data/rebookPortal/books/7/" + trackable + "/" + trackable + ".txt");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private Tag scan(int trackable) throws Exception {
        Tag tag = CampaignManager.initialize(activity, overlay, page(trackable));
        CampaignManager.handleScan(tag);
        // Idling runs posted work, so started intents and overlays are in place before the asserts
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        return tag;
    }

    private static Intent nextStarted() {
        // Each call takes one intent off the application's started queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void websitePageOpensItsAddress() throws Exception {
        scan(2);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.example.com/sample-book/page-2"), intent.getData());
    }

    @Test
    public void pngPageLaysItsImageOverTheLayoutUntilCleared() throws Exception {
        scan(8);
        assertEquals(1, overlay.getChildCount());
        // The overlay gets a single wrapper group, and the image view is that group's first child.
        View image = ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        assertTrue(image instanceof ImageViewOnline);

        CampaignManager.clearData();
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void overlayButtonsPageLaysTheButtonsOverTheLayout() throws Exception {
        scan(23);
        assertEquals(1, overlay.getChildCount());
        assertTrue(((ViewGroup) overlay.getChildAt(0)).getChildAt(0) instanceof OverlayButtons);
    }

    @Test
    public void pageWithTwoCampaignsOpensTheListAndATapRunsTheChosenOne() throws Exception {
        scan(10);
        Intent list = nextStarted();
        assertEquals(MultiCampaignActivity.class.getName(), list.getComponent().getClassName());

        MultiCampaignActivity listScreen = Robolectric.buildActivity(MultiCampaignActivity.class, list).setup().get();
        RecyclerView campaigns = listScreen.findViewById(R.id.rvCampaigns);
        // RecyclerView creates child views only after measure and layout. A 480 by 800 area gives
        // room for the rows, so getChildAt(0) exists.
        campaigns.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        campaigns.layout(0, 0, 480, 800);
        assertEquals(2, campaigns.getAdapter().getItemCount());

        View first = campaigns.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and up pair at the centre of the first row, 50 ms apart, is handled as a tap on
        // that row.
        campaigns.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        campaigns.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent website = nextStarted();
        assertNotNull(website);
        assertEquals(Uri.parse("https://www.example.com/sample-book/page-10"), website.getData());
    }

    @Test
    public void firstRecordTapOnTheListAsksForTheMicrophone() throws Exception {
        scan(10);
        MultiCampaignActivity listScreen = Robolectric.buildActivity(MultiCampaignActivity.class, nextStarted()).setup().get();

        listScreen.findViewById(R.id.btn_Record).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Without the permission, the record tap requests RECORD_AUDIO and opens no dialog.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(listScreen).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingTheListWhileRecordingStopsTheTimerAndFreesTheRecorder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        scan(10);
        ActivityController<MultiCampaignActivity> controller = Robolectric.buildActivity(MultiCampaignActivity.class, nextStarted()).setup();
        MultiCampaignActivity listScreen = controller.get();

        // The first list dialog picks option 0 and is confirmed, which opens the recording dialog
        // that holds the timer.
        listScreen.findViewById(R.id.btn_Record).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView timer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_Timer);
        // The recorder is read by reflection from the declared mRecorder field.
        Field field = MultiCampaignActivity.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(listScreen);
        // Two seconds of recording give the timer time to tick before teardown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // After the screen is destroyed mid-recording, five more seconds must leave the timer text
        // unchanged, and the recorder must be in the released state.
        controller.pause().stop().destroy();
        String shown = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(shown, timer.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void videoPageWithAShortLinkOpensTheLinkItself() throws Exception {
        JSONObject json = page(4);
        // Replacing the first campaign's uri with a short video link makes the page open that link
        // with ACTION_VIEW.
        json.getJSONArray("campaigns").getJSONObject(0).put("uri", "https://youtu.be/sampleVideo4");
        CampaignManager.handleScan(CampaignManager.initialize(activity, overlay, json));
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://youtu.be/sampleVideo4"), intent.getData());
    }

    @Test
    public void savedPageIsWhereThePageListsReadIt() throws Exception {
        Tag tag = CampaignManager.initialize(activity, overlay, page(3));
        CampaignManager.saveMyTag(tag, 0);
        try (Cursor cursor = activity.getContentResolver().query(MyContract.Tags.CONTENT_URI, MyContract.Tags.PROJECTION_ALL,
                MyContract.Tags.BOOK_ID + "=?", new String[]{"7"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("3", cursor.getString(cursor.getColumnIndexOrThrow(MyContract.Tags.TRACKABLE_NAME)));
            // The stored JSON equals the page's string form, so it is the whole tag as read from
            // the file.
            assertEquals(page(3).toString(), cursor.getString(cursor.getColumnIndexOrThrow(MyContract.Tags.JSON)));
        }
    }
}
