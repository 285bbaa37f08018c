/*
 * Supplies one campaign 108 question's options as list rows, showing each option's HTML and
 * colouring rows by comparing each row's position with the stored pick.
 */
package com.garriza.campaign108;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.campaign108.model.Exercise;
import com.garriza.result.DataHolderResult;

/**
 * The option rows of one question. The picked row is drawn green or red in learn mode, and only
 * as picked in test mode.
 */
public class ListViewAdapter extends BaseAdapter {

    private final Exercise exercise;
    private final Activity activity;

    public ListViewAdapter(Exercise exercise, Activity activity) {
        this.exercise = exercise;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Null options give an empty list.
        return exercise.getOptions() == null ? 0 : exercise.getOptions().length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw option text, before HTML rendering.
        return exercise.getOptions()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and inflation happens only when there is none.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_item108, parent, false);
        }
        TextView tvOption = (TextView) view.findViewById(R.id.tvOption);
        String option = exercise.getOptions()[position];
        tvOption.setText(Html.fromHtml(option));
        // The stored answer is the picked row's index. Every other row is reset to the plain
        // colour, because a recycled view keeps its last colour.
        if (position != exercise.getUserAnswer()) {
            tvOption.setBackgroundResource(R.color.camp108_option_bg);
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            // Compares the raw option text with the right answer: with options "a", "b", "c",
            // right answer "b" and pick 2, row 2 turns red in learn mode.
            tvOption.setBackgroundResource(option.equals(exercise.getRightAnswer())
                    ? R.color.camp108_option_correct_bg : R.color.camp108_option_incorrect_bg);
        } else {
            tvOption.setBackgroundResource(R.color.camp108_option_picked_bg);
        }
        return view;
    }
}
