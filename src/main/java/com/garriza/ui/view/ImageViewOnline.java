package com.garriza.ui.view;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image loaded from an address: a page file or an http address on the content server.
 */
public class ImageViewOnline extends AppCompatImageView {

    private final Activity activity;

    public ImageViewOnline(Activity activity) {
        super(activity);
        this.activity = activity;
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageResource(String url) {
        Glide.with(activity).load(OnlineImageLoader.resolve(url)).into(this);
    }
}
