/*
 * Feeds a grid with square image cells, one for each drawable name in the array given to the
 * constructor. getView reuses the passed-in ImageView or builds a new one, then looks up the name
 * as a drawable of the app's package.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The avatar grid: each name is a drawable of the app.
 */
public class AvtarAdapter extends BaseAdapter {

    private final Context context;
    private final String[] imageNames;

    public AvtarAdapter(Context context, String[] imageNames) {
        this.context = context;
        this.imageNames = imageNames;
    }

    @Override
    public int getCount() {
        return imageNames.length;
    }

    @Override
    public Object getItem(int position) {
        return imageNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and scale type, so only new cells are set up below.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Converts 120 density-independent pixels to pixels; for example, 120 becomes 360 on a
            // density 3.0 screen.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(getDrawableId(context, imageNames[position]));
        return imageView;
    }

    public static int getDrawableId(Context context, String imageName) {
        // Resolves the resource by name at run time; getIdentifier returns 0 when no drawable has
        // that name.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }
}
