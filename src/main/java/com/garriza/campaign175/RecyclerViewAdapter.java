/*
 * Binds an exercise's cells to grid items and turns taps into state changes on those same Cell
 * objects and on the exercise's currentSelections list. Colours come only from each cell's status,
 * so every change is followed by a notify call to redraw. A check resolves all pending picks at
 * once and then plays a correct or incorrect sound.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;

/**
 * The grid of one exercise. A tap picks or unpicks a cell (a cell already found right stays
 * found); the check marks each picked cell right or wrong and clears the picks.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CellHolder> {

    private Context context;
    private Exercise exercise;

    public RecyclerViewAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item175, parent, false);
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        Cell cell = exercise.getCells().get(position);
        holder.tvCellText.setText(Html.fromHtml(cell.getText()));
        int color;
        // Maps the four statuses to colour resources; for example, a cell checked wrong (3) draws
        // with camp175_cell_wrong, and any unknown status uses the default colour.
        switch (cell.getStatus()) {
            case Cell.STATUS_SELECTED:
                color = R.color.camp175_cell_selected;
                break;
            case Cell.STATUS_RIGHT:
                color = R.color.camp175_cell_right;
                break;
            case Cell.STATUS_WRONG:
                color = R.color.camp175_cell_wrong;
                break;
            default:
                color = R.color.camp175_cell_default;
                break;
        }
        holder.tvCellText.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    @Override
    public int getItemCount() {
        return exercise.getCells() == null ? 0 : exercise.getCells().size();
    }

    /**
     * Picks or unpicks the cell at position. Cells already found right do not change.
     */
    public void onCellClick(int position) {
        Cell cell = exercise.getCells().get(position);
        // Found cells are locked, so a tap cannot turn a right result back into a pick.
        if (cell.isCorrectlyAttempted()) {
            return;
        }
        // A cell marked wrong by an earlier check does not count as picked, so a tap picks it
        // again.
        if (cell.getStatus() == Cell.STATUS_SELECTED) {
            cell.setStatus(Cell.STATUS_NONE);
            // The position is boxed so that List.remove(Object) drops the value. remove(int) would
            // drop by index instead: with selections [5, 0], tapping cell 0 would remove the 5.
            exercise.getCurrentSelections().remove(Integer.valueOf(position));
        } else {
            cell.setStatus(Cell.STATUS_SELECTED);
            exercise.getCurrentSelections().add(position);
        }
        notifyItemChanged(position);
    }

    /**
     * Marks every picked cell right (an answer cell) or wrong, clears the picks and plays the right
     * sound when all the answer cells are found and no pick was wrong.
     */
    public void onCheckButtonClick() {
        boolean anyWrong = false;
        for (Integer position : exercise.getCurrentSelections()) {
            Cell cell = exercise.getCells().get(position);
            if (cell.isAnswer()) {
                cell.setStatus(Cell.STATUS_RIGHT);
                cell.setCorrectlyAttempted(true);
            } else {
                cell.setStatus(Cell.STATUS_WRONG);
                anyWrong = true;
            }
        }
        // Cleared so the next round starts empty; wrong cells keep their status until they are
        // tapped again.
        exercise.getCurrentSelections().clear();
        // Scans all cells, not just this round's picks, so answers found in earlier checks count
        // too. A page with no answer cells counts as all found.
        boolean allFound = true;
        for (Cell cell : exercise.getCells()) {
            if (cell.isAnswer() && !cell.isCorrectlyAttempted()) {
                allFound = false;
                break;
            }
        }
        PlayingAudio2.getInstance().resetMediaPlayer();
        // Example: answers are at 1 and 4, 1 is already found, and the picks are [4, 6] with 6 not
        // an answer. Cell 4 turns right and 6 wrong, so all answers are found but one pick was
        // wrong, and the incorrect sound plays. An empty check on a page with every answer found
        // plays the correct sound.
        PlayingAudio.getInstance().playMediaPlayer(context, (allFound && !anyWrong) ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
        // A full refresh is used because a check can change any number of cells at once.
        notifyDataSetChanged();
    }

    class CellHolder extends RecyclerView.ViewHolder {

        private TextView tvCellText;

        CellHolder(View itemView) {
            super(itemView);
            tvCellText = (TextView) itemView.findViewById(R.id.tvCellText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The holder may report no position while the adapter's data is changing; such
                    // taps are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        onCellClick(position);
                    }
                }
            });
        }
    }
}
