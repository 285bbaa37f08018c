/*
 * Wraps one movie path as a Parcelable so it can be put into an Intent extra. The Parcel
 * constructor reads back the single string that writeToParcel writes, so the two must change
 * together.
 */
package com.garriza.campaign1140.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Path of the campaign's help video, handed to FullscreenPlaybackHelp1140.
 */
public class VideoHelp1140Model implements Parcelable {
    /**
     * Null after the no-argument constructor until setMoviePath is called; a null path survives a
     * Parcel round trip because writeString and readString carry null.
     */
    private String moviePath;

    public VideoHelp1140Model() {
    }

    protected VideoHelp1140Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp1140Model> CREATOR = new Creator<VideoHelp1140Model>() {
        @Override
        public VideoHelp1140Model createFromParcel(Parcel in) {
            return new VideoHelp1140Model(in);
        }

        @Override
        public VideoHelp1140Model[] newArray(int size) {
            return new VideoHelp1140Model[size];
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
