/*
 * Shows the exercise's answeroptions as a grid of tappable words, one TextView per option. The
 * static newCell factory builds the cell shape for this grid and for GridQuestionViewAdapter, so
 * both grids match.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The grid of words to choose from; getItem gives the word of a cell.
 */
public class GridViewAdapter extends BaseAdapter {

    private Exercise exercise;
    private Context context;

    public GridViewAdapter(Exercise exercise, Context context) {
        this.exercise = exercise;
        this.context = context;
    }

    @Override
    public int getCount() {
        return exercise.getAnsweroptions().size();
    }

    @Override
    public Object getItem(int position) {
        return exercise.getAnsweroptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : newCell(context);
        // The cast holds because Parser fills answeroptions with strings only.
        cell.setText((String) getItem(position));
        // The background and colour are set on every bind, so a recycled cell never keeps another
        // cell's look.
        cell.setBackgroundResource(R.drawable.camp120_answer_cell);
        cell.setTextColor(context.getResources().getColor(R.color.colorblack));
        return cell;
    }

    /**
     * The minimum height is 48 dp turned into pixels by the screen density; for example, a density
     * of 2.0 gives 96 px. setTextSize(18) is in sp.
     */
    static TextView newCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        cell.setTextSize(18);
        return cell;
    }
}
