/*
 * Shrinks the text one pixel per layout pass while the laid-out text has more lines than its max
 * lines, stopping at a 10sp floor; setTextSize asks for a new layout, so the passes repeat until
 * the text fits or the floor is reached.
 */
package com.garriza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that makes its text smaller, down to a floor, until it fits its lines.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 10f;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        int maxLines = getMaxLines();
        // Nothing shrinks without a layout or when max lines is not positive; at density 3 the
        // floor is 30px, so 34px text goes 33, 32, 31, 30 and stops.
        if (getLayout() != null && maxLines > 0 && getLayout().getLineCount() > maxLines && getTextSize() > minSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minSize, getTextSize() - 1));
        }
    }
}
