package com.garriza.ui.view;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An animated gif loaded from an address: a page file or an http address on the content server.
 */
public class GIFViewOnline extends AppCompatImageView {

    private final Activity activity;

    public GIFViewOnline(Activity activity) {
        super(activity);
        this.activity = activity;
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setMovieResource(String gifUrl) {
        Glide.with(activity).asGif().load(OnlineImageLoader.resolve(gifUrl)).into(this);
    }
}
