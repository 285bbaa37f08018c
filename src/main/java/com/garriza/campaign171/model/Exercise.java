/*
 * Holds one exercise page's data and carries it between Android components as a Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them: the two
 * strings, then the question list, then the checked flag as one byte. Each nested question is
 * rebuilt through Question.CREATOR.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page: a text about the exercise, its heading audio and its questions. isChecked is set when
 * the page's answers were checked.
 */
public class Exercise implements Parcelable {

    private String aboutExercise;
    private String heading_audio;
    /**
     * Starts as an empty list, but setQuestions(null) leaves it null, and a null list written to a
     * parcel comes back as null.
     */
    private ArrayList<Question> questions = new ArrayList<Question>();
    private boolean isChecked;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        aboutExercise = in.readString();
        heading_audio = in.readString();
        // Must stay in step with writeTypedList in writeToParcel, because both sides walk the same
        // position in the parcel.
        questions = in.createTypedArrayList(Question.CREATOR);
        // writeToParcel stores the flag as 1 or 0, and any nonzero byte reads back as true.
        isChecked = in.readByte() != 0;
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

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aboutExercise);
        dest.writeString(heading_audio);
        dest.writeTypedList(questions);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
