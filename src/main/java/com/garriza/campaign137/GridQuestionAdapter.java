/*
 * Feeds a grid with one square coloured cell per colour of an exercise and lets the user start a
 * drag from any cell. getView sizes each cell from the width of the surrounding layout and paints
 * it with the parsed colour code. It tags the cell with its position as content description. On
 * touch-down it starts a drag whose clip text is that position and whose local state is the cell
 * view itself, so a drop target can use either one to find the colour.
 */
package com.garriza.campaign137;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The grid of colours to drag. Each cell carries its index in the exercise's colour list as its
 * content description and is its own drag local state.
 */
public class GridQuestionAdapter extends BaseAdapter {
    private final Exercise exercise;
    private final Context context;
    private final LinearLayout gridParent;

    public GridQuestionAdapter(Exercise exercise, Context context, LinearLayout gridParent) {
        this.exercise = exercise;
        this.context = context;
        this.gridParent = gridParent;
    }

    @Override
    public int getCount() {
        return exercise.getColorQuestion().size();
    }

    @Override
    public Object getItem(int position) {
        return exercise.getColorQuestion().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView; otherwise a new cell is
        // made.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Cells are square, a quarter of the grid's width once it is measured.
        int side = gridParent.getWidth() > 0 ? gridParent.getWidth() / 4
                : (int) (64 * context.getResources().getDisplayMetrics().density);
        // Worked example: an 800 px wide gridParent gives 800 / 4 = 200 px cells. Before layout
        // its width is 0, and the 64 dp fallback gives 128 px at density 2.0.
        cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
        // trim removes spaces around the code before parsing, so " #FF0000 " still reads as red.
        cell.setBackgroundColor(Color.parseColor(exercise.getColorQuestion().get(position).getColor_code().trim()));
        cell.setContentDescription(String.valueOf(position));
        cell.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The clip text and content description both hold the position, and the cell
                    // view is passed as the drag's local state. Returning true on ACTION_DOWN
                    // consumes the touch so the drag starts at once; every other action returns
                    // false.
                    view.startDrag(ClipData.newPlainText("color", view.getContentDescription()),
                            new View.DragShadowBuilder(view), view, 0);
                    return true;
                }
                return false;
            }
        });
        return cell;
    }
}
