package com.garriza.android;

import android.util.Log;

/**
 * The app's log: errors and information with their tag.
 */
public class FileLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, e.getMessage(), e);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
