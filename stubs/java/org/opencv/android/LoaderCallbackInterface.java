package org.opencv.android;

/**
 * Stand-in for OpenCV for Android's LoaderCallbackInterface: told whether the OpenCV library
 * could be loaded.
 */
public interface LoaderCallbackInterface {

    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
