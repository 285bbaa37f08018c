/*
 * Shows the clues of one exercise as a numbered list, building each row as a plain TextView that
 * renders the clue's HTML text, and making the row bold when the clue's click_position equals the
 * row index.
 */
package com.garriza.campaign109;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.campaign109.model.Clue;

import java.util.List;

/**
 * The clue list of a type 4 exercise. A clue whose row has been tapped (its click position is its
 * own row) is shown in bold.
 */
public class ClueBaseAdapter extends BaseAdapter {

    private Activity activity;
    private List<Clue> clues;

    public ClueBaseAdapter(Activity activity, List<Clue> clues) {
        this.activity = activity;
        this.clues = clues;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return clues == null ? 0 : clues.size();
    }

    @Override
    public Object getItem(int position) {
        return clues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Recycled rows are reused only when they are TextViews. Padding, size and color are set
        // once on new rows, while text and typeface are set on every call because a recycled row
        // still carries another clue's.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(activity);
            textView.setPadding(16, 12, 16, 12);
            textView.setTextSize(18);
            textView.setTextColor(activity.getResources().getColor(R.color.camp109_white_color));
        }
        Clue clue = clues.get(position);
        // Numbers start at 1: row 0 with clue "red" shows "1. red", and a null clue shows just "1.
        // ".
        textView.setText(Html.fromHtml((position + 1) + ". " + (clue.getClue() != null ? clue.getClue() : "")));
        // A Clue whose click_position was never set holds 0, so it is bold only in the first row.
        textView.setTypeface(null, clue.getClick_position() == position ? Typeface.BOLD : Typeface.NORMAL);
        return textView;
    }
}
