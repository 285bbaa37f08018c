/*
 * Parcelable wrapper for one campaign 118 exercise and its nested question. The question is
 * written with writeParcelable, which stores its class name, and is read back with Question's
 * class loader so its CREATOR can be found. Field order must match in both directions, and the
 * boolean travels as a single byte.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of campaign 118: a question, its heading audio, and whether an option is chosen.
 */
public class Exercise implements Parcelable {

    private Question question;
    /**
     * The parser stores a full path here, or null when the value is missing or "".
     */
    private String heading_title_audio;
    /**
     * 1 counts any answer as right.
     */
    private int anyAnsMayCorrect;
    /**
     * False on a new exercise; the parser never sets it.
     */
    private boolean optionSelected;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        // Without Question's class loader the Parcel could not find the Question class whose name
        // writeParcelable stored.
        question = in.readParcelable(Question.class.getClassLoader());
        heading_title_audio = in.readString();
        anyAnsMayCorrect = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        optionSelected = in.readByte() != 0;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(question, flags);
        dest.writeString(heading_title_audio);
        dest.writeInt(anyAnsMayCorrect);
        dest.writeByte((byte) (optionSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public String getHeading_title_audio() {
        return heading_title_audio;
    }

    public void setHeading_title_audio(String heading_title_audio) {
        this.heading_title_audio = heading_title_audio;
    }

    public int getAnyAnsMayCorrect() {
        return anyAnsMayCorrect;
    }

    public void setAnyAnsMayCorrect(int anyAnsMayCorrect) {
        this.anyAnsMayCorrect = anyAnsMayCorrect;
    }

    public boolean isOptionSelected() {
        return optionSelected;
    }

    public void setOptionSelected(boolean optionSelected) {
        this.optionSelected = optionSelected;
    }
}
