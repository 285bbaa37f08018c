/*
 * Shows one exercise's options as RecyclerView cells built in code. Each cell is a centred
 * TextView with 4dp margins, 12dp padding and 18sp text, and binding sets the option's HTML text
 * and its background.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign105.model.Exercise;

/**
 * The option cells of one question; an empty option is a blank cell. The cells take their
 * context from the list they are added to.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.OptionHolder> {

    private final Exercise exercise;

    public MyAdapter(Context context, Exercise exercise) {
        this.exercise = exercise;
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView tvOption;

        OptionHolder(TextView itemView) {
            super(itemView);
            tvOption = itemView;
        }
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView cell = new TextView(context);
        // 4dp converted to pixels for this screen's density, e.g. 8px at density 2; the padding
        // uses three times this value.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        cell.setPadding(margin * 3, margin * 3, margin * 3, margin * 3);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cell.setTextColor(context.getResources().getColor(R.color.camp105_option_text));
        return new OptionHolder(cell);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        // Parser stores "" for missing options, so for parsed exercises option is not null here.
        String option = exercise.getOptions()[position];
        holder.tvOption.setText(Html.fromHtml(option));
        // Blank options get a transparent background, so they show as gaps among the filled cells.
        holder.tvOption.setBackgroundResource(option.equals("") ? android.R.color.transparent : R.color.camp105_option_bg);
    }

    @Override
    public int getItemCount() {
        // No options array means no cells. onBindViewHolder indexes the same array, so the count
        // must equal its length.
        return exercise.getOptions() == null ? 0 : exercise.getOptions().length;
    }
}
