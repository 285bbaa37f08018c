package com.nortavel;

import org.opencv.core.Mat;

/**
 * One image of a book's image database: its AKAZE descriptors and the page (parent trackable) it
 * shows.
 */
public class ImageDatabase {

    private String trackableName;
    private String parentTrackableName;
    private Mat descriptor;

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public String getParentTrackableName() {
        return parentTrackableName;
    }

    public void setParentTrackableName(String parentTrackableName) {
        this.parentTrackableName = parentTrackableName;
    }

    public Mat getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(Mat descriptor) {
        this.descriptor = descriptor;
    }
}
