/*
 * Draws one box per Cell of an Exercise, picking its text and background colour from the cell's
 * given value, its check result and the exercise's selected position. It keeps no state of its
 * own, so redrawing the grid after the exercise changes is enough to show a new letter, selection
 * or result.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;

/**
 * The letter boxes of one exercise. A blank shows the letter put into it; the box being filled is
 * highlighted, and a checked box shows right or wrong.
 */
public class CustomQuestionGridViewAdapter extends BaseAdapter {

    private Context context;
    private Exercise exercise;

    public CustomQuestionGridViewAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
    }

    @Override
    public int getCount() {
        return exercise.getCells() == null ? 0 : exercise.getCells().size();
    }

    @Override
    public Object getItem(int position) {
        return exercise.getCells().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_question188, parent, false);
        }
        TextView tvCell = (TextView) convertView.findViewById(R.id.tvCell);
        Cell cell = exercise.getCells().get(position);
        int color;
        // A default value other than _ marks a given letter, which keeps the given colour whatever
        // the user has done.
        if (!cell.getDefaultValue().equalsIgnoreCase("_")) {
            tvCell.setText(cell.getDefaultValue());
            color = R.color.camp188_cell_given;
        } else {
            tvCell.setText(cell.getEnterUserValue());
            // Check results win over selection: a selected blank whose check result is 2 shows
            // wrong, not selected. Any value other than 1 or 2 counts as unchecked.
            if (cell.getUserEnteredValueCorrect() == 1) {
                color = R.color.camp188_cell_right;
            } else if (cell.getUserEnteredValueCorrect() == 2) {
                color = R.color.camp188_cell_wrong;
            } else if (position == exercise.getCurrentSelectedCellPosition()) {
                color = R.color.camp188_cell_selected;
            } else {
                color = R.color.camp188_cell_blank;
            }
        }
        // The colour is set on every call, so a recycled view never keeps another cell's colour.
        tvCell.setBackgroundColor(ContextCompat.getColor(context, color));
        return convertView;
    }
}
