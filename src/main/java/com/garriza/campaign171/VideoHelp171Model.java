/*
 * Carries the help video path as a Parcelable. CampaignLauncher passes it to
 * FullscreenPlaybackHelp171 as the "videoHelp171Model" extra, which reads the path back to play
 * it, and also keeps it in DataHolder for the exercise screen.
 */
package com.garriza.campaign171;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video's path (help folder + the content's help_video_uri).
 */
public class VideoHelp171Model implements Parcelable {

    /**
     * Joined without adding a separator. For example, "/help/" and "intro.mp4" give
     * "/help/intro.mp4".
     */
    private String moviePath;

    public VideoHelp171Model() {
    }

    /**
     * The only field; it must stay in step with writeToParcel.
     */
    protected VideoHelp171Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp171Model> CREATOR = new Creator<VideoHelp171Model>() {
        @Override
        public VideoHelp171Model createFromParcel(Parcel in) {
            return new VideoHelp171Model(in);
        }

        @Override
        public VideoHelp171Model[] newArray(int size) {
            return new VideoHelp171Model[size];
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
