/*
 * Each showDialog builds a fresh AlertDialog from pop_up_take_a_picture and keeps it in
 * alertDialog. The public dismiss lets the host close it as well. Every dismissal, whether by
 * button, back key or dismiss, reaches the listener's onDismiss. A take-picture or answer tap
 * therefore gives the host both its own callback and onDismiss.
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
 * Offered when live scanning found no page in time: take a picture of the page instead, or (for a
 * book with page questions) answer a question.
 */
public class TakeAPictureDialog {

    public static final String TAG = "TakeAPictureDialog";
    /**
     * Sent as typeOfCall together with TAG. NoMatchDialog uses the same number, so TAG is what
     * tells the two sources apart.
     */
    public static final int ACTION_ANSWER_A_QUESTION = 6;

    public interface OnClickListener {
        void setOnTakeAPictureClickListener();

        void setOnAnswerAQuestionClickListener(String dialogName, int typeOfCall);

        void onDismiss();
    }

    /**
     * Used to inflate the layout and build the dialog, so it must be able to show a window.
     */
    private final Context context;
    private final OnClickListener listener;
    /**
     * Replaced on every showDialog; dismiss acts only on the latest dialog.
     */
    private AlertDialog alertDialog;

    public TakeAPictureDialog(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog(Book book) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_take_a_picture, null);
        Button btnTakePicture = view.findViewById(R.id.btn_take_a_picture);
        Button btnAnswerQuestion = view.findViewById(R.id.btn_answer_a_question);
        Button btnClose = view.findViewById(R.id.btn_scan_dialog_close);
        // The answer button shows only for a non-null book whose is_page_questions is 1.
        btnAnswerQuestion.setVisibility(book != null && book.getIs_page_questions() == 1 ? View.VISIBLE : View.GONE);

        alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(view).create();
        // The back key also closes the dialog and still runs the dismiss listener.
        alertDialog.setCancelable(true);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before the host acts on the tap.
                dismiss();
                listener.setOnTakeAPictureClickListener();
            }
        });
        btnAnswerQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.setOnAnswerAQuestionClickListener(TAG, ACTION_ANSWER_A_QUESTION);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports nothing but the onDismiss from the dismiss listener.
                dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Does nothing before the first showDialog or once the dialog is closed, so the host may call
     * it at any time.
     */
    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
