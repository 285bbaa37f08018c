/*
 * Colouring screen: it takes a ColoringBook from the intent, builds a palette of swatches from a
 * colour array resource, and shows one page at a time as a mutable bitmap. A touch on the picture
 * is mapped back to bitmap pixels through the inverted image matrix, then flood-filled with the
 * current colour. The previous, next and clear buttons all go through showPage, which reloads the
 * page file from disk. The listeners share pageBitmap and pageIndex, and touches are ignored while
 * pageBitmap is null because a page failed to decode.
 */
package com.garriza.campaign100;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayDeque;

/**
 * The colouring screen: a tap fills the touched area of the page picture with the chosen colour.
 * The pages are turned with the arrows; "Clear" restores the page.
 */
public class ColorActivity extends AppCompatActivity {
    /**
     * Intent extra key: startActivity puts the book under it and onCreate reads it back.
     */
    public static final String COLORING_BOOK = "coloring_book";

    private ColoringBook book;
    private ImageView ivPage;
    private Bitmap pageBitmap;
    private int pageIndex = 0;
    private int currentColor;

    public static void startActivity(Context context, ColoringBook book) {
        Intent intent = new Intent(context, ColorActivity.class);
        intent.putExtra(COLORING_BOOK, book);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color100);
        book = getIntent().getParcelableExtra(COLORING_BOOK);
        // Without a book there is nothing to show, so the screen closes before any view is wired.
        if (book == null) {
            finish();
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An empty campaign name falls back to the book name kept in DataHolder.
            actionBar.setTitle(book.getCampaign_name().equals("") ? DataHolder.getInstance().getMybookName() : book.getCampaign_name());
        }

        LinearLayout palette = findViewById(R.id.llColorPalette);
        // Swatches are 40 dp squares in pixels with size/8 margins; at density 2.0 that is 80 px
        // with 10 px margins.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        TypedArray colors = getResources().obtainTypedArray(R.array.colorsarray);
        currentColor = colors.getColor(0, 0xFF000000);
        for (int i = 0; i < colors.length(); i++) {
            // Each listener captures its own copy of the colour. Opaque black is used for an entry
            // that has no colour.
            final int color = colors.getColor(i, 0xFF000000);
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentColor = color;
                }
            });
            palette.addView(swatch, params);
        }
        // A TypedArray must be recycled once its values are read.
        colors.recycle();

        ivPage = findViewById(R.id.ivColoringPage);
        ivPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture fills. Moves and lifts are consumed but do
                // nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN && pageBitmap != null) {
                    // Padding is removed and the inverted image matrix undoes the view's scale and
                    // offset. With scale 2, no offset and no padding, a touch at (100, 60) maps to
                    // pixel (50, 30).
                    float[] point = {event.getX() - ivPage.getPaddingLeft(), event.getY() - ivPage.getPaddingTop()};
                    Matrix inverse = new Matrix();
                    ivPage.getImageMatrix().invert(inverse);
                    inverse.mapPoints(point);
                    // A touch outside the picture, for example in the letterbox area, returns
                    // false and nothing is redrawn.
                    if (floodFill(pageBitmap, (int) point[0], (int) point[1], currentColor)) {
                        ivPage.invalidate();
                    }
                }
                return true;
            }
        });
        findViewById(R.id.ibPreviousPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex - 1);
            }
        });
        findViewById(R.id.ibNextPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex + 1);
            }
        });
        findViewById(R.id.btClearPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing reloads the current page from its file, which discards every fill.
                showPage(pageIndex);
            }
        });
        showPage(0);
    }

    /**
     * Loads the page's picture afresh, so any colour on it is gone; an index past either end does
     * nothing.
     */
    private void showPage(int index) {
        // For an index outside the pages, pageIndex and the picture stay unchanged, and only the
        // arrows' visibility is set.
        if (index < 0 || index >= book.getPages().size()) {
            findViewById(R.id.ibPreviousPage).setVisibility(View.INVISIBLE);
            findViewById(R.id.ibNextPage).setVisibility(book.getPages().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        pageIndex = index;
        Bitmap picture = null;
        // The stream closes automatically. An unreadable file leaves picture null.
        try (FileInputStream in = new FileInputStream(book.getPages().get(index))) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoded bitmaps are immutable by default. floodFill needs a mutable ARGB_8888 copy so
        // that setPixels works and pixel ints compare directly with the chosen colour.
        pageBitmap = picture == null ? null : picture.copy(Bitmap.Config.ARGB_8888, true);
        ivPage.setImageBitmap(pageBitmap);
        // Each arrow shows only when a page exists on its side; with 3 pages at index 2, previous
        // is visible and next is hidden.
        findViewById(R.id.ibPreviousPage).setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.ibNextPage).setVisibility(index < book.getPages().size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Paints the area of one colour around (x, y), its 4-connected pixels, with the given colour.
     * False when the point is outside the picture or already has that colour.
     */
    static boolean floodFill(Bitmap bitmap, int x, int y, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return false;
        }
        // Works on a flat copy of all pixels and writes them back once at the end; a 1000×1000
        // page takes 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only pixels whose colour exactly matches the seed pixel's int are filled.
        int target = pixels[y * width + x];
        // Without this check, filled pixels would still equal the target, so they would be queued
        // again and again without end.
        if (target == color) {
            return false;
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        // Pixels are coloured when queued, not when polled, so each pixel enters the queue at most
        // once.
        pixels[y * width + x] = color;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            // Splits the flat index back into coordinates; with width 10, p = 23 gives px 3, py 2.
            int px = p % width;
            int py = p / width;
            // -1 marks a neighbour past an edge. The column checks stop p ± 1 from wrapping into
            // the next or previous row.
            int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1,
                    py > 0 ? p - width : -1, py < height - 1 ? p + width : -1};
            for (int n : neighbours) {
                if (n >= 0 && pixels[n] == target) {
                    pixels[n] = color;
                    queue.add(n);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow just closes the screen.
        finish();
        return true;
    }
}
