/*
 * Adapts a list of strings for a Spinner. Both the closed view and the dropdown rows are built
 * from the platform's simple spinner layouts. The list reference is kept as given and replaced by
 * reloadData.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.ui.fragment.MyTagsFragment;

import java.util.ArrayList;

/**
 * The book names of my pages' filter spinner (the first entry: all books).
 */
public class MySpinnerAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<String> names;

    public MySpinnerAdapter(Activity activity, MyTagsFragment fragment, ArrayList<String> names) {
        this.activity = activity;
        this.names = names;
    }

    public void reloadData(ArrayList<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check here: the list passed in or to reloadData has to be non-null.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Both platform layouts have a TextView as their root, which the cast relies on. A reused
     * convertView only has its text replaced.
     */
    private View textView(int layout, int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(layout, parent, false));
        textView.setText(names.get(position));
        return textView;
    }
}
