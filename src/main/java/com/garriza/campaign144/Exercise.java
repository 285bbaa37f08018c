/*
 * Holds one page's word and the address of its recording, moved between components as a
 * Parcelable. The audio setter turns a bare file name into a full address using DataHolder's base
 * uri, so that uri has to be set before content is parsed.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page: a word (HTML) and the recording of how it is said.
 */
public class Exercise implements Parcelable {
    private String word = "";
    private String pre_recorded_audio_uri = "";

    public Exercise() {
    }

    /**
     * Reads in the order writeToParcel writes: the word, then the audio uri.
     */
    protected Exercise(Parcel in) {
        word = in.readString();
        pre_recorded_audio_uri = in.readString();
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
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(word);
        parcel.writeString(pre_recorded_audio_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPre_recorded_audio_uri() {
        return pre_recorded_audio_uri;
    }

    /**
     * "" stays "", "http://", "https://" and "file:///" values stay as they are, any other name becomes
     * base + name.
     */
    public void setPre_recorded_audio_uri(String uri) {
        // Uses contains, not startsWith, so a scheme anywhere in the value keeps it unchanged.
        // Example: base "/sdcard/c" and name "w1.mp3" give "/sdcard/c/w1.mp3"; base "/sdcard/c/"
        // gives the same result without doubling the slash.
        if (uri == null || uri.equals("") || uri.contains("http://") || uri.contains("https://") || uri.contains("file:///")) {
            this.pre_recorded_audio_uri = uri == null ? "" : uri;
        } else if (DataHolder.getInstance().getBaseUri().endsWith("/")) {
            this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + uri;
        } else {
            this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + uri;
        }
    }
}
