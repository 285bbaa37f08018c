/*
 * Opens a camera preview and, on the button, takes one picture, turns it upright by the preview's
 * rotation and scales it down to the book's picture width. It then hands the picture to the
 * scanner as an OpenCV Mat stored in the DataHolder and finishes with RESULT_OK. Without a camera
 * the screen finishes at once with RESULT_CANCELED. The camera taken in onCreate is released in
 * onDestroy.
 */
package com.nortavel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.ui.BaseActivity;
import com.nortavel.camera.CameraEventListener;
import com.nortavel.camera.CameraPreview;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Takes one picture of a page for the scanner: the picture, scaled to the book's picture size,
 * is kept as a Mat in com.nortavel.DataHolder and the screen returns RESULT_OK.
 */
public class CustomCameraActivity extends BaseActivity implements CameraEventListener {

    /**
     * Pictures wider than this are scaled down when the book gives no size.
     */
    private static final int DEFAULT_PICTURE_SIZE = 400;

    /**
     * The book from the intent; when it is null the default picture size is used.
     */
    private Book book;
    private Camera mCamera;
    private CameraPreview mPreview;
    private Button btnTakePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);
        book = getIntent().getParcelableExtra(ImageTargetActivity.BOOK);
        // OpenCV's native code has to be loaded before keepPicture can make its Mat.
        OpenCVLoader.initDebug();

        mCamera = ImageTargetActivity.getCameraInstance();
        if (mCamera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // This activity is also the preview's listener, though it ignores both of its events.
        mPreview = new CameraPreview(this, mCamera, this);
        ((FrameLayout) findViewById(R.id.fl_custom_camera_preview)).addView(mPreview);

        btnTakePicture = findViewById(R.id.btn_take_picture);
        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap can't start another takePicture while one is running;
                // on success it stays off because the screen finishes.
                btnTakePicture.setEnabled(false);
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        keepPicture(data);
                    }
                });
            }
        });
    }

    private void keepPicture(byte[] data) {
        // Null or undecodable data re-enables the button so the user can try again.
        Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            btnTakePicture.setEnabled(true);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mPreview.getRotationOfCamera());
        // The whole bitmap is rotated, so width and height swap for 90 or 270 degrees.
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

        // A book size of 0 or less falls back to 400.
        int pictureSize = DEFAULT_PICTURE_SIZE;
        if (book != null && book.getTake_picture_size() > 0) {
            pictureSize = book.getTake_picture_size();
        }
        // Only wider pictures shrink, keeping their aspect: 1200x900 at size 400 is divided by 3
        // to give 400x300; narrower pictures keep their size.
        if (picture.getWidth() > pictureSize) {
            picture = Bitmap.createScaledBitmap(picture, pictureSize,
                    (int) (picture.getHeight() / ((float) picture.getWidth() / (float) pictureSize)), false);
        }
        Mat mat = new Mat();
        Utils.bitmapToMat(picture, mat);
        DataHolder.getInstance().setTakenAPictureMat(mat);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCamera stays null when onCreate finished early, so the preview is stopped only when one
        // was made.
        if (mCamera != null) {
            mPreview.stopPreviewRunning();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Preview events need no handling here; the picture comes from takePicture's callback.
     */
    @Override
    public void cameraPreviewStopped() {
    }

    @Override
    public void cameraPreviewFrame(byte[] jpegBytes) {
    }
}
