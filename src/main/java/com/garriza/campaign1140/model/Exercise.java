/*
 * Parcelable record of one picture page: its image and audio locations plus a start and stop
 * offset into the shared audio, all held as strings. The Parcel constructor and writeToParcel
 * handle the four strings in the same order, and that order must stay matched.
 */
package com.garriza.campaign1140.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture page with its audio, or its segment of the shared audio (whole seconds as text).
 */
public class Exercise implements Parcelable {
    private String imageUri;
    /**
     * Joined to the base folder by Parser, or null when the JSON has no audio name.
     */
    private String audioUri;
    /**
     * Kept as text exactly as the JSON gives it, and "0" when the key is missing, so readers must
     * parse it. For example, "12" would be 12000 in the milliseconds that
     * AudioPayingCamp1140.playMediaPlayerOnSeekPosition takes.
     */
    private String audio_start_seconds = "0";
    private String audio_stop_seconds = "0";

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        imageUri = in.readString();
        audioUri = in.readString();
        audio_start_seconds = in.readString();
        audio_stop_seconds = in.readString();
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUri);
        parcel.writeString(audioUri);
        parcel.writeString(audio_start_seconds);
        parcel.writeString(audio_stop_seconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    public String getAudio_start_seconds() {
        return audio_start_seconds;
    }

    public void setAudio_start_seconds(String audio_start_seconds) {
        this.audio_start_seconds = audio_start_seconds;
    }

    public String getAudio_stop_seconds() {
        return audio_stop_seconds;
    }

    public void setAudio_stop_seconds(String audio_stop_seconds) {
        this.audio_stop_seconds = audio_stop_seconds;
    }
}
