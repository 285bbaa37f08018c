/*
 * Lists a question's rows, each showing the row's item and a Spinner of answers, and keeps the
 * chosen answers in the SubQuestions. Every Spinner shares one choice list: an empty entry
 * followed by the options. Choosing a new answer stores it for its row and clears the checked
 * flag. onCheckPressed sets the flag, so each rebind colours the rows by isRowCorrect, and it
 * plays one sound for the whole question.
 */
package com.garriza.campaign186;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;

/**
 * One row per item of the question: the item and a choice of answers. The page hands the items as
 * the text of each pair's key set ("[item]"); the brackets are dropped here. The check colours
 * every row right or wrong.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final Question question;
    private final SubQuestions subQuestions;
    private final ArrayList<String> keys;
    private final ArrayList<String> choices = new ArrayList<String>();

    public RecyclerViewAdapter(FragmentActivity activity, Question question, SubQuestions subQuestions, ArrayList<String> keys) {
        this.activity = activity;
        this.question = question;
        this.subQuestions = subQuestions;
        this.keys = keys;
        // The first choice is the empty one: nothing chosen yet.
        choices.add("");
        choices.addAll(subQuestions.getOptions());
        // Pads userAnswers with empty choices until there is one per row, so the get(position)
        // calls below stay in range; entries that already exist are kept.
        while (subQuestions.getUserAnswers().size() < keys.size()) {
            subQuestions.getUserAnswers().add("");
        }
    }

    /**
     * Example: "[Dog]" becomes "Dog"; every bracket anywhere in the key is removed, not only the
     * outer pair.
     */
    static String item(String key) {
        return key.replace("[", "").replace("]", "");
    }

    /**
     * A row is right when its choice is the answer its pair names (case ignored).
     */
    public boolean isRowCorrect(int position) {
        // Looks the answer up in the row's own map under the bracket-free item. Example: pair
        // {Dog: Bark} with key "[Dog]" gives "Bark", so a choice of "bark" passes. A missing entry
        // makes the row wrong.
        String right = question.getOptionAnswer().get(position).get(item(keys.get(position)));
        return right != null && right.equalsIgnoreCase(subQuestions.getUserAnswers().get(position));
    }

    /**
     * Colours every row right or wrong, with the right sound when all are right.
     */
    public void onCheckPressed() {
        subQuestions.setChecked(true);
        // Rebinding with checked set is what applies the colours.
        notifyDataSetChanged();
        boolean allRight = true;
        for (int i = 0; i < keys.size(); i++) {
            // Short-circuits, so rows after the first wrong one are not tested.
            allRight = allRight && isRowCorrect(i);
        }
        PlayingAudio.getInstance().playMediaPlayer(activity, allRight ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.camp186_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvSubQuestion.setText(item(keys.get(position)));
        // The old listener is removed before setSelection, so restoring this row's stored choice
        // on a recycled Spinner is not taken as a new choice for the row the holder showed before.
        holder.spAnswer.setOnItemSelectedListener(null);
        // A stored choice that is not in the list gives -1, which is shown as the empty first
        // entry.
        int chosen = choices.indexOf(subQuestions.getUserAnswers().get(position));
        holder.spAnswer.setSelection(Math.max(chosen, 0), false);
        holder.spAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                int row = holder.getAdapterPosition();
                // A selection equal to the stored answer is ignored, so the Spinner callbacks that
                // the rebind below causes do not loop back into another rebind.
                if (row != RecyclerView.NO_POSITION && !choices.get(index).equals(subQuestions.getUserAnswers().get(row))) {
                    subQuestions.getUserAnswers().set(row, choices.get(index));
                    // Any new choice hides the check colours until the check button is pressed
                    // again.
                    subQuestions.setChecked(false);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        int colour = R.color.camp186_row_background;
        if (subQuestions.isChecked()) {
            colour = isRowCorrect(position) ? R.color.camp186_right_row : R.color.camp186_wrong_row;
        }
        holder.itemView.setBackgroundColor(activity.getResources().getColor(colour));
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSubQuestion;
        final Spinner spAnswer;

        ViewHolder(View itemView) {
            super(itemView);
            tvSubQuestion = itemView.findViewById(R.id.tv_sub_question);
            spAnswer = itemView.findViewById(R.id.sp_answer);
            spAnswer.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, choices));
        }
    }
}
