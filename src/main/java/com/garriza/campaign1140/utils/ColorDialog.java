/*
 * Builds its palette in code when the dialog is created: one square swatch per entry of the colour
 * array, placed in a single horizontal row on white. Tapping a swatch stores the swatch's position
 * in the array, not its colour value, in DataHolder and closes the dialog. The stored value
 * therefore only means something when looked up in the same array.
 */
package com.garriza.campaign1140.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.garriza.campaign1140.global.DataHolder;
import com.garriza.rebook.R;

/**
 * Offers the pencil colours of R.array.colorsarray; the one tapped becomes DataHolder's current
 * colour.
 */
public class ColorDialog extends Dialog {

    public ColorDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before any content is set, which is why it comes
        // before the palette is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 48 dp to pixels. At density 2.0 a swatch is 96 px, the padding is 24 px and
        // each margin is 12 px.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout palette = new LinearLayout(getContext());
        palette.setBackgroundColor(0xFFFFFFFF);
        palette.setPadding(size / 4, size / 4, size / 4, size / 4);
        TypedArray colors = getContext().getResources().obtainTypedArray(R.array.colorsarray);
        for (int i = 0; i < colors.length(); i++) {
            // Copied into a final local so that each click listener keeps its own position instead
            // of sharing the loop variable.
            final int index = i;
            View swatch = new View(getContext());
            // An entry with no colour value gives the default 0, which is fully transparent.
            swatch.setBackgroundColor(colors.getColor(i, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataHolder.getInstance().setCurrentColor(index);
                    dismiss();
                }
            });
            palette.addView(swatch, params);
        }
        // Recycled once the loop has read every colour; the TypedArray must not be used after this
        // call.
        colors.recycle();
        setContentView(palette, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
