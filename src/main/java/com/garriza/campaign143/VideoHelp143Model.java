/*
 * Carries the help video's path as one string in a Parcel. FullscreenPlaybackHelp143 reads it back
 * from the "videoHelp143Model" extra and treats a missing model as a null path.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's full path, handed to FullscreenPlaybackHelp143.
 */
public class VideoHelp143Model implements Parcelable {
    /**
     * Null until setMoviePath is called. It is the only value the Parcel constructor reads and
     * writeToParcel writes.
     */
    private String moviePath;

    public VideoHelp143Model() {
    }

    protected VideoHelp143Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp143Model> CREATOR = new Creator<VideoHelp143Model>() {
        @Override
        public VideoHelp143Model createFromParcel(Parcel in) {
            return new VideoHelp143Model(in);
        }

        @Override
        public VideoHelp143Model[] newArray(int size) {
            return new VideoHelp143Model[size];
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
