/*
 * A Parcelable holding a single help-video path for an intent extra. The parcel contains just that
 * one string.
 */
package com.garriza.campaign100;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Path of the campaign's help video, handed to FullscreenPlaybackHelp100.
 */
public class VideoHelp100Model implements Parcelable {
    /**
     * Unset after the no-arg constructor, so it can be null. writeString and readString carry a
     * null through unchanged.
     */
    private String moviePath;

    public VideoHelp100Model() {
    }

    protected VideoHelp100Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp100Model> CREATOR = new Creator<VideoHelp100Model>() {
        @Override
        public VideoHelp100Model createFromParcel(Parcel in) {
            return new VideoHelp100Model(in);
        }

        @Override
        public VideoHelp100Model[] newArray(int size) {
            return new VideoHelp100Model[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(moviePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }
}
