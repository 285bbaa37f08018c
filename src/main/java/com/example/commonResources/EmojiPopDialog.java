/*
 * Each showPop first closes any earlier face and its pending timer, then builds a new dialog and
 * schedules dismissPop. Only one face is open at a time, and an old timer cannot close a newer
 * face.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.garriza.rebook.R;

/**
 * The short face shown after an answer in learn mode: showPop(1) for a right answer, showPop(2)
 * for a wrong one. It closes itself after a second.
 */
public class EmojiPopDialog {

    public static final int RIGHT = 1;
    public static final int WRONG = 2;
    private static final long SHOW_MILLIS = 1000;

    private final Activity activity;
    private Dialog dialog;
    private final Handler handler = new Handler();

    public EmojiPopDialog(Activity activity) {
        this.activity = activity;
    }

    public void showPop(int kind) {
        // A dialog cannot be shown on a finishing activity, so the call is dropped then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissPop();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_emoji_pop);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView ivEmoji = dialog.findViewById(R.id.iv_emoji);
        // Any kind other than RIGHT shows the wrong face, not only WRONG.
        ivEmoji.setImageResource(kind == RIGHT ? R.drawable.common_emoji_right : R.drawable.common_emoji_wrong);
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPop();
            }
        }, SHOW_MILLIS);
    }

    private void dismissPop() {
        // Removes every pending post on this handler, including a timer left from an earlier
        // showPop.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
