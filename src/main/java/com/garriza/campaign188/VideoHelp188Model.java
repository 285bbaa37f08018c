/*
 * Holds one help-video path so it can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the single string moviePath, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.garriza.campaign188;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp188Model implements Parcelable {

    private String moviePath;

    public VideoHelp188Model() {
    }

    protected VideoHelp188Model(Parcel in) {
        // Reads back the one string that writeToParcel writes; a null path written comes back as
        // null.
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp188Model> CREATOR = new Creator<VideoHelp188Model>() {
        @Override
        public VideoHelp188Model createFromParcel(Parcel in) {
            return new VideoHelp188Model(in);
        }

        @Override
        public VideoHelp188Model[] newArray(int size) {
            return new VideoHelp188Model[size];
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
