package org.opencv.features2d;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;

/**
 * Stand-in for the OpenCV 3.x FeatureDetector (gone from OpenCV 4): a keypoint detector made by
 * type; only AKAZE is offered, handed on to OpenCV 4's AKAZE.
 */
public class FeatureDetector {

    public static final int AKAZE = 12;

    private final Feature2D feature2D;

    private FeatureDetector(Feature2D feature2D) {
        this.feature2D = feature2D;
    }

    public static FeatureDetector create(int detectorType) {
        if (detectorType != AKAZE) {
            throw new IllegalArgumentException("unsupported detector type " + detectorType);
        }
        return new FeatureDetector(org.opencv.features2d.AKAZE.create());
    }

    public void detect(Mat image, MatOfKeyPoint keypoints) {
        feature2D.detect(image, keypoints);
    }
}
