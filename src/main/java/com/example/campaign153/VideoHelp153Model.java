/*
 * Carries the help video path as a Parcelable, so it can travel as an intent extra to
 * FullscreenPlaybackHelp153 and also sit in DataHolder.
 */
package com.example.campaign153;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp153Model implements Parcelable {

    private String moviePath;

    public VideoHelp153Model() {
    }

    protected VideoHelp153Model(Parcel in) {
        // Reads the one string in the same order writeToParcel writes it; adding a field means
        // changing both together.
        moviePath = in.readString();
    }

    /**
     * The platform uses this to rebuild the model from the intent extra.
     */
    public static final Creator<VideoHelp153Model> CREATOR = new Creator<VideoHelp153Model>() {
        @Override
        public VideoHelp153Model createFromParcel(Parcel in) {
            return new VideoHelp153Model(in);
        }

        @Override
        public VideoHelp153Model[] newArray(int size) {
            return new VideoHelp153Model[size];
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
