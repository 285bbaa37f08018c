/*
 * Opens one question image full screen. The ImageView is built in code with a black background and
 * fit-center scaling, the URI from the intent is loaded through Universal Image Loader, and any
 * tap on the image finishes the activity.
 */
package com.garriza.campaign109;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the question image named by the "image_uri" extra full screen; a tap closes it.
 */
public class ImageViewActivity109 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String uri = getIntent().getStringExtra(PagerItemFragment.IMAGE_URI);
        // image_not_found shows for an empty URI and wrong_url when loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_not_found)
                .showImageOnFail(R.drawable.wrong_url)
                .build();
        // A missing extra becomes an empty string, which takes the empty-URI image.
        ImageLoader.getInstance().displayImage(uri != null ? uri : "", imageView, options);
    }
}
