/*
 * Stacks two pictures loaded from addresses in one view: the clear one is drawn first and a copy
 * of the blurred one over it, and touch strokes punch transparent holes in that copy so the clear
 * picture shows through. The view's height follows the picture's aspect at the given width. Both
 * pictures arrive on their own, in either order, and each arrival asks for a new measure and draw.
 */
package com.garriza.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A blurred picture that the finger rubs clear: where touched, the blurred layer is wiped away and
 * the clear picture below shows.
 */
public class ClearBlurViewOnline extends View {

    private static final float BRUSH_RADIUS_DP = 24;

    private final Activity activity;
    private Bitmap clearBitmap;
    private Bitmap blurBitmap;
    /**
     * The rubbed copy of the blurred picture at the view's size; blurCanvas draws into it, and
     * onDraw rebuilds both together.
     */
    private Bitmap blurLayer;
    private Canvas blurCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect viewRect = new Rect();

    public ClearBlurViewOnline(Activity activity) {
        super(activity);
        this.activity = activity;
        // CLEAR sets the pixels under the brush to fully transparent rather than painting a color.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setViewResource(String blurImageUrl, String clearImageUrl) {
        OnlineImageLoader.loadBitmap(activity, blurImageUrl, new OnlineImageLoader.OnBitmapLoaded() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                blurBitmap = bitmap;
                // Dropping the old layer makes the next draw rebuild it from the new blurred
                // picture, so earlier rubbing is lost.
                blurLayer = null;
                requestLayout();
                invalidate();
            }
        });
        OnlineImageLoader.loadBitmap(activity, clearImageUrl, new OnlineImageLoader.OnBitmapLoaded() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                clearBitmap = bitmap;
                requestLayout();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Bitmap shown = blurBitmap != null ? blurBitmap : clearBitmap;
        // Height keeps the picture's ratio and prefers the blurred one: width 1080 and an 800x600
        // picture give 1080*600/800 = 810; with no picture yet the height is 0.
        int height = shown == null ? 0 : width * shown.getHeight() / Math.max(1, shown.getWidth());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        viewRect.set(0, 0, getWidth(), getHeight());
        if (clearBitmap != null) {
            canvas.drawBitmap(clearBitmap, null, viewRect, bitmapPaint);
        }
        if (blurBitmap != null) {
            // The layer is also rebuilt when the view size changes, which redraws the whole blur
            // and brings back rubbed areas.
            if (blurLayer == null || blurLayer.getWidth() != getWidth() || blurLayer.getHeight() != getHeight()) {
                blurLayer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                blurCanvas = new Canvas(blurLayer);
                blurCanvas.drawBitmap(blurBitmap, null, viewRect, bitmapPaint);
            }
            canvas.drawBitmap(blurLayer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the first blurred layer exists there is nothing to rub, but the touch is still
        // taken so the rest of the gesture comes here.
        if (blurCanvas == null) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // At density 3 the 24dp brush has a 72px radius.
            float radius = BRUSH_RADIUS_DP * getResources().getDisplayMetrics().density;
            blurCanvas.drawCircle(event.getX(), event.getY(), radius, erasePaint);
            invalidate();
        }
        return true;
    }
}
