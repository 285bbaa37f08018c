/*
 * Extends EditText so that a finger lifted over its right or left compound drawable is reported to
 * a DrawableClickListener instead of reaching the normal text handling. The right drawable is
 * tested first; touches elsewhere, or any touch while no listener is set, go to EditText as usual.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An answer box that reports taps on its compound drawables (the right-answer icon of a wrong
 * box) to a DrawableClickListener.
 */
public class CustomEditBox extends EditText {

    public interface DrawableClickListener {
        void onClick(DrawablePosition target);
    }

    private DrawableClickListener clickListener;

    public CustomEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            Drawable[] drawables = getCompoundDrawables();
            int x = (int) event.getX();
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
            // drawable and index 0 the left.
            Drawable right = drawables[2];
            // The hit zone ends at the inner padding: with width 300, right padding 10 and a
            // drawable 24 pixels wide, any x from 266 upward counts.
            if (right != null && x >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                clickListener.onClick(DrawablePosition.RIGHT);
                // The event is marked cancelled and false is returned without calling the
                // superclass, so the tap never reaches EditText's own handling.
                event.setAction(MotionEvent.ACTION_CANCEL);
                return false;
            }
            Drawable left = drawables[0];
            if (left != null && x <= getPaddingLeft() + left.getBounds().width()) {
                clickListener.onClick(DrawablePosition.LEFT);
                event.setAction(MotionEvent.ACTION_CANCEL);
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
