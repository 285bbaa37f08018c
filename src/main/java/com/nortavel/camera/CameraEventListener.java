package com.nortavel.camera;

/**
 * Told of the camera preview's frames, as JPEG bytes, and of the preview stopping.
 */
public interface CameraEventListener {

    void cameraPreviewStopped();

    void cameraPreviewFrame(byte[] jpegBytes);
}
