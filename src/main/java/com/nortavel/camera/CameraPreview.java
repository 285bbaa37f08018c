/*
 * Connects a camera to this surface in three steps: the constructor sets the display rotation and
 * the frame callback, surfaceCreated attaches the holder and starts the preview, and
 * surfaceDestroyed detaches the callback and then notifies the listener. Every preview frame
 * passes through onPreviewFrame, which passes data that is already JPEG through unchanged and
 * compresses NV21 frames before calling cameraPreviewFrame.
 */
package com.nortavel.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Shows the camera's preview and hands each preview frame, compressed to JPEG, to its
 * CameraEventListener.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CameraPreview";

    private final Camera mCamera;
    private final CameraEventListener mListener;

    public CameraPreview(Context context, Camera camera, CameraEventListener listener) {
        super(context);
        mCamera = camera;
        mListener = listener;
        // Only the surface callback is registered here; the preview waits until surfaceCreated
        // supplies a holder to draw on.
        getHolder().addCallback(this);
        if (mCamera != null) {
            mCamera.setDisplayOrientation(getRotationOfCamera());
            mCamera.setPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            // The callback is set again because stopPreviewRunning clears it, so a surface that is
            // created again after being destroyed would otherwise deliver no frames.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start the camera preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreviewRunning();
        // Frames are cut off first, then the listener learns that the preview stopped.
        mListener.cameraPreviewStopped();
    }

    /**
     * Stops handing frames on; the owner stops and releases the camera.
     */
    public void stopPreviewRunning() {
        if (mCamera != null) {
            try {
                // If the owner has already released the camera, this call throws, so the exception
                // is caught.
                mCamera.setPreviewCallback(null);
            } catch (RuntimeException e) {
                Log.e(TAG, "camera already released", e);
            }
        }
    }

    /**
     * The clockwise rotation, in degrees, that turns the back camera's picture upright on this
     * display.
     */
    public int getRotationOfCamera() {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            // Adding 360 keeps the result non-negative. Example: a sensor orientation of 90 gives
            // 90 on an unrotated display, 0 at ROTATION_90, and (90 - 270 + 360) % 360 = 180 at
            // ROTATION_270.
            return (info.orientation - degrees + 360) % 360;
        } catch (RuntimeException e) {
            // When the camera info cannot be read, no rotation is applied.
            return 0;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // A frame already in JPEG (it starts with the JPEG marker FF D8 and is not the size of a
        // whole NV21 frame) is handed on as it is; the preview's own YUV frames are compressed first.
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // An NV21 frame holds 12 bits per pixel, so a 640x480 preview frame is 640*480*12/8 =
            // 460800 bytes. Only data that starts with FF D8 and has a different length counts as
            // JPEG.
            if (data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8
                    && data.length != size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8) {
                mListener.cameraPreviewFrame(data);
                return;
            }
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole frame is compressed at quality 90 out of 100.
            yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
            mListener.cameraPreviewFrame(out.toByteArray());
        } catch (RuntimeException e) {
            // A frame that cannot be read or compressed is skipped, and later frames still arrive.
            Log.e(TAG, "cannot compress the preview frame", e);
        }
    }
}
