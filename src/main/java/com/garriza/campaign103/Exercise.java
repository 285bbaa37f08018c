/*
 * Holds one question with its options and the user's marks, and passes it between components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. The list of marks is kept one entry per option, and the clicked position starts at -1.
 */
package com.garriza.campaign103;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of campaign 103: the question text and optional image, the options (text and an
 * optional image each), how they are laid out ("grid" or "list") and the 1-based numbers of the
 * right options, e.g. "2" or "1,3". userAnswer holds one entry per option: "correct",
 * "incorrect" or "" when the option was not tapped.
 */
public class Exercise implements Parcelable {

    private String question;
    private String question_img_uri;
    private String option_view_type;
    private String correct_option;
    private String[] options;
    private String[] option_images_uri;
    /**
     * -1 means no option has been tapped; MainActivity's restart sets it back to -1 for every
     * exercise.
     */
    private int currentOptionItemClickedPosition = -1;
    /**
     * Parser replaces this empty list with one "" per option, so index j lines up with options[j];
     * restart fills it with "" without changing its size.
     */
    private List<String> userAnswer = new ArrayList<>();

    public Exercise() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding or moving a field in
     * one method but not the other shifts every later read, e.g. a String would be read where the
     * int was written.
     */
    protected Exercise(Parcel in) {
        question = in.readString();
        question_img_uri = in.readString();
        option_view_type = in.readString();
        correct_option = in.readString();
        options = in.createStringArray();
        option_images_uri = in.createStringArray();
        currentOptionItemClickedPosition = in.readInt();
        // A null list written by writeStringList reads back as null, not as an empty list.
        userAnswer = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild exercises from a Parcel; newArray supplies typed arrays when
     * several are read at once.
     */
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
        parcel.writeString(question);
        parcel.writeString(question_img_uri);
        parcel.writeString(option_view_type);
        parcel.writeString(correct_option);
        parcel.writeStringArray(options);
        parcel.writeStringArray(option_images_uri);
        parcel.writeInt(currentOptionItemClickedPosition);
        parcel.writeStringList(userAnswer);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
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

    public String getOption_view_type() {
        return option_view_type;
    }

    public void setOption_view_type(String option_view_type) {
        this.option_view_type = option_view_type;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public void setCorrect_option(String correct_option) {
        this.correct_option = correct_option;
    }

    public String[] getOptions() {
        return options;
    }

    /**
     * Parser sets the options first and sizes the image array and the marks from this array's
     * length.
     */
    public void setOptions(String[] options) {
        this.options = options;
    }

    public String[] getOption_images_uri() {
        return option_images_uri;
    }

    public void setOption_images_uri(String[] option_images_uri) {
        this.option_images_uri = option_images_uri;
    }

    public int getCurrentOptionItemClickedPosition() {
        return currentOptionItemClickedPosition;
    }

    public void setCurrentOptionItemClickedPosition(int currentOptionItemClickedPosition) {
        this.currentOptionItemClickedPosition = currentOptionItemClickedPosition;
    }

    public List<String> getUserAnswer() {
        return userAnswer;
    }

    /**
     * A replacement list must have options.length entries, or the marks no longer pair up with the
     * options.
     */
    public void setUserAnswer(List<String> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
