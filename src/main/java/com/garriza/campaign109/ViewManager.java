/*
 * Hides the soft keyboard through InputMethodManager for the window of a given view.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewManager {

    /**
     * Hides the soft keyboard shown for the window that holds view.
     */
    public static void hideKeyBoard(Context context, View view) {
        // A null context or view returns at once, doing nothing.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
