package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for OpenCV for Android's OpenCVLoader: loads the OpenCV native library that the
 * org.openpnp:opencv package carries for this machine (nu.pattern.OpenCV.loadLocally()).
 */
public class OpenCVLoader {

    private static final String TAG = "OpenCVLoader";
    private static boolean loaded;

    private OpenCVLoader() {
    }

    /** Loads the library (once); true when it is loaded. */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                Log.e(TAG, "cannot load the OpenCV library", e);
            }
        }
        return loaded;
    }

    /**
     * Loads the library (the version asked for is the one packaged) and tells the callback at
     * once; true when it is loaded.
     */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean success = initDebug();
        callback.onManagerConnected(success ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return success;
    }
}
