/*
 * Adapter for one exercise's answer cells. Each cell is a TextView built in code that shows an
 * option as HTML. The background is chosen from the exercise's clicked_position on every getView,
 * so refreshing the adapter after a pick recolours the grid.
 */
package com.garriza.campaign101;

import android.app.Activity;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.campaign101.model.Exercise;

/**
 * The answer cells of one question. The cell the user picked in test mode is drawn in the
 * selected colour.
 */
public class GridViewAdapter extends BaseAdapter {

    private final Exercise exercise;
    private final Activity activity;

    public GridViewAdapter(Exercise exercise, Activity activity) {
        this.exercise = exercise;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Null options give an empty grid.
        return exercise.getOptions() == null ? 0 : exercise.getOptions().length;
    }

    @Override
    public Object getItem(int position) {
        return exercise.getOptions()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        // Padding, gravity, size and text colour are set only on new cells; recycled cells keep
        // them.
        if (cell == null) {
            cell = new TextView(activity);
            // 12 dp padding converted to pixels for this screen.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    activity.getResources().getDisplayMetrics());
            cell.setPadding(padding, padding, padding, padding);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cell.setTextColor(activity.getResources().getColor(R.color.camp101_cell_text));
        }
        cell.setText(Html.fromHtml(exercise.getOptions()[position]));
        // The default clicked_position of -1 matches no cell, so every cell starts unselected.
        cell.setBackgroundResource(position == exercise.getClicked_position()
                ? R.color.camp101_cell_selected_bg : R.color.camp101_cell_bg);
        return cell;
    }
}
