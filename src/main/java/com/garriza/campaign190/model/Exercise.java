/*
 * One campaign 190 exercise, Parcelable because CampData writes its exercises as a typed list. The
 * three strings are written and read in the same order. JSONParser has already turned a bare
 * picture name into a file uri under the page folder and a bare recording name into a path there,
 * and leaves values containing an http, https or file scheme unchanged.
 */
package com.garriza.campaign190.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One exercise: the text to read aloud, an optional picture and an optional recording of the
 * text ("" when there is none).
 */
public class Exercise implements Parcelable {

    private String question_text = "";
    private String question_img_uri = "";
    /**
     * For example, base "pages/x/" and the name "t.mp3" give "pages/x/t.mp3", which
     * MainActivity.playMediaFile takes as it is.
     */
    private String exercise_audio_uri = "";

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        question_text = in.readString();
        question_img_uri = in.readString();
        exercise_audio_uri = in.readString();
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_text);
        dest.writeString(question_img_uri);
        dest.writeString(exercise_audio_uri);
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getQuestion_img_uri() {
        return question_img_uri;
    }

    public void setQuestion_img_uri(String question_img_uri) {
        this.question_img_uri = question_img_uri;
    }

    public String getExercise_audio_uri() {
        return exercise_audio_uri;
    }

    public void setExercise_audio_uri(String exercise_audio_uri) {
        this.exercise_audio_uri = exercise_audio_uri;
    }
}
