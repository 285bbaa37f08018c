/*
 * Wraps one movie path as a Parcelable so it can travel in an Intent extra. The Parcel constructor
 * reads back the single string that writeToParcel writes, so the two must change together.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Path of the campaign's help video, handed to FullscreenPlaybackHelp114.
 */
public class VideoHelp114Model implements Parcelable {
    /**
     * Null after the no-argument constructor until setMoviePath is called; a null path also
     * survives a Parcel round trip, since writeString and readString both carry null.
     */
    private String moviePath;

    public VideoHelp114Model() {
    }

    protected VideoHelp114Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp114Model> CREATOR = new Creator<VideoHelp114Model>() {
        @Override
        public VideoHelp114Model createFromParcel(Parcel in) {
            return new VideoHelp114Model(in);
        }

        @Override
        public VideoHelp114Model[] newArray(int size) {
            return new VideoHelp114Model[size];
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
