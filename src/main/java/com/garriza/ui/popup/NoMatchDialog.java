/*
 * Each showDialog builds a fresh AlertDialog from pop_up_no_match and keeps it in alertDialog.
 * Every button dismisses the dialog, and every dismissal, whether by button or back key, reaches
 * the listener's onDismiss2. So a take-picture or answer tap gives the host both its own callback
 * and onDismiss2.
 */
package com.garriza.ui.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.garriza.model.Book;
import com.garriza.rebook.R;

/**
 * Shown when a taken picture matched no page: take another picture, or (for a book with page
 * questions) answer a question.
 */
public class NoMatchDialog {

    public static final String TAG = "NoMatchDialog";
    /**
     * Sent as typeOfCall together with TAG. TakeAPictureDialog uses the same number, so TAG is
     * what tells the two sources apart.
     */
    public static final int ACTION_ANSWER_A_QUESTION = 6;

    public interface OnClickListener {
        void setOnTakeAPictureClickListener2();

        void setOnAnswerAQuestionClickListener2(String dialogName, int typeOfCall);

        void onDismiss2();
    }

    /**
     * Used to inflate the layout and build the dialog, so it must be able to show a window, as an
     * Activity can.
     */
    private final Context context;
    private final OnClickListener listener;
    /**
     * Replaced on every showDialog; the button handlers close the dialog they were built with.
     */
    private AlertDialog alertDialog;

    public NoMatchDialog(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog(Book book) {
        // Inflated without a parent; the dialog gives the view its window.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_no_match, null);
        Button btnTakePicture = view.findViewById(R.id.btn_take_a_picture);
        Button btnAnswerQuestion = view.findViewById(R.id.btn_answer_a_question);
        Button btnClose = view.findViewById(R.id.btn_scan_dialog_close);
        // The answer button shows only for a non-null book whose is_page_questions is 1; a null
        // book hides it.
        btnAnswerQuestion.setVisibility(book != null && book.getIs_page_questions() == 1 ? View.VISIBLE : View.GONE);

        alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(view).create();
        // The back key also closes the dialog, which still runs the dismiss listener.
        alertDialog.setCancelable(true);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss2();
            }
        });
        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.setOnTakeAPictureClickListener2();
            }
        });
        btnAnswerQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.setOnAnswerAQuestionClickListener2(TAG, ACTION_ANSWER_A_QUESTION);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses, so the host hears nothing but onDismiss2.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
