/*
 * One line of a question, with an optional fill-up choice, the user's pick and the result of
 * checking it, parceled inside its parent Question. The Parcel constructor mirrors writeToParcel
 * field for field. Booleans travel as a byte of 1 or 0, and checkStatus as its enum ordinal.
 * Because the ordinal is decoded with ansStatus.values(), reordering or inserting constants in
 * ansStatus changes what an already written status means.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a question. A part with a fill-up has options; index 0 of the options is the "no
 * answer" entry, so userAnswer 0 means not answered and rightAnswer is an index of 1 or more.
 */
public class Part implements Parcelable {

    /**
     * defaultState: nothing chosen since the last reset; unchecked: chosen but not checked;
     * correctAns / incorrectAns: the result of a check.
     */
    public enum ansStatus {
        defaultState, unchecked, correctAns, incorrectAns
    }

    private String questionText;
    private boolean havingFillup;
    private String[] options;
    private int rightAnswer;
    private int userAnswer;
    private boolean isChecked;
    /**
     * Starts as defaultState, so a new part counts as untouched. The Parcel constructor overwrites
     * it with the stored status.
     */
    private ansStatus checkStatus = ansStatus.defaultState;

    public Part() {
    }

    protected Part(Parcel in) {
        questionText = in.readString();
        // Any non-zero byte is read as true; writeToParcel only writes 1 or 0.
        havingFillup = in.readByte() != 0;
        // A null options array written by writeStringArray comes back as null here, as for a part
        // without a fill-up.
        options = in.createStringArray();
        rightAnswer = in.readInt();
        userAnswer = in.readInt();
        isChecked = in.readByte() != 0;
        // The ordinal written at the end of writeToParcel picks the constant back. For example,
        // incorrectAns is written as 3 and read as values()[3].
        checkStatus = ansStatus.values()[in.readInt()];
    }

    public static final Creator<Part> CREATOR = new Creator<Part>() {
        @Override
        public Part createFromParcel(Parcel in) {
            return new Part(in);
        }

        @Override
        public Part[] newArray(int size) {
            return new Part[size];
        }
    };

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public boolean isHavingFillup() {
        return havingFillup;
    }

    public void setHavingFillup(boolean havingFillup) {
        this.havingFillup = havingFillup;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    /**
     * Index into options; by the rule above it is at least 1, because 0 is the "no answer" entry.
     */
    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public ansStatus getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(ansStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor; both must change together.
        dest.writeString(questionText);
        dest.writeByte((byte) (havingFillup ? 1 : 0));
        dest.writeStringArray(options);
        dest.writeInt(rightAnswer);
        dest.writeInt(userAnswer);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        // Stored as an int ordinal, not a name, so it depends on the declaration order of
        // ansStatus.
        dest.writeInt(checkStatus.ordinal());
    }
}
