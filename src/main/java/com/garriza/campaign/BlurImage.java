package com.garriza.campaign;

/**
 * Type 13: a blurred image over the camera view that clears where it is rubbed. Keys
 * "imageUrlBlur" and "imageUrlClean".
 */
public class BlurImage extends Campaign {
    private String imageUrlBlur;
    private String imageUrlClean;

    public String getImageUrlBlur() {
        return imageUrlBlur;
    }

    public void setImageUrlBlur(String imageUrlBlur) {
        this.imageUrlBlur = imageUrlBlur;
    }

    public String getImageUrlClean() {
        return imageUrlClean;
    }

    public void setImageUrlClean(String imageUrlClean) {
        this.imageUrlClean = imageUrlClean;
    }
}
