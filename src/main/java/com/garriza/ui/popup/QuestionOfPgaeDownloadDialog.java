/*
 * Builds a dialog from pop_up_question_of_page_download with a title, question and hint rendered
 * as HTML, and checks the typed answer against the expected one. A match closes the dialog and
 * hands trackableId to the listener. A mismatch keeps the dialog open with the error text shown.
 * No dismiss listener is set, so closing without the right answer tells the listener nothing.
 */
package com.garriza.ui.popup;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garriza.model.MyTag;
import com.garriza.rebook.R;

/**
 * Asks the question that opens a page: the right answer runs the page, a wrong one shows the
 * error message.
 */
public class QuestionOfPgaeDownloadDialog {

    public interface OnClickListener {
        void setOnClickListener(String trackableName);

        void setOnClickListener(MyTag myTag);
    }

    /**
     * Used to inflate the layout and build the dialog, so it must be able to show a window.
     */
    private final Context context;
    private final OnClickListener listener;
    /**
     * Replaced on every showDialog call.
     */
    private AlertDialog alertDialog;

    public QuestionOfPgaeDownloadDialog(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog(final String trackableId, String title, String question, String hint, final String answer, final String error) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_question_of_page_download, null);
        TextView tvTitle = view.findViewById(R.id.tv_question_title);
        TextView tvQuestion = view.findViewById(R.id.tv_question_text);
        TextView tvHint = view.findViewById(R.id.tv_question_hint);
        final TextView tvError = view.findViewById(R.id.tv_question_error);
        final EditText etAnswer = view.findViewById(R.id.et_question_answer);
        Button btnSubmit = view.findViewById(R.id.btn_question_submit);
        Button btnClose = view.findViewById(R.id.btn_scan_dialog_close);

        // Html.fromHtml renders simple markup such as bold text in the title, question and hint.
        tvTitle.setText(Html.fromHtml(title));
        tvQuestion.setText(Html.fromHtml(question));
        tvHint.setText(Html.fromHtml(hint));
        // A hint equal to the empty string hides the hint view instead of leaving a blank line.
        tvHint.setVisibility(hint.equals("") ? View.GONE : View.VISIBLE);
        // The error stays hidden until the first wrong answer.
        tvError.setVisibility(View.GONE);

        alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(view).create();
        alertDialog.setCancelable(true);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are trimmed and compared ignoring case. The expected answer " Paris "
                // matches the typed "paris ".
                if (etAnswer.getText().toString().trim().equalsIgnoreCase(answer.trim())) {
                    alertDialog.dismiss();
                    listener.setOnClickListener(trackableId);
                } else {
                    // A wrong answer keeps the dialog open for another try. The error is set as
                    // plain text, not HTML.
                    tvError.setText(error);
                    tvError.setVisibility(View.VISIBLE);
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports nothing to the listener.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
