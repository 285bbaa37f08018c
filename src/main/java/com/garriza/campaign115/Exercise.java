/*
 * Parcelable record of one multiple-choice exercise that also holds the user's answer, so the
 * answer travels with it through every Parcel round trip. The Parcel constructor and writeToParcel
 * handle the five fields in the same order, with the choices written as a string list.
 */
package com.garriza.campaign115;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One exercise: a question (text, picture or both), the answer choices and the number (1 to n) of
 * the right one. userAnswer is "" until a choice is made, then "correct" or "incorrect".
 */
public class Exercise implements Parcelable {

    private String question = "";
    /**
     * Defaults to "" rather than null, so a question without a picture has an empty value.
     */
    private String question_img_uri = "";
    /**
     * Kept in the order given; createStringArrayList restores that order after a Parcel round
     * trip.
     */
    private ArrayList<String> options = new ArrayList<String>();
    /**
     * Stored as a String, so any comparison with a numeric position has to parse it first.
     */
    private String correct_option = "";
    /**
     * Written to the Parcel as well, so a chosen answer survives passing the exercise between
     * activities.
     */
    private String userAnswer = "";

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        question = in.readString();
        question_img_uri = in.readString();
        // createStringArrayList builds a new list, and returns null if null was written.
        options = in.createStringArrayList();
        correct_option = in.readString();
        userAnswer = in.readString();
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
        dest.writeString(question);
        dest.writeString(question_img_uri);
        dest.writeStringList(options);
        dest.writeString(correct_option);
        dest.writeString(userAnswer);
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_img_uri() {
        return question_img_uri;
    }

    public void setQuestion_img_uri(String question_img_uri) {
        this.question_img_uri = question_img_uri;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public void setCorrect_option(String correct_option) {
        this.correct_option = correct_option;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Accepts any string without checking, so keeping the value to the three states described
     * above is up to the callers.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
