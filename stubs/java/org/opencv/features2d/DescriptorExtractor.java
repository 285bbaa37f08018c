package org.opencv.features2d;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;

/**
 * Stand-in for the OpenCV 3.x DescriptorExtractor (gone from OpenCV 4): a descriptor extractor
 * made by type; only AKAZE is offered, handed on to OpenCV 4's AKAZE.
 */
public class DescriptorExtractor {

    public static final int AKAZE = 7;

    private final Feature2D feature2D;

    private DescriptorExtractor(Feature2D feature2D) {
        this.feature2D = feature2D;
    }

    public static DescriptorExtractor create(int extractorType) {
        if (extractorType != AKAZE) {
            throw new IllegalArgumentException("unsupported extractor type " + extractorType);
        }
        return new DescriptorExtractor(org.opencv.features2d.AKAZE.create());
    }

    public void compute(Mat image, MatOfKeyPoint keypoints, Mat descriptors) {
        feature2D.compute(image, keypoints, descriptors);
    }
}
