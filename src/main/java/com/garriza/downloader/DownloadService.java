/*
 * Runs one zip download at a time on a worker thread started by onStartCommand. The thread streams
 * the file to disk and posts each change in percent. It then either deletes the partial zip on
 * cancellation, or unpacks the zip into the same folder and deletes it. finish clears the state
 * and posts the final result. Clients bind to get MyBinder, set a listener and may call
 * setCancelled. The listener, the flags and the id are volatile because the worker and the main
 * thread both read and write them.
 */
package com.garriza.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one zip at a time (extras "url", "path", "fileName", optional "download_id") into
 * "path" and unzips it there, so the files are in place when the bound listener hears
 * onFinishedDownloading. Progress, failure and cancellation reach the listener on the main thread.
 */
public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getName();

    /**
     * onProgress receives a percent computed from the content length. finish posts one of the
     * other three when download ends normally or through an IOException.
     */
    public interface MyBoundServiceListener {
        void onProgress(int progress);

        void onFinishedDownloading();

        void onFailure();

        void onCancelled();
    }

    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }

        /**
         * Events already posted read the listener only when they run, so swapping the listener
         * mid-download redirects them as well.
         */
        public void setListener(MyBoundServiceListener listener) {
            DownloadService.this.listener = listener;
        }
    }

    private final MyBinder binder = new MyBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile MyBoundServiceListener listener;
    /**
     * The worker reads cancelled after each chunk, and the main thread sets it through
     * setCancelled or onDestroy.
     */
    private volatile boolean downloading;
    private volatile boolean cancelled;
    /**
     * -1 means no download is running, or the intent had no "download_id"; it lets a client match
     * the running download to the item it started.
     */
    private volatile long downloadId = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while downloading is ignored rather than queued, and its extras are
        // dropped.
        if (intent != null && intent.getStringExtra("url") != null && !downloading) {
            final String url = intent.getStringExtra("url");
            final String path = intent.getStringExtra("path");
            final String fileName = intent.getStringExtra("fileName");
            // These are set on the main thread before the worker starts, so isDownloading is
            // already true when onStartCommand returns.
            downloading = true;
            cancelled = false;
            downloadId = intent.getLongExtra("download_id", -1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url, path, fileName);
                }
            }).start();
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated to repeat the
        // download.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener drops any events still queued on the handler. Setting cancelled
        // makes the worker leave its read loop after its next read.
        listener = null;
        cancelled = true;
        super.onDestroy();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public long getDownloadId() {
        return downloadId;
    }

    /**
     * Asks the running download to stop; returns whether there was one.
     */
    public boolean setCancelled(boolean cancelled) {
        // With no download running nothing changes, so a cancel cannot carry over; onStartCommand
        // also resets cancelled to false.
        if (!downloading) {
            return false;
        }
        this.cancelled = cancelled;
        return true;
    }

    private void download(String url, String path, String fileName) {
        File dir = new File(path);
        File zip = new File(dir, fileName);
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // getContentLength is -1 when the server sends no length, and then each chunk reports
            // 0 percent. For example, a total of 2,000,000 with 500,000 done gives 25.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read, so the chunk just read is not written once a cancel
                    // has been seen.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only on a change sends at most one event per percent step instead of
                    // one per 8 KB chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(Result.PROGRESS, percent);
                    }
                }
            }
            // This check comes after the try-with-resources has closed the file, so the partial
            // zip is closed before it is deleted.
            if (cancelled) {
                zip.delete();
                finish(Result.CANCELLED);
                return;
            }
            // If unzip throws, the catch deletes the zip and reports a failure instead of
            // FINISHED.
            unzip(zip, dir);
            zip.delete();
            finish(Result.FINISHED);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            zip.delete();
            // An IOException raised after a cancel, such as a read broken off, is reported as
            // cancelled rather than failed.
            finish(cancelled ? Result.CANCELLED : Result.FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each entry name is resolved against dir, and its canonical path must be dir itself or lie
     * under it. A name such as "../x" resolves outside, and the whole unpacking stops with an
     * IOException; entries already written stay on disk.
     */
    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String dirPath = dir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an entry can come before its directory entry,
                // or with none.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies one file.
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private enum Result {PROGRESS, FINISHED, FAILED, CANCELLED}

    private void finish(Result result) {
        downloading = false;
        downloadId = -1;
        // The 100 is ignored for final results, since only PROGRESS reads the percent.
        post(result, 100);
    }

    private void post(final Result result, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read once into a local, so one cleared by onDestroy after the
                // null check cannot be called as null.
                MyBoundServiceListener l = listener;
                if (l == null) {
                    return;
                }
                switch (result) {
                    case PROGRESS:
                        l.onProgress(percent);
                        break;
                    case FINISHED:
                        l.onFinishedDownloading();
                        break;
                    case FAILED:
                        l.onFailure();
                        break;
                    case CANCELLED:
                        l.onCancelled();
                        break;
                }
            }
        });
    }
}
