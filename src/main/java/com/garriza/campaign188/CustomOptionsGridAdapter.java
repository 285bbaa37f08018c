/*
 * Feeds a grid one text cell per answer option of a single Exercise, reading the exercise's
 * options list on every call rather than copying it.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.campaign188.model.Exercise;

/**
 * The letters of one exercise to fill the blanks from.
 */
public class CustomOptionsGridAdapter extends BaseAdapter {

    private Exercise exercise;
    private Context context;

    public CustomOptionsGridAdapter(Exercise exercise, Context context) {
        this.exercise = exercise;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null options list shows an empty grid instead of failing.
        return exercise.getAnsweroptions() == null ? 0 : exercise.getAnsweroptions().size();
    }

    @Override
    public Object getItem(int position) {
        return exercise.getAnsweroptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the grid has no view to recycle. The text is set on every call,
            // so a recycled cell never shows its previous option.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_option188, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvOption)).setText(exercise.getAnsweroptions().get(position));
        return convertView;
    }
}
