/*
 * A GestureDetector classifies each touch that reaches the RecyclerView. Taps are reported from
 * onInterceptTouchEvent and long presses from the detector's onLongPress; both name the row found
 * under the touch point. Because intercept always returns false, the RecyclerView keeps its own
 * scrolling and rows keep their own touch handling.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into MyClickListener calls with the row's
 * adapter position.
 */
public class MyRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface MyClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final MyClickListener clickListener;

    public MyRecyclerItemClickListener(Context context, final RecyclerView recyclerView, final MyClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent report true only on a
                // tap's final up event, so intercept fires onClick once per tap, and not on down
                // or move events.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Runs from the detector after the long-press timeout, while the finger is still
                // down.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // NO_POSITION is reported for a row whose adapter position is not known, for example
            // one being removed; such taps are skipped.
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position);
            }
        }
        // Never claims the gesture, so scrolling and the rows' own handlers still receive it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
