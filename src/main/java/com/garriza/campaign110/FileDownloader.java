/*
 * The constructor starts the copy itself. It marks DataHolder as downloading, shows the optional
 * dialog and copies the source to a file on a new thread. It then posts back to the main thread to
 * set the final status and close the dialog.
 */
package com.garriza.campaign110;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies the campaign's PDF into the external Download folder in the background, where
 * MainActivity.isPdfExist looks for it. A url without a scheme is read from the campaign folder.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";

    public FileDownloader(Context context, final String url, final String fileName, final String caller,
                          final ProgressDialog progressDialog) {
        // Without a url or a name nothing starts, and the download status is left as it was.
        if (url == null || fileName == null) {
            return;
        }
        DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DOWNLOADING);
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Bound to the main looper, so the status change and the dialog dismissal at the end run
        // on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory(), "Download");
                dir.mkdirs();
                File target = new File(dir, fileName);
                boolean done = false;
                // A value containing "://" is opened as a URL; any other value is read as a file
                // under the base folder, so "book.pdf" reads book.pdf in that folder.
                try (InputStream in = url.contains("://") ? new URL(url).openStream()
                        : new FileInputStream(new File(DataHolder.getInstance().getBaseUri(), url));
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    done = true;
                } catch (IOException e) {
                    Log.e(TAG, caller + ": " + e.getMessage());
                    // The partly written file is removed, so a failed copy does not stay in the
                    // Download folder.
                    target.delete();
                }
                final boolean downloaded = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each run ends in DOWNLOADED or CANCELLED, and any IOException counts as
                        // CANCELLED.
                        DataHolder.getInstance().setDownloadStatus(downloaded
                                ? DataHolder.DownloadStatus.DOWNLOADED : DataHolder.DownloadStatus.CANCELLED);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }
}
