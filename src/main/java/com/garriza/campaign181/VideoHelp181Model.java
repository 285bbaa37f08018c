/*
 * Carries the help video's path through an Intent extra, which FullscreenPlaybackHelp181 reads
 * back from "videoHelp181Model". The whole parcel is one string.
 */
package com.garriza.campaign181;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp181Model implements Parcelable {

    /**
     * Null until setMoviePath is called. A null path is written and read back as null.
     */
    private String moviePath;

    public VideoHelp181Model() {
    }

    protected VideoHelp181Model(Parcel in) {
        // Must read exactly what writeToParcel writes, in the same order. Any field added has to
        // be added to both.
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp181Model> CREATOR = new Creator<VideoHelp181Model>() {
        @Override
        public VideoHelp181Model createFromParcel(Parcel in) {
            return new VideoHelp181Model(in);
        }

        @Override
        public VideoHelp181Model[] newArray(int size) {
            return new VideoHelp181Model[size];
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
