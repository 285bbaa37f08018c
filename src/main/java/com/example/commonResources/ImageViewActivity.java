/*
 * Reads the image URI from the intent and hands it to the shared Universal Image Loader.
 * zoomImageUri wins when both keys are set. The loader singleton gets a default configuration only
 * if it has none yet.
 */
package com.example.commonResources;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garriza.rebook.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows one image full screen; a tap closes it. The image URI comes in the "zoomImageUri" extra,
 * or in "qustions_heading_images_uri" (campaign 158's key).
 */
public class ImageViewActivity extends Activity {

    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    public static final String QUESTIONS_HEADING_IMAGES_URI = "qustions_heading_images_uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_image_view);
        ImageView ivZoom = findViewById(R.id.iv_zoom_image);
        // The tap listener is set before the URI check, so a screen with no image can still be
        // closed by a tap.
        ivZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String uri = getIntent().getStringExtra(ZOOM_IMAGE_URI);
        if (uri == null) {
            uri = getIntent().getStringExtra(QUESTIONS_HEADING_IMAGES_URI);
        }
        if (uri == null || uri.equals("")) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader cannot display anything until it is initialised. Checking isInited leaves a
        // configuration set up by another screen in place.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        imageLoader.displayImage(uri, ivZoom);
    }
}
