/*
 * Keeps at most one progress dialog in a static field; showing a new one first closes the old one.
 */
package com.garriza.campaign110;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while the slide audio buffers.
 */
public class MyDialogs {
    public static boolean fromSettings = false;
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        cancelProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call never dismisses a stale
        // one.
        progressDialog = null;
    }
}
