/*
 * Carries one help-video path as a Parcelable so it can be passed in the player's Intent;
 * writeToParcel writes the single string, and CREATOR rebuilds the object from it.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp176Model implements Parcelable {

    private String moviePath;

    public VideoHelp176Model() {
    }

    /**
     * Reads the one string writeToParcel writes; a null path comes back as null.
     */
    protected VideoHelp176Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp176Model> CREATOR = new Creator<VideoHelp176Model>() {
        @Override
        public VideoHelp176Model createFromParcel(Parcel in) {
            return new VideoHelp176Model(in);
        }

        @Override
        public VideoHelp176Model[] newArray(int size) {
            return new VideoHelp176Model[size];
        }
    };

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moviePath);
    }
}
