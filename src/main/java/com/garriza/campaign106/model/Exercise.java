/*
 * Holds one campaign 106 question as a Parcelable, filled by Parser and carried inside CampData.
 */
package com.garriza.campaign106.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question: 2, 3 or 4 options, the right one and an optional picture, plus the learner's
 * answer while the campaign runs.
 */
public class Exercise implements Parcelable {

    /**
     * Option texts in JSON order; a null array is written and read back as null.
     */
    private String[] options;
    /**
     * Text from "right_answer", "" when missing.
     */
    private String rightAnswer;
    /**
     * A file URI under the page folder, an http, https or file URI kept as given, or null when
     * empty.
     */
    private String questionImageUri;
    private String userAnswer;
    private boolean allowUpdate;

    public Exercise() {
    }

    /**
     * Reads in the same order writeToParcel writes: options, right answer, image, user answer,
     * flag.
     */
    protected Exercise(Parcel in) {
        options = in.createStringArray();
        rightAnswer = in.readString();
        questionImageUri = in.readString();
        userAnswer = in.readString();
        // The flag travels as one byte, 1 or 0; any non-zero byte reads as true.
        allowUpdate = in.readByte() != 0;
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
        dest.writeStringArray(options);
        dest.writeString(rightAnswer);
        dest.writeString(questionImageUri);
        dest.writeString(userAnswer);
        dest.writeByte((byte) (allowUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    public void setQuestionImageUri(String questionImageUri) {
        this.questionImageUri = questionImageUri;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }
}
