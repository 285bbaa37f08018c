/*
 * Draws a picture loaded from an address across the view, and while a finger is down draws a
 * second picture clipped to a circle around the finger so it shows through there. Height follows
 * the over picture's aspect at the given width. The two pictures load on their own in either
 * order, and the spot appears only once both are there.
 */
package com.garriza.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * An "x-ray" picture: the over picture is shown, and a round spot under the finger shows the
 * background picture through it.
 */
public class TouchSpotViewOnline extends View {

    private static final float SPOT_RADIUS_DP = 48;

    private final Activity activity;
    private Bitmap overBitmap;
    private Bitmap backgroundBitmap;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect viewRect = new Rect();
    private final Path spot = new Path();
    private boolean touching;
    private float touchX, touchY;

    public TouchSpotViewOnline(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setViewResource(String overImageUrl, String backgroundImageUrl) {
        OnlineImageLoader.loadBitmap(activity, overImageUrl, new OnlineImageLoader.OnBitmapLoaded() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                overBitmap = bitmap;
                // Only the over picture sets the height, so only its arrival needs a new measure.
                requestLayout();
                invalidate();
            }
        });
        OnlineImageLoader.loadBitmap(activity, backgroundImageUrl, new OnlineImageLoader.OnBitmapLoaded() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                backgroundBitmap = bitmap;
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 1080 and a 600x900 over picture give 1080*900/600 = 1620; the height is 0 until it
        // loads.
        int height = overBitmap == null ? 0 : width * overBitmap.getHeight() / Math.max(1, overBitmap.getWidth());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewRect.set(0, 0, getWidth(), getHeight());
        if (overBitmap != null) {
            canvas.drawBitmap(overBitmap, null, viewRect, bitmapPaint);
        }
        if (touching && backgroundBitmap != null) {
            spot.reset();
            // Both pictures are stretched to the same rectangle, so the spot shows the matching
            // part of the background; the 48dp radius is 144px at density 3.
            spot.addCircle(touchX, touchY, SPOT_RADIUS_DP * getResources().getDisplayMetrics().density, Path.Direction.CW);
            // Save and restore keep the clip from reaching any later drawing.
            canvas.save();
            canvas.clipPath(spot);
            canvas.drawBitmap(backgroundBitmap, null, viewRect, bitmapPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up, cancel or any other action clears the flag, so the spot disappears on the redraw
        // that follows.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }
}
