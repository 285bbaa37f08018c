/*
 * Carries one help-video path as a Parcelable. The parcel holds only that string: writeToParcel
 * writes it and the Parcel constructor reads it back, so the two must change together if a field
 * is added.
 */
package com.garriza.campaign185;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp185Model implements Parcelable {

    /**
     * May be null; Parcel's writeString and readString carry null through unchanged.
     */
    private String moviePath;

    public VideoHelp185Model() {
    }

    protected VideoHelp185Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp185Model> CREATOR = new Creator<VideoHelp185Model>() {
        @Override
        public VideoHelp185Model createFromParcel(Parcel in) {
            return new VideoHelp185Model(in);
        }

        @Override
        public VideoHelp185Model[] newArray(int size) {
            return new VideoHelp185Model[size];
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
