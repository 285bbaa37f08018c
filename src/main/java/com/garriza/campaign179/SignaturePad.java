/*
 * Records finger strokes into an offscreen bitmap the size of the view, and on each onDraw draws
 * that bitmap plus the stroke in progress. A pen stroke builds up in path while the finger moves
 * and is stamped onto the bitmap when it lifts. With the eraser, path is drawn into the bitmap on
 * every move in CLEAR mode, so erased areas show at once. Touches are ignored until onSizeChanged
 * has made the bitmap.
 */
package com.garriza.campaign179;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent surface the finger draws on, laid over the page's picture. Strokes are kept in a
 * bitmap; the eraser clears what it passes over.
 */
public class SignaturePad extends View {
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean eraser = false;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        // Starts at 12 dp, the same as PagerItemFragment's BRUSH_WIDTH.
        setStrokeWidth(12);
    }

    public void setBrushColor(int color) {
        paint.setColor(color);
    }

    /**
     * The width in dp.
     */
    public void setStrokeWidth(float dp) {
        // Converts to pixels: 4 dp at density 2.0 gives 8 px.
        paint.setStrokeWidth(dp * getResources().getDisplayMetrics().density);
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
        // CLEAR makes the pixels under the stroke transparent in the bitmap; null goes back to
        // normal painting.
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void clear() {
        path.reset();
        if (bitmap != null) {
            // Keeps the same bitmap and only makes every pixel transparent.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would make createBitmap throw, so the old bitmap is kept until there is a
        // real size.
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            if (old != null) {
                // Old strokes are copied at the top-left corner: shrinking crops them, and growing
                // leaves the new area empty.
                bitmapCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // The stroke in progress is drawn only for the pen; the eraser's effect is already in the
        // bitmap.
        if (!eraser) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as the ViewPager from taking the gesture as a swipe while the
                // finger draws.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                if (eraser) {
                    // Drawing the whole growing path again on each move is harmless in CLEAR mode,
                    // since clearing a pixel twice changes nothing.
                    bitmapCanvas.drawPath(path, paint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                // Adds the last point and stamps the whole stroke into the bitmap; for the eraser
                // this repeats clearing already done.
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                // Any other action, for example a second finger, leaves the path as it is and
                // skips the redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
