/*
 * Binds an array of screenshot URLs to image rows, loading each one through the Universal Image
 * Loader singleton. The array is kept as given and there is no reload method, so a new set of
 * screenshots needs a new adapter.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.rebook.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of a book's screenshots on its details screen, one image per full URL.
 */
public class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotAdapter.ScreenShotViewHolder> {

    /**
     * The stub shows while loading, for a null or empty URL and on failure. Images are cached in
     * memory and on disk, and RGB_565 keeps decoded bitmaps at two bytes per pixel.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_stub)
            .showImageOnFail(R.drawable.ic_stub)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private String[] screenShotsUrl;
    private LayoutInflater inflater;

    static class ScreenShotViewHolder extends RecyclerView.ViewHolder {
        ImageView ivScreenShot;

        ScreenShotViewHolder(View itemView) {
            super(itemView);
            ivScreenShot = itemView.findViewById(R.id.iv_screen_shot);
        }
    }

    public ScreenShotAdapter(String[] screenShotsUrl, Context context) {
        this.screenShotsUrl = screenShotsUrl;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ScreenShotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScreenShotViewHolder(inflater.inflate(R.layout.screen_shot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenShotViewHolder holder, int position) {
        // A null or empty entry in the array shows the stub instead of an image, per the empty-URI
        // option.
        ImageLoader.getInstance().displayImage(screenShotsUrl[position], holder.ivScreenShot, options);
    }

    @Override
    public int getItemCount() {
        // A null array is treated as having no screenshots.
        return screenShotsUrl == null ? 0 : screenShotsUrl.length;
    }
}
