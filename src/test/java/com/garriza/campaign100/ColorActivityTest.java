/*
 * Tests the colouring screen without the launcher. open parses the sample book with Parser and
 * hands it to ColorActivity as an intent extra. The tests then pick palette colours, tap the page
 * and press the page buttons, reading the outcome back from the bitmap the image view currently
 * shows. The static floodFill is also called directly on a tiny bitmap to cover the cases where it
 * refuses to fill.
 */
package com.garriza.campaign100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garriza.rebook.R;
import com.garriza.testing.SamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorActivityTest {

    /**
     * The book goes in under ColorActivity.COLORING_BOOK, the same key the activity reads, and
     * setup() runs it through create, start and resume.
     */
    private ColorActivity open() throws Exception {
        ColoringBook book = new Parser().parseBook(SamplePage.base(100), SamplePage.campaign(100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorActivity.class)
                .putExtra(ColorActivity.COLORING_BOOK, book);
        return Robolectric.buildActivity(ColorActivity.class, intent).setup().get();
    }

    /**
     * Assumes the page is drawn from a BitmapDrawable. Fills change this bitmap, so it is read
     * again after each step rather than kept.
     */
    private static Bitmap page(ColorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivColoringPage)).getDrawable()).getBitmap();
    }

    /**
     * Sends a down and an up at the same point and time, so the view's touch handling sees one
     * complete tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapFillsTheTouchedAreaWithTheChosenColourUntilCleared() throws Exception {
        ColorActivity activity = open();
        ViewGroup palette = activity.findViewById(R.id.llColorPalette);
        palette.getChildAt(1).performClick();
        // The colour expected behind palette child 1, read at index 1 of the same colour array.
        int chosen = activity.getResources().obtainTypedArray(R.array.colorsarray).getColor(1, 0);
        ImageView ivPage = activity.findViewById(R.id.ivColoringPage);

        tap(ivPage, ivPage.getWidth() / 2f, ivPage.getHeight() / 2f);
        // Pixel (20, 20) inside the touched area takes the chosen colour, while the corner (0, 0)
        // stays 0, fully transparent. The fill therefore stops at the area's edge instead of
        // covering the whole bitmap.
        assertEquals(chosen, page(activity).getPixel(20, 20));
        assertEquals(0, page(activity).getPixel(0, 0));

        activity.findViewById(R.id.btClearPage).performClick();
        // After clearing, the filled pixel no longer holds the chosen colour.
        assertNotEquals(chosen, page(activity).getPixel(20, 20));
    }

    @Test
    public void arrowsTurnThePagesAndStopAtTheEnds() throws Exception {
        ColorActivity activity = open();
        // On the first page there is no previous page, so its arrow is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibPreviousPage).getVisibility());
        activity.findViewById(R.id.ibNextPage).performClick();
        // One step forward hides the next arrow, so the sample has two pages. The previous arrow
        // comes back.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibNextPage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibPreviousPage).getVisibility());
        // -1 is 0xFFFFFFFF, opaque white, at the corner of the second page's picture.
        assertEquals(-1, page(activity).getPixel(0, 0));
    }

    @Test
    public void fillIgnoresPointsOutsideThePictureAndItsOwnColour() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // x = 9 lies outside the 4 by 4 bitmap, so nothing is filled and false comes back.
        assertFalse(ColorActivity.floodFill(bitmap, 9, 0, 0xFF0000FF));
        // A new bitmap is all 0, so filling with 0 would change nothing and is refused.
        assertFalse(ColorActivity.floodFill(bitmap, 0, 0, 0));
    }
}
