package com.garriza.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import java.io.File;

/**
 * Loads the pictures of the overlay views: an http address on the content server, a file path, or
 * a file name under the folder of the page being run.
 */
class OnlineImageLoader {

    interface OnBitmapLoaded {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private OnlineImageLoader() {
    }

    /**
     * The address Glide loads for a campaign's image address.
     */
    static Object resolve(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return url;
        }
        if (url.startsWith(File.separator)) {
            return new File(url);
        }
        Tag tag = DataHolder.getInstance().getTag();
        if (tag == null) {
            return new File(url);
        }
        return new File(MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()) + url);
    }

    static void loadBitmap(Activity activity, String url, final OnBitmapLoaded callback) {
        Glide.with(activity).asBitmap().load(resolve(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
