package com.garriza.campaign;

/**
 * Type 14: an image over the camera view with a touch spot that shows the background image
 * through it. Keys "imageOver" and "imageBackground".
 */
public class XRay extends Campaign {
    private String imageOver;
    private String imageBackground;

    public String getImageOver() {
        return imageOver;
    }

    public void setImageOver(String imageOver) {
        this.imageOver = imageOver;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }
}
