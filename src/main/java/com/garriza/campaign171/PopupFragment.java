/*
 * Builds the picker dialog by hand from a plain Dialog and popup_fragment171. Its question, text
 * and callback are held in instance fields set by newInstance, not in fragment arguments. A dialog
 * the system recreates therefore arrives with them null and is dismissed at once. pickedOptions is
 * a working copy that PopupRecyclerViewAdapter toggles directly. Only Done copies it back into the
 * question, so Close drops the edits.
 */
package com.garriza.campaign171;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign171.model.Question;

import java.util.ArrayList;

/**
 * The option picker of one question: the exercise text, the question and its options. Done saves
 * the picked options as the question's answer, marks it done (not yet checked) and tells the page;
 * Close leaves the answer as it was.
 */
public class PopupFragment extends DialogFragment {

    private Question question;
    private String aboutExercise;
    private RecyclerViewAdapter.OnDoneButtonClick onDone;
    /**
     * The list the option adapter edits in place; it differs from the question's answer until
     * Done.
     */
    private ArrayList<Integer> pickedOptions;

    static PopupFragment newInstance(Context context, Question question, String aboutExercise, RecyclerViewAdapter.OnDoneButtonClick onDone) {
        PopupFragment popupFragment = new PopupFragment();
        popupFragment.question = question;
        popupFragment.aboutExercise = aboutExercise;
        popupFragment.onDone = onDone;
        // Copies the current answer so taps in the popup do not touch the question before Done.
        // getUserAnswer must not return null here, because the copy constructor needs a
        // collection.
        popupFragment.pickedOptions = new ArrayList<Integer>(question.getUserAnswer());
        return popupFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // The title feature has to be requested before setContentView; requesting it after the
        // content is added throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_fragment171);
        if (question == null) {
            // recreated by the system without its question: nothing to pick
            dismiss();
            return dialog;
        }

        TextView tvAboutExercise = dialog.findViewById(R.id.tvPopupAboutExercise);
        // A null text is shown as empty, because Html.fromHtml needs a string.
        tvAboutExercise.setText(Html.fromHtml(aboutExercise == null ? "" : aboutExercise));
        TextView tvQuestion = dialog.findViewById(R.id.tvPopupQuestion);
        if (question.getQuestionText() != null) {
            // For example, number 3 with text "Pick one" shows as "Q3. Pick one", with any HTML in
            // the text rendered.
            tvQuestion.setText(Html.fromHtml("Q" + question.getQuestionNumber() + ". " + question.getQuestionText()));
        } else {
            tvQuestion.setText("Q" + question.getQuestionNumber());
        }

        RecyclerView rvOptions = dialog.findViewById(R.id.rvPopupOptions);
        rvOptions.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same pickedOptions list that Done later saves, so every tap is
        // reflected here.
        rvOptions.setAdapter(new PopupRecyclerViewAdapter(getActivity(), question, pickedOptions));

        Button btDone = dialog.findViewById(R.id.btPopupDone);
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question.setUserAnswer(pickedOptions);
                question.setIsDone(true);
                // A new answer clears any earlier check, so the page treats it as answered but not
                // yet checked.
                question.setIsChecked(false);
                if (onDone != null) {
                    // The page is told before dismiss, so it can redraw with the saved answer.
                    onDone.onDoneClick();
                }
                dismiss();
            }
        });
        Button btClose = dialog.findViewById(R.id.btPopupClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
