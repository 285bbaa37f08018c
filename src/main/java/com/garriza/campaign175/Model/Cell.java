/*
 * Holds one grid cell's text, whether it is an answer, its display status and whether it has been
 * found, and carries all of these through a Parcel. RecyclerViewAdapter moves status between the
 * four constants on taps and checks. It also reads correctlyAttempted to lock cells that have
 * already been found.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One grid cell. isAnswer tells whether the cell is one the user has to find. status: 0 not
 * picked, 1 picked, 2 checked right, 3 checked wrong. A cell found right stays correctlyAttempted
 * until a reset.
 */
public class Cell implements Parcelable {

    /**
     * The adapter switches on these values to pick a background colour; any other status value
     * draws in the default colour.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SELECTED = 1;
    public static final int STATUS_RIGHT = 2;
    public static final int STATUS_WRONG = 3;

    private String text;
    private boolean isAnswer;
    /**
     * setStatus stores any int, so only callers keep this field within the four constants.
     */
    private int status;
    private boolean correctlyAttempted;

    public Cell() {
    }

    /**
     * Field order matches writeToParcel exactly: text, answer byte, status int, found byte.
     */
    protected Cell(Parcel in) {
        text = in.readString();
        isAnswer = in.readByte() != 0;
        status = in.readInt();
        correctlyAttempted = in.readByte() != 0;
    }

    public static final Creator<Cell> CREATOR = new Creator<Cell>() {
        @Override
        public Cell createFromParcel(Parcel in) {
            return new Cell(in);
        }

        @Override
        public Cell[] newArray(int size) {
            return new Cell[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeByte((byte) (isAnswer ? 1 : 0));
        dest.writeInt(status);
        dest.writeByte((byte) (correctlyAttempted ? 1 : 0));
    }
}
