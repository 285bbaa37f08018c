/*
 * Wraps the help video's path in a Parcelable so it can travel in an Intent extra; the Parcel
 * constructor and writeToParcel move the single string in and out.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's full path, handed to FullscreenPlaybackHelp144.
 */
public class VideoHelp144Model implements Parcelable {
    /**
     * Null until setMoviePath is called, and a null path passes through the parcel as null.
     */
    private String moviePath;

    public VideoHelp144Model() {
    }

    protected VideoHelp144Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp144Model> CREATOR = new Creator<VideoHelp144Model>() {
        @Override
        public VideoHelp144Model createFromParcel(Parcel in) {
            return new VideoHelp144Model(in);
        }

        @Override
        public VideoHelp144Model[] newArray(int size) {
            return new VideoHelp144Model[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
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
