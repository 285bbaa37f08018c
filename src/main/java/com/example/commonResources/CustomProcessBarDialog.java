/*
 * Builds one non-cancellable dialog in the constructor and reuses it. showPop and dismissPopUp
 * each check isShowing first, so calling either one twice in a row does nothing the second time.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.garriza.rebook.R;

/**
 * A spinner over the screen while something loads; it cannot be cancelled by the user.
 */
public class CustomProcessBarDialog {

    private final Dialog dialog;

    public CustomProcessBarDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_progress_dialog);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the layout's own spinner visible,
            // without the dialog's default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showPop() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissPopUp() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
