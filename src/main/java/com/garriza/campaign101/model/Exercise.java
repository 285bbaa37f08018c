/*
 * One campaign 101 question, plus the answer state recorded while it is played. writeToParcel and
 * the parcel constructor handle the seven fields in the same order, and checkStatus travels as its
 * enum ordinal.
 */
package com.garriza.campaign101.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of campaign 101: the question (an image URI or HTML text, as question_type says),
 * the answer cells and the 1-based number of the right cell. The user's answer, the clicked cell
 * and the check status are kept here while the campaign runs.
 */
public class Exercise implements Parcelable {

    /**
     * The parcel stores the ordinal, so reordering these constants changes how parcelled statuses
     * are read back.
     */
    public enum ansStatus {defaultState, unchecked, correctAns, incorrectAns}

    private String questionType;
    private String question;
    /**
     * The number of the right cell, as a string; MainActivity.score compares userAnswer with it by
     * string equality.
     */
    private String answer;
    private String[] options;
    /**
     * Null or empty means nothing was picked, which MainActivity scores as -1.
     */
    private String userAnswer;
    /**
     * -1 means no cell is selected; GridViewAdapter highlights the cell whose position equals this
     * value.
     */
    private int clicked_position = -1;
    private ansStatus checkStatus = ansStatus.defaultState;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        questionType = in.readString();
        question = in.readString();
        answer = in.readString();
        options = in.createStringArray();
        userAnswer = in.readString();
        clicked_position = in.readInt();
        // The int is the ordinal written by writeToParcel, used as an index into values().
        checkStatus = ansStatus.values()[in.readInt()];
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
        parcel.writeString(questionType);
        parcel.writeString(question);
        parcel.writeString(answer);
        parcel.writeStringArray(options);
        parcel.writeString(userAnswer);
        parcel.writeInt(clicked_position);
        parcel.writeInt(checkStatus.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getClicked_position() {
        return clicked_position;
    }

    public void setClicked_position(int clicked_position) {
        this.clicked_position = clicked_position;
    }

    public ansStatus getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(ansStatus checkStatus) {
        this.checkStatus = checkStatus;
    }
}
