/*
 * Sees each touch before the pager handles it. It notes the x where a press starts and, on
 * release, measures the horizontal drag. A drag past the system touch slop on the first or last
 * page is reported to the listener, and the event still goes on to normal paging.
 */
package com.example.commonResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells its listener when the user drags past the first or the last page.
 */
public class CustomViewPagerEndSwipe extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }

    private OnSwipeOutListener onSwipeOutListener;
    private float startX;
    private final int touchSlop;

    public CustomViewPagerEndSwipe(Context context) {
        this(context, null);
    }

    public CustomViewPagerEndSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled for screen density, so the threshold is given in pixels for this
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
        this.onSwipeOutListener = onSwipeOutListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                checkSwipeOut(ev.getX() - startX);
                break;
        }
        // Every event is passed on, so page swiping works as usual; the check only observes.
        return super.dispatchTouchEvent(ev);
    }

    private void checkSwipeOut(float dragX) {
        if (onSwipeOutListener == null || getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        // A positive dragX means the finger moved right. With a slop of 16 px, a press at 300
        // released at 340 on page 0 gives 40 > 16, so onSwipeOutAtStart fires.
        if (getCurrentItem() == 0 && dragX > touchSlop) {
            onSwipeOutListener.onSwipeOutAtStart();
        } else if (getCurrentItem() == getAdapter().getCount() - 1 && dragX < -touchSlop) {
            onSwipeOutListener.onSwipeOutAtEnd();
        }
    }
}
