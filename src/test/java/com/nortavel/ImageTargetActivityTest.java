/*
 * Drives ImageTargetActivity against an image database that setUp builds from the sample book's
 * downloaded pages. Native graphics mode makes bitmaps and OpenCV matrices hold real pixels.
 * Frames reach the scanner either as JPEG bytes through the preview callback of the Camera held in
 * mCamera, or as a Mat placed in DataHolder before the camera activity's result is delivered. A
 * match shows as the next started activity; no match shows as a dialog with no activity started.
 * Only page 2 is downloaded, which makes page 3 the download case.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garriza.LoopbackPortal;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.ImageTargetDialogNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import portal.PortalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

/**
 * The scanner screen of the sample book, its image database built from the book's page images:
 * a camera frame showing page 2 runs page 2's campaign; a page not downloaded yet is offered,
 * downloaded from the content server and played; an unrelated picture taken with the camera runs
 * nothing and tells that no page matched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTargetActivityTest {

    /**
     * Built fresh for each test in setUp, after the image database exists.
     */
    private ImageTargetActivity scanner;

    @Before
    public void setUp() throws Exception {
        // Clears campaign data and any picture a previous test left in DataHolder, so neither
        // carries into this test's matching.
        CampaignManager.clearData();
        DataHolder.getInstance().setTakenAPictureMat(null);
        // Mode 1 makes onPostExecute the callback that fires, so setUp waits for it before the
        // scanner is built.
        final boolean[] built = new boolean[1];
        new ImageDatabaseCreationAsyncTask(null, ScanSampleBook.myBook(), ScanSampleBook.download(), new ImageDatabaseCreationAsyncTask.OnCallBackListener() {
            public void onPreExcute() {
            }

            public void onPostExecute(MyBook myBook) {
                built[0] = true;
            }

            public void onPostExecuteSecond(MyBook myBook) {
            }
        }, 1).execute(ScanSampleBook.imageDir(), ScanSampleBook.trackablesFile());
        LoopbackPortal.idleUntil(() -> built[0]);
        // Only page 2 is downloaded, so page 3 stays the not-downloaded page offered in the
        // download test.
        ScanSampleBook.downloadPage("2");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTargetActivity.class);
        intent.putExtra(ImageTargetActivity.BOOK, ScanSampleBook.book());
        scanner = Robolectric.buildActivity(ImageTargetActivity.class, intent).setup().get();
        // Runs the tasks the activity posted while being set up, before any test interacts with
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses at quality 90 into a byte array, the form in which the preview callback here
        // delivers frames.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Bitmap unrelatedPicture() {
        Bitmap picture = Bitmap.createBitmap(260, 368, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(250, 240, 220));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        // The fixed seed makes the 40 lines, and so the picture, identical on every run, which
        // keeps the no-match result repeatable.
        Random random = new Random(11);
        for (int i = 0; i < 40; i++) {
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            canvas.drawLine(random.nextInt(260), random.nextInt(368), random.nextInt(260), random.nextInt(368), paint);
        }
        return picture;
    }

    private Camera camera() throws Exception {
        // The Camera is private to the activity, so reflection reads mCamera to reach the object
        // whose shadow can fire preview frames.
        Field field = ImageTargetActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    @Test
    public void frameShowingPage2RunsPage2Campaign() throws Exception {
        scanner.findViewById(R.id.ib_Start_Scan).performClick();
        byte[] png = Files.readAllBytes(new File(ScanSampleBook.imageDir(), "2.png").toPath());
        Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Page 2 is scaled to 260 by 368 and then JPEG-compressed, so the match must survive both
        // resizing and lossy encoding.
        Bitmap frame = Bitmap.createScaledBitmap(page, 260, 368, true);

        shadowOf(camera()).invokePreviewCallback(jpeg(frame));
        final Intent[] started = new Intent[1];
        // Each poll takes the next started intent and keeps it; the wait ends at the first
        // non-null one.
        LoopbackPortal.idleUntil(() -> (started[0] = nextStarted()) != null);

        assertNotNull("no campaign ran", started[0]);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals(Uri.parse("https://www.example.com/sample-book/page-2"), started[0].getData());
    }

    @Test
    public void pageNotDownloadedIsOfferedThenDownloadedAndPlayed() throws Exception {
        PortalServer portal = LoopbackPortal.start();
        try {
            // Asks the scanner directly to run page 3's campaign; page 3 was never downloaded, so
            // a download dialog fragment appears instead.
            scanner.runCampaignForSuggestion("3");
            shadowOf(Looper.getMainLooper()).idle();
            final ImageTargetDialogNewFragment dialog = (ImageTargetDialogNewFragment) scanner.getSupportFragmentManager()
                    .findFragmentByTag(ImageTargetDialogNewFragment.TAG);
            final TextView pageName = dialog.getView().findViewById(R.id.tv_page_Name);
            // The name can arrive after the dialog appears, so the test waits for the text instead
            // of reading it at once.
            LoopbackPortal.idleUntil(() -> "Page 3".contentEquals(pageName.getText()));
            assertEquals("Page 3", pageName.getText().toString());

            // Robolectric records service starts and binds without running a service, so the
            // DownloadService is built here and its binder registered for bindService.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
            View download = dialog.getView().findViewById(R.id.btnDownload);
            // Moving the clock a second keeps the click from being dropped as a too-quick repeat.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            download.performClick();
            // Delivers the service start that the click recorded, which Robolectric does not do on
            // its own.
            service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
            LoopbackPortal.idleUntil(() -> dialog.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED);
            assertEquals(DownloadHelper.DownloadStatus.DOWNLOADED, dialog.getDownloadStatus());

            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // Once the page is downloaded, the same button plays it; page 3's campaign opens a
            // mailto address.
            download.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent mail = nextStarted();
            assertEquals(Uri.parse("mailto:reader@mail.example"), mail.getData());
        } finally {
            portal.stop();
        }
    }

    @Test
    public void unrelatedTakenPictureRunsNothingAndSaysNoPageMatched() throws Exception {
        scanner.findViewById(R.id.btn_Capture).performClick();
        Intent camera = nextStarted();
        assertEquals(CustomCameraActivity.class.getName(), camera.getComponent().getClassName());

        Mat picture = new Mat();
        Utils.bitmapToMat(unrelatedPicture(), picture);
        DataHolder.getInstance().setTakenAPictureMat(picture);
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
        // The capture button being enabled again marks the end of processing for the picture.
        LoopbackPortal.idleUntil(() -> scanner.findViewById(R.id.btn_Capture).isEnabled());

        Dialog noMatch = ShadowDialog.getLatestDialog();
        assertTrue(noMatch.isShowing());
        assertNotNull(noMatch.findViewById(R.id.btn_take_a_picture));
        // No activity was started, so the unmatched picture ran no campaign.
        assertNull(nextStarted());
    }

    @Test
    public void takenPictureIdenticalToPage2RunsPage2Campaign() throws Exception {
        scanner.findViewById(R.id.btn_Capture).performClick();
        Intent camera = nextStarted();
        byte[] png = Files.readAllBytes(new File(ScanSampleBook.imageDir(), "2.png").toPath());
        Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);

        Mat picture = new Mat();
        // The full-size page bitmap goes in unchanged, so this checks the taken-picture path
        // without any scaling.
        Utils.bitmapToMat(page, picture);
        DataHolder.getInstance().setTakenAPictureMat(picture);
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
        final Intent[] started = new Intent[1];
        LoopbackPortal.idleUntil(() -> (started[0] = nextStarted()) != null);

        assertNotNull("no campaign ran", started[0]);
        assertEquals(Uri.parse("https://www.example.com/sample-book/page-2"), started[0].getData());
    }
}
