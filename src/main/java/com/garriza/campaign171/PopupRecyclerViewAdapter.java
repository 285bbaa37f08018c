/*
 * Binds the options of one question as rows. Each row's colour shows its state: the default,
 * picked, or right. The right colour overrides picked when showRightAns is on. Taps toggle the
 * position in the pickedOptions list shared with PopupFragment and redraw only that row.
 * showRightAns is static, so one setting applies to every popup opened afterwards until it is
 * changed.
 */
package com.garriza.campaign171;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign171.model.Question;

import java.util.ArrayList;

/**
 * The options of one question in the popup. A tap picks or unpicks an option; the picks are kept
 * in the list handed in and saved by the popup's Done. When showRightAns is set (after a test's
 * answers were checked) the right options are marked.
 */
public class PopupRecyclerViewAdapter extends RecyclerView.Adapter<PopupRecyclerViewAdapter.OptionViewHolder> {

    /**
     * Static, so it is shared by all instances and not reset when a popup closes.
     */
    public static boolean showRightAns = false;

    private Context context;
    private Question question;
    private ArrayList<Integer> pickedOptions;

    public PopupRecyclerViewAdapter(Context context, Question question, ArrayList<Integer> pickedOptions) {
        this.context = context;
        this.question = question;
        this.pickedOptions = pickedOptions;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_option_item171, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.tvOption.setText(Html.fromHtml(question.getOptions().get(position).getOptionText()));
        int colour = R.color.optionButtonBackground171;
        // The int position is boxed, so contains compares it by value with the stored Integers.
        if (pickedOptions.contains(position)) {
            colour = R.color.optionTextViewBackgroundSelected171;
        }
        // Checked after the picked colour, so a picked right option shows as right, not as picked.
        if (showRightAns && isRightOption(position)) {
            colour = R.color.right_ans_color171;
        }
        holder.tvOption.setBackgroundColor(context.getResources().getColor(colour));
    }

    private boolean isRightOption(int position) {
        // Linear scan of the 0-based right indices; a position missing from the list is not right.
        for (int index : question.getRightAnswer()) {
            if (index == position) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return question.getOptions().size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvOption;

        OptionViewHolder(View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tvOption171);
            tvOption.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Kept as Integer so remove below takes the remove(Object) overload and deletes the
            // value. With an int it would remove by index: for picks [2], tapping option 2 would
            // try to remove the third element.
            Integer position = getAdapterPosition();
            if (pickedOptions.contains(position)) {
                pickedOptions.remove(position);
            } else {
                pickedOptions.add(position);
            }
            // Only the tapped row is rebound, which recomputes its colour from the updated list.
            notifyItemChanged(position);
        }
    }
}
