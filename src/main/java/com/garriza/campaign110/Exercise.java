/*
 * Holds one campaign 110 slide as a Parcelable, so it can travel inside CampData and be handed to
 * a page fragment by BookPagerAdapter.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slide: an image with an optional caption and its own audio.
 */
public class Exercise implements Parcelable {
    private String imageUri;
    /**
     * A URL with a scheme, a plain path under the base folder, or null; unlike the image it gets
     * no file prefix.
     */
    private String audioUri;
    private String text = "";
    /**
     * Colour as a string, black unless the JSON gives one.
     */
    private String textColor = "#000000";
    /**
     * This and the next two animation values stay 0 when the JSON omits them.
     */
    private int textAnimationType = 0;
    private int backgroundImageAnimation = 0;
    private int animationRepeat = 0;

    public Exercise() {
    }

    /**
     * Reads in the exact order of writeToParcel; both must change together.
     */
    protected Exercise(Parcel in) {
        imageUri = in.readString();
        audioUri = in.readString();
        text = in.readString();
        textColor = in.readString();
        textAnimationType = in.readInt();
        backgroundImageAnimation = in.readInt();
        animationRepeat = in.readInt();
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    /**
     * Strings first, then the three ints; a new field must go in the same place in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUri);
        parcel.writeString(audioUri);
        parcel.writeString(text);
        parcel.writeString(textColor);
        parcel.writeInt(textAnimationType);
        parcel.writeInt(backgroundImageAnimation);
        parcel.writeInt(animationRepeat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextAnimationType() {
        return textAnimationType;
    }

    public void setTextAnimationType(int textAnimationType) {
        this.textAnimationType = textAnimationType;
    }

    public int getBackgroundImageAnimation() {
        return backgroundImageAnimation;
    }

    public void setBackgroundImageAnimation(int backgroundImageAnimation) {
        this.backgroundImageAnimation = backgroundImageAnimation;
    }

    public int getAnimationRepeat() {
        return animationRepeat;
    }

    public void setAnimationRepeat(int animationRepeat) {
        this.animationRepeat = animationRepeat;
    }
}
