/*
 * Parcelable wrapper around one path, so it can ride in the Intent extra "videoHelp110Model" that
 * FullscreenPlaybackHelp110 reads back.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Path of the campaign's help video, handed to FullscreenPlaybackHelp110.
 */
public class VideoHelp110Model implements Parcelable {
    /**
     * Null until set; a null path is written to the Parcel and read back as null.
     */
    private String moviePath;

    public VideoHelp110Model() {
    }

    protected VideoHelp110Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp110Model> CREATOR = new Creator<VideoHelp110Model>() {
        @Override
        public VideoHelp110Model createFromParcel(Parcel in) {
            return new VideoHelp110Model(in);
        }

        @Override
        public VideoHelp110Model[] newArray(int size) {
            return new VideoHelp110Model[size];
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
