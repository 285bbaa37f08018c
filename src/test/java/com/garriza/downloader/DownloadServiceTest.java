/*
 * These tests run DownloadService against a loopback portal server that is started once for the
 * class. A book zip is fetched, unzipped into the book folder and deleted, while a missing zip
 * ends in failure. The download helper starts the service with the extras the screens use and
 * binds a listener that records each callback as a string. It then idles until the download ends.
 */
package com.garriza.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garriza.LoopbackPortal;
import com.garriza.manager.ServerSettings;
import com.garriza.util.MyUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // One portal server serves every test in the class, and stopPortal shuts it down.
        portal = LoopbackPortal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /**
     * Starts and binds the service as the screens do, and returns what its listener heard.
     */
    private static List<String> download(long bookId, String url, String path, String fileName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("download_id", bookId).putExtra("url", url).putExtra("path", path).putExtra("fileName", fileName);
        // startCommand is called with no flags and start id 1. The download is already running
        // when it returns, as the asserts below show.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        assertTrue(service.isDownloading());
        assertEquals(bookId, service.getDownloadId());
        List<String> heard = new ArrayList<>();
        ((DownloadService.MyBinder) service.onBind(intent)).setListener(new DownloadService.MyBoundServiceListener() {
            public void onProgress(int progress) {
                heard.add("progress " + progress);
            }

            public void onFinishedDownloading() {
                heard.add("finished");
            }

            public void onFailure() {
                heard.add("failure");
            }

            public void onCancelled() {
                heard.add("cancelled");
            }
        });
        // The wait ends only when the service has stopped and the last event is finished, failure
        // or cancelled. A trailing progress entry keeps it waiting.
        LoopbackPortal.idleUntil(() -> !service.isDownloading() && !heard.isEmpty() && !heard.get(heard.size() - 1).startsWith("progress"));
        // When a download ends, the download id returns to -1.
        assertEquals(-1, service.getDownloadId());
        return heard;
    }

    @Test
    public void bookZipIsUnzippedIntoTheBookFolderBeforeFinishIsHeard() throws Exception {
        // Book 7 is the sample book whose zip the portal serves.
        String bookDir = MyUtils.getBookDirPath(7);
        List<String> heard = download(7, ServerSettings.getBaseUrl() + "rebookPortal/books/7/7.zip", bookDir, "7.zip");

        assertEquals("finished", heard.get(heard.size() - 1));
        // The service reports 100 percent, then finished. By then the three text files are
        // unzipped and the zip is gone.
        assertTrue(heard.contains("progress 100"));
        assertTrue(new File(bookDir, "7.txt").isFile());
        assertTrue(new File(bookDir, "page.txt").isFile());
        assertTrue(new File(bookDir, "trackablesnew.txt").isFile());
        assertFalse(new File(bookDir, "7.zip").exists());
    }

    @Test
    public void missingZipReachesOnFailure() throws Exception {
        String bookDir = MyUtils.getBookDirPath(999);
        // The portal has no zip for book 999. The only event heard is failure, with no progress,
        // and no zip file is left behind.
        List<String> heard = download(999, ServerSettings.getBaseUrl() + "rebookPortal/books/999/999.zip", bookDir, "999.zip");

        assertEquals(List.of("failure"), heard);
        assertFalse(new File(bookDir, "999.zip").exists());
    }
}
