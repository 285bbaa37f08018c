/*
 * Draws one cell per sentence slot from the Exercise's userAnswer list, choosing each cell's
 * background from the slot's status string. The exercise's clicked position outranks any status.
 * Cells come from GridViewAdapter.newCell, so both grids share size and text style.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The slots of the sentence: given words, blanks and the learner's answers, coloured by their
 * status; the selected blank is marked.
 */
public class GridQuestionViewAdapter extends BaseAdapter {

    private Exercise exercise;
    private Context context;

    public GridQuestionViewAdapter(Exercise exercise, Context context) {
        this.exercise = exercise;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Parser seeds userAnswer as a copy of questionoptions, so there is one cell per question
        // slot.
        return exercise.getUserAnswer().size();
    }

    @Override
    public Object getItem(int position) {
        return exercise.getUserAnswer().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused and only its text, colour and background are reset below,
        // so each state must set all three.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : GridViewAdapter.newCell(context);
        cell.setText(exercise.getUserAnswer().get(position));
        cell.setTextColor(context.getResources().getColor(R.color.colorblack));
        // The status list may be shorter than userAnswer; a slot with no status gets "" and falls
        // through to the empty background.
        String status = position < exercise.getUserAnswerStatus().size() ? exercise.getUserAnswerStatus().get(position) : "";
        int background;
        // Checked first so the selected slot shows as selected whatever its status.
        if (position == exercise.getClickedPosition()) {
            background = R.drawable.camp120_slot_selected;
        } else if ("0".equals(status)) {
            // Parser gives status "0" to every non-empty question option, so words already present
            // in the sentence get this background.
            background = R.drawable.camp120_slot_given;
        } else if ("1".equals(status)) {
            background = R.drawable.camp120_slot_right;
        } else if ("2".equals(status)) {
            background = R.drawable.camp120_slot_wrong;
        } else if ("3".equals(status) || "4".equals(status)) {
            // Statuses "3" and "4" share one background.
            background = R.drawable.camp120_slot_answered;
        } else {
            background = R.drawable.camp120_slot_empty;
        }
        cell.setBackgroundResource(background);
        return cell;
    }
}
