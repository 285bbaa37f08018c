/*
 * Carries one help-video path as a Parcelable so it can ride in an Intent extra: writeToParcel
 * writes the single string, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.garriza.campaign175;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp175Model implements Parcelable {

    private String moviePath;

    public VideoHelp175Model() {
    }

    /**
     * Reads the one string writeToParcel writes; a null path is written as null and read back as
     * null.
     */
    protected VideoHelp175Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp175Model> CREATOR = new Creator<VideoHelp175Model>() {
        @Override
        public VideoHelp175Model createFromParcel(Parcel in) {
            return new VideoHelp175Model(in);
        }

        @Override
        public VideoHelp175Model[] newArray(int size) {
            return new VideoHelp175Model[size];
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
