/*
 * Feeds the answer grid with the choices of one exercise and renders each one as HTML in a reused
 * row. MainActivity swaps the list through setOptions when the page changes, and the grid's click
 * position maps straight back to the list index.
 */
package com.garriza.campaign115;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The answer choices of the exercise on screen, one row each (the text may hold markup).
 */
public class OptionsAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> options;

    public OptionsAdapter(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    public void setOptions(ArrayList<String> options) {
        // The list is held by reference. notifyDataSetChanged makes the grid rebuild with the new
        // count and texts.
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, the same value MainActivity receives in onItemClick.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when the grid has none to reuse. The text is set every time, so a
        // reused row never keeps an old choice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.camp115_option_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvOption)).setText(Html.fromHtml(options.get(position)));
        return convertView;
    }
}
