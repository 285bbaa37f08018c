/*
 * Carries one help-video path as a Parcelable so it can travel as an Intent extra.
 * FullscreenPlaybackHelp137 reads it from the "videoHelp137Model" extra and treats a missing model
 * as a null path.
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Path of the campaign's help video, handed to FullscreenPlaybackHelp137.
 */
public class VideoHelp137Model implements Parcelable {
    /**
     * Null until setMoviePath is called. It is the only value written to and read from the Parcel.
     */
    private String moviePath;

    public VideoHelp137Model() {
    }

    protected VideoHelp137Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp137Model> CREATOR = new Creator<VideoHelp137Model>() {
        @Override
        public VideoHelp137Model createFromParcel(Parcel in) {
            return new VideoHelp137Model(in);
        }

        @Override
        public VideoHelp137Model[] newArray(int size) {
            return new VideoHelp137Model[size];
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
