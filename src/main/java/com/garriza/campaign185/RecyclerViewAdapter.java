/*
 * Binds an exercise's cells to a grid of square letter boxes and scores the user's letters. Each
 * cell's status decides its binding: EMPTY cells are invisible, GIVEN cells show their fixed value
 * read-only, and every other status shows the user's entry in an editable box. A TextWatcher in
 * each holder writes typing back into the Cell. The check method rewrites statuses and rebinds to
 * recolour. The two result methods build parallel lists of labels and scores and pass them to
 * ResultActivity inside a Result extra.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

/**
 * The letter grid of one exercise. Blank cells take one letter each; given letters are shown and
 * cannot be changed. In learn mode the check marks every filled cell right or wrong; in test mode
 * the answers are scored per cell or per clue and shown on the result screen.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CellHolder> {

    private Context context;
    private Exercise exercise;
    private int cellWidth;

    public RecyclerViewAdapter(Context context, Exercise exercise, int cellWidth) {
        this.context = context;
        this.exercise = exercise;
        this.cellWidth = cellWidth;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item185, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height both take cellWidth, so every cell is a square of that many pixels.
        layoutParams.width = cellWidth;
        layoutParams.height = cellWidth;
        view.setLayoutParams(layoutParams);
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        Cell cell = exercise.getCells().get(position);
        // While binding is true, the holder's TextWatcher ignores the setText calls below, so they
        // are not stored as user input; it is reset once the cell is bound.
        holder.binding = true;
        if (cell.getStatus() == Cell.STATUS_EMPTY) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.tvLetter.setText("");
            holder.tvLetter.setEnabled(false);
        } else if (cell.getStatus() == Cell.STATUS_GIVEN) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(cell.getValue());
            holder.tvLetter.setEnabled(false);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(cell.getUserEnteredValue());
            holder.tvLetter.setEnabled(true);
        }
        // Colour follows status alone: GIVEN, RIGHT and WRONG have their own colours, and every
        // other status, FILLED included, gets the blank colour.
        holder.setColor(cell.getStatus());
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        // A null cell list counts as zero items instead of failing.
        return exercise.getCells() == null ? 0 : exercise.getCells().size();
    }

    /**
     * Learn mode: each filled cell becomes right or wrong (blanks stay blank), and the right sound
     * plays only when every cell to fill is right.
     */
    public void onCheckButtonClick() {
        boolean allRight = true;
        for (Cell cell : exercise.getCells()) {
            if (!cell.isToFill()) {
                continue;
            }
            // Cells that are not to fill are skipped above, so given letters keep STATUS_GIVEN.
            if (cell.isEntered()) {
                cell.setStatus(cell.isRight() ? Cell.STATUS_RIGHT : Cell.STATUS_WRONG);
            } else {
                cell.setStatus(Cell.STATUS_BLANK);
            }
            // This is tested after the status update; any cell to fill that is not right, an
            // unfilled one included, leads to the wrong sound.
            if (!cell.isRight()) {
                allRight = false;
            }
        }
        PlayingAudio2.getInstance().resetMediaPlayer();
        PlayingAudio.getInstance().playMediaPlayer(context, allRight ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
        // Rebinds every cell so the new statuses show as colours.
        notifyDataSetChanged();
    }

    /**
     * Test mode, one result per cell to fill: 1 right, 0 wrong, -1 left empty.
     */
    public void onCellResultButtonClick() {
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> answers = new ArrayList<>();
        for (Cell cell : exercise.getCells()) {
            if (cell.isToFill()) {
                // Cells have no label of their own, so an empty label keeps questions and answers
                // the same length, with one entry per cell to fill.
                questions.add("");
                answers.add(getCellResult(cell));
            }
        }
        showResult(questions, answers);
    }

    /**
     * Test mode, one result per clue: 1 when all of its cells are right, -1 when none is filled,
     * 0 otherwise.
     */
    public void onQuestionResultButtonClick() {
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> answers = new ArrayList<>();
        for (Question question : exercise.getQuestions()) {
            boolean anyEntered = false;
            boolean allRight = true;
            for (Integer position : question.getCells()) {
                // A clue's cells are indices into the exercise's cell list.
                Cell cell = exercise.getCells().get(position);
                if (cell.isEntered()) {
                    anyEntered = true;
                }
                // Cells not to fill are left out of this test, so a given letter never makes a
                // clue wrong.
                if (cell.isToFill() && !cell.isRight()) {
                    allRight = false;
                }
            }
            // fromHtml turns the clue's markup into plain text, and the trimmed text becomes the
            // result label.
            questions.add(Html.fromHtml(question.getQuestionText()).toString().trim());
            // Example: a clue with three cells, two right and one wrong, has anyEntered true and
            // allRight false, so it scores 0; with nothing entered it scores -1 whatever allRight
            // is.
            answers.add(!anyEntered ? -1 : (allRight ? 1 : 0));
        }
        showResult(questions, answers);
    }

    /**
     * Rightness is only looked at when the cell has an entry, so an unfilled cell scores -1 and
     * never 0.
     */
    static int getCellResult(Cell cell) {
        if (!cell.isEntered()) {
            return -1;
        }
        return cell.isRight() ? 1 : 0;
    }

    private void showResult(ArrayList<String> questions, ArrayList<Integer> answers) {
        // Records campaign type 185 on the shared DataHolderResult before the result screen is
        // started.
        DataHolderResult.getInstance().setCampaignType(185);
        Result result = new Result();
        result.setQuestions(questions);
        result.setUserAnswers(answers);
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    /**
     * Holds one cell's EditText; its TextWatcher is the only path by which typing reaches the
     * Cell.
     */
    class CellHolder extends RecyclerView.ViewHolder {

        private EditText tvLetter;
        private boolean binding;

        CellHolder(View itemView) {
            super(itemView);
            tvLetter = (EditText) itemView.findViewById(R.id.tvLetter);
            tvLetter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    // Skips the echo of onBindViewHolder's own setText, and holders that no longer
                    // have an adapter position.
                    if (binding || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Cell cell = exercise.getCells().get(position);
                    // Text that reaches a given or empty cell is not stored.
                    if (!cell.isToFill()) {
                        return;
                    }
                    cell.setUserEnteredValue(s.toString());
                    // Clearing the box sets the cell back to BLANK; any text sets FILLED, which
                    // also drops an earlier RIGHT or WRONG mark.
                    cell.setStatus(cell.isEntered() ? Cell.STATUS_FILLED : Cell.STATUS_BLANK);
                    // Recolours only this holder. notifyDataSetChanged would rebind the box that
                    // is being typed in.
                    setColor(cell.getStatus());
                }
            });
        }

        void setColor(int status) {
            int color;
            switch (status) {
                case Cell.STATUS_GIVEN:
                    color = R.color.camp185_cell_given;
                    break;
                case Cell.STATUS_RIGHT:
                    color = R.color.camp185_cell_right;
                    break;
                case Cell.STATUS_WRONG:
                    color = R.color.camp185_cell_wrong;
                    break;
                default:
                    color = R.color.camp185_cell_blank;
                    break;
            }
            tvLetter.setBackgroundColor(ContextCompat.getColor(context, color));
        }
    }
}
