package com.garriza.campaign105;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign105.model.Exercise;
import com.garriza.result.DataHolderResult;

/**
 * The question above the option grid, with the box that shows the picked option. The box is
 * coloured right or wrong in learn mode and once the answers were checked; in test mode before
 * that it only shows that an option was picked.
 */
public class RecyclerViewHeader extends LinearLayout {

    private Exercise exercise;
    private TextView tvQuestion;
    private TextView tvAnswer;

    public RecyclerViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        View.inflate(context, layoutRes, header);
        return header;
    }

    public void setQuestion(Exercise exercise) {
        this.exercise = exercise;
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        tvAnswer = (TextView) findViewById(R.id.tvAnswer);
        tvQuestion.setText(Html.fromHtml(exercise.getQuestion() != null ? exercise.getQuestion() : ""));
        loadFreshData();
    }

    /**
     * Places the header right above the list, in the list's own parent.
     */
    public void attachTo(RecyclerView recyclerView) {
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        parent.addView(this, parent.indexOfChild(recyclerView),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the stored answer (or an empty box) and its colour.
     */
    public void loadFreshData() {
        tvAnswer.setText(exercise.getUserAnswer() != null ? Html.fromHtml(exercise.getUserAnswer()) : "");
        setEditBackground();
    }

    /**
     * True when the picked option is the right answer; colours the box on the way.
     */
    public boolean isAnswerCorrect() {
        boolean correct = exercise.getUserAnswer() != null && exercise.getUserAnswer().equals(exercise.getRightAnswer());
        if (DataHolderResult.getInstance().isLearnMode() || exercise.isChecked()) {
            tvAnswer.setBackgroundResource(correct ? R.color.camp105_answer_correct_bg : R.color.camp105_answer_incorrect_bg);
        } else {
            tvAnswer.setBackgroundResource(R.color.camp105_answer_picked_bg);
        }
        return correct;
    }

    public void setEditBackground() {
        if (exercise.getUserAnswer() == null) {
            tvAnswer.setBackgroundResource(R.color.camp105_answer_empty_bg);
        } else {
            isAnswerCorrect();
        }
    }
}
