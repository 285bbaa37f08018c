/*
 * Shows each option of one exercise as a row rendered from HTML, and turns a long press on a row
 * into a platform drag. The dragged option is identified through the shared Exercise rather than
 * through the drag event: onLongClick stores the row's position there, and the clip carries only
 * the option's displayed text.
 */
package com.garriza.campaign176;

import android.content.ClipData;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The options of one exercise. A long press starts dragging the option; the exercise remembers
 * which one, and the answer box in the header takes it on the drop.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.OptionViewHolder> {

    private Context context;
    private Exercise exercise;

    public QuestionAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
    }

    /**
     * Only swaps the data source; it does not notify the view, so the rows redraw only after the
     * caller signals a change.
     */
    public void reSetList(Exercise exercise) {
        this.exercise = exercise;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.camp176_option_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        String text = exercise.getOptions().get(position).getOption_text();
        // A null option text is shown as an empty row instead of being passed to fromHtml.
        holder.tvOption.setText(Html.fromHtml(text == null ? "" : text));
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when there is no exercise or no options list, so nothing is bound.
        return exercise == null || exercise.getOptions() == null ? 0 : exercise.getOptions().size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private TextView tvOption;

        OptionViewHolder(View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tvOption176);
            tvOption.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // The position is NO_POSITION while the row is being removed or rebound; the press is
            // then refused and no drag starts.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            // Set before the drag starts so the drop handler can read which option was taken from
            // the exercise.
            exercise.setDragedItemPosition(position);
            ClipData data = ClipData.newPlainText("option", tvOption.getText());
            // No local state is attached, so the receiver has only the clip's text and the stored
            // position to go on.
            v.startDrag(data, new View.DragShadowBuilder(v), null, 0);
            return true;
        }
    }
}
