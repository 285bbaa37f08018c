/*
 * Fetches the videos related to a given video from a PHP web service. getRelatedVideo queues a job
 * on one shared background thread; post sends the form as a UTF-8 POST and returns the body only
 * for HTTP 200. The parsed JSON object, or any exception thrown on the way, is then handed to the
 * callback on the main thread. Since the executor has a single thread, calls run one after another
 * in the order they were made.
 */
package com.garriza.campaign177;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garriza.manager.DataSource;
import com.garriza.manager.ServerSettings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The campaign's one web service, on the content server the app's setting names: a form POST to
 * getRelatedVideo.php, made off the main thread, answered on the main thread.
 */
public class DataSourceCamp177 {

    public interface JSONObjectApiCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(Throwable t);
    }

    /**
     * Static, so every instance shares this one worker, and a slow request delays the ones queued
     * after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Callbacks are posted here so that listeners can touch views directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public DataSourceCamp177(Context context) {
    }

    /**
     * The videos related to the video parentId: {"status":"1","related_youtube_videos":[...]}.
     */
    public void getRelatedVideo(final int parentId, final JSONObjectApiCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // parentId is an int, so the form needs no encoding; a body that is not a JSON
                    // object throws here and goes to onFailure.
                    final JSONObject result = new JSONObject(post("getRelatedVideo", "parent_id=" + parentId));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Network errors, non-200 replies and parse errors all end up here, each
                    // reported once on the main thread.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static String post(String service, String form) throws IOException {
        // For example, the service "getRelatedVideo" becomes the base URL, then WEB_SERVICES, then
        // "getRelatedVideo.php".
        URL url = new URL(ServerSettings.getBaseUrl() + DataSource.WEB_SERVICES + service + ".php");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // The limits are 15 s to connect and 30 s between reads; a timeout throws an
            // IOException that the caller reports as a failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The stream is closed before getResponseCode so the whole form is sent first.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any other code counts as a failure, including other 2xx codes such as 204.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // Bytes are collected first and decoded once, so a multi-byte character split
                // across two reads still decodes correctly.
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after success and after any throw alike, releasing the connection either way.
            connection.disconnect();
        }
    }
}
