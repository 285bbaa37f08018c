/*
 * Shows modal alert boxes for the host activity and sends their button taps back to it through
 * MyCustomAlertDialogCommunicator. Each show method gets a builder from builder(), adds its
 * buttons and passes it to show(). show() closes any box still open before it creates the new one,
 * so alertDialog always points to the latest box. The host must implement the communicator
 * interface, because the constructor casts it.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garriza.rebook.R;

/**
 * The alert boxes of the home, login and register screens. Their buttons call the host's
 * MyCustomAlertDialogCommunicator: OK → responseOnOkBtn, Settings → responseOnSettingBtn,
 * Yes → responseOnYesBtn; No only closes the box. One box is shown at a time.
 */
public class MyCustomAlertDialog {

    private final Activity activity;
    private final MyCustomAlertDialogCommunicator communicator;
    private AlertDialog alertDialog;

    public MyCustomAlertDialog(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException when the activity does not implement
        // MyCustomAlertDialogCommunicator, so every host must implement it before it builds one of
        // these.
        this.communicator = (MyCustomAlertDialogCommunicator) activity;
    }

    /**
     * The no-network, error and success boxes all use this OK listener, so the host gets the same
     * responseOnOkBtn callback from each and cannot tell them apart from the call alone.
     */
    private final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            communicator.responseOnOkBtn();
        }
    };

    /**
     * Both confirm boxes use this listener, and responseOnYesBtn takes no arguments, so the host
     * must remember whether it asked about exit or logout.
     */
    private final DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            communicator.responseOnYesBtn();
        }
    };

    /**
     * OK, and Settings to open the network settings.
     */
    public void showDialogNoNetworkBox(String title, String message) {
        show(builder(title, message)
                .setPositiveButton(R.string.common_ok, okListener)
                .setNeutralButton(R.string.common_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        communicator.responseOnSettingBtn();
                    }
                }));
    }

    public void showErrorAlertDialogBox(String title, String message) {
        show(builder(title, message).setPositiveButton(R.string.common_ok, okListener));
    }

    public void showDialogOnSuccessBox(String title, String message) {
        show(builder(title, message).setPositiveButton(R.string.common_ok, okListener));
    }

    public void showDialogToConfirmExitBox(String title, String message) {
        // A null listener on No means that button only closes the box and calls nothing on the
        // host.
        show(builder(title, message)
                .setPositiveButton(R.string.common_yes, yesListener)
                .setNegativeButton(R.string.common_no, null));
    }

    public void showDialogToConfirmLogoutBox(String title, String message) {
        show(builder(title, message)
                .setPositiveButton(R.string.common_yes, yesListener)
                .setNegativeButton(R.string.common_no, null));
    }

    /**
     * Does nothing when no box has been created yet or the last one is already closed.
     */
    public void myCustomAlertDialogDismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public boolean myCustomAlertDialogShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    private AlertDialog.Builder builder(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        // setCancelable(false) means back and taps outside the box cannot close it, so one of the
        // buttons must be pressed. A null title gives a box with no title.
        return builder.setMessage(message).setCancelable(false);
    }

    private void show(AlertDialog.Builder builder) {
        // Closing the previous box first keeps at most one box on screen, because the field is
        // overwritten just below.
        myCustomAlertDialogDismiss();
        // A finishing activity can no longer show a window, so the request is dropped. The old box
        // is already closed, and alertDialog still points to it.
        if (activity.isFinishing()) {
            return;
        }
        alertDialog = builder.create();
        alertDialog.show();
    }
}
