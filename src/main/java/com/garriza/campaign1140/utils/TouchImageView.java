/*
 * Keeps a single Matrix as the image's transform. Pinches from a ScaleGestureDetector scale it
 * around the fingers' focus point, and single-finger moves translate it while the image is zoomed
 * in. zoom tracks the accumulated scale so it can be clamped between 1 and maxZoom. Every change
 * is pushed to the view through setImageMatrix.
 */
package com.garriza.campaign1140.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user can pinch to zoom (up to the maximum zoom) and drag.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Starts as the identity, so under ScaleType.MATRIX the image is drawn at its natural size
     * from the top-left corner until a gesture changes it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The last touch point, used to turn each move event into a delta.
     */
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Lowering this does not shrink the current zoom straight away; the next pinch step clamps to
     * the new limit and jumps down to it.
     */
    private float maxZoom = 3f;
    /**
     * The product of all scale factors applied so far; it equals the matrix scale, because only
     * postScale with the corrected factor changes the scale.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the target zoom, then replaces the raw factor with the ratio actually
                // allowed. For example, zoom 2.5 with maxZoom 3 and a raw factor of 1.5 gives a
                // target of 3.75, clamped to 3, so the matrix is scaled by 3 / 2.5 = 1.2.
                float newZoom = Math.max(1f, Math.min(maxZoom, zoom * factor));
                factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can start or continue a pinch before the drag
        // logic below checks isInProgress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each new touch so the first move is measured from where the finger went
                // down, not from the previous gesture.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                // Updated even when no drag happens, so the end of a pinch does not make the next
                // move jump by the distance covered during the pinch.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture's events
        // coming to this view.
        return true;
    }
}
