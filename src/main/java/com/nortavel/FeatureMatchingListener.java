package com.nortavel;

import org.opencv.core.Mat;

/**
 * Told of each frame (or taken picture) to match against the book's image database.
 */
public interface FeatureMatchingListener {

    void setOnFrameFeatureMatchnig(Mat frame);
}
