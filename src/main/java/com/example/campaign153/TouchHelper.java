package com.example.campaign153;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;

/**
 * Lets the user drag a row up or down to a new place in the list (a long press starts the drag).
 * The header row (position 0) neither moves nor takes a row.
 */
public class TouchHelper extends ItemTouchHelper.Callback {

    private QuestionAdapter questionAdapter;
    private Exercise exercise;

    public TouchHelper(QuestionAdapter questionAdapter, Exercise exercise) {
        this.questionAdapter = questionAdapter;
        this.exercise = exercise;
    }

    /**
     * Redraws the rows, so after a check they show the right and wrong colours.
     */
    public void updateList(boolean isAnswerCheck) {
        exercise.setAnswerCheck(isAnswerCheck);
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() == 0) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from <= 0 || to <= 0) {
            return false;
        }
        exercise.setAttempted(true);
        questionAdapter.swap(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
