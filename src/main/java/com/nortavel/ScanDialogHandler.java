/*
 * Switches the scanner's loading view between visible and gone, always on the main looper so any
 * thread may send the message. The activity is held through a weak reference so a queued message
 * cannot keep it alive, and the owner must set mLoadingDialogContainer before messages have any
 * effect.
 */
package com.nortavel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Shows (message 1) or hides (message 0) the scanner's loading indicator.
 */
public class ScanDialogHandler extends Handler {

    public static final int HIDE_LOADING_DIALOG = 0;
    public static final int SHOW_LOADING_DIALOG = 1;

    private final WeakReference<ImageTargetActivity> activity;
    public View mLoadingDialogContainer;

    public ScanDialogHandler(ImageTargetActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives after the activity is collected or before the container is set is
        // dropped; any value of what other than 0 or 1 is ignored.
        if (activity.get() == null || mLoadingDialogContainer == null) {
            return;
        }
        if (msg.what == SHOW_LOADING_DIALOG) {
            mLoadingDialogContainer.setVisibility(View.VISIBLE);
        } else if (msg.what == HIDE_LOADING_DIALOG) {
            mLoadingDialogContainer.setVisibility(View.GONE);
        }
    }
}
