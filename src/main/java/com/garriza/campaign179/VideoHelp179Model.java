/*
 * Wraps one path string so it can pass as an Intent extra; FullscreenPlaybackHelp179 reads it back
 * under "videoHelp179Model". Any new field must be written and read at the same position.
 */
package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's full path, handed to FullscreenPlaybackHelp179.
 */
public class VideoHelp179Model implements Parcelable {
    private String moviePath;

    public VideoHelp179Model() {
    }

    protected VideoHelp179Model(Parcel in) {
        // A null path that was written comes back as null, and getMoviePath returns it unchanged.
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp179Model> CREATOR = new Creator<VideoHelp179Model>() {
        @Override
        public VideoHelp179Model createFromParcel(Parcel in) {
            return new VideoHelp179Model(in);
        }

        @Override
        public VideoHelp179Model[] newArray(int size) {
            return new VideoHelp179Model[size];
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
