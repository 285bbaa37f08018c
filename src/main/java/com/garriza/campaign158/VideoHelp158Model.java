/*
 * Carries the help video's path as a Parcelable so the launcher can put it in an Intent extra and
 * in DataHolder; the Parcel constructor and writeToParcel move the single string.
 */
package com.garriza.campaign158;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp158Model implements Parcelable {

    /**
     * Null until set; the launcher builds it by joining the help folder and help_video_uri without
     * adding a separator.
     */
    private String moviePath;

    public VideoHelp158Model() {
    }

    protected VideoHelp158Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp158Model> CREATOR = new Creator<VideoHelp158Model>() {
        @Override
        public VideoHelp158Model createFromParcel(Parcel in) {
            return new VideoHelp158Model(in);
        }

        @Override
        public VideoHelp158Model[] newArray(int size) {
            return new VideoHelp158Model[size];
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
