/*
 * Keeps one grid cell's status, right letter and the user's entry together, and does the comparing
 * itself so callers share one rule for trimming and letter case. The entry is parcelled with the
 * cell, so a typed letter travels with the exercise.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One grid cell. status: 0 no cell (an empty square), 1 a given letter, 2 a blank to fill,
 * 7 filled by the user, 5 checked right, 6 checked wrong. value is the right letter.
 */
public class Cell implements Parcelable {

    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_GIVEN = 1;
    public static final int STATUS_BLANK = 2;
    public static final int STATUS_RIGHT = 5;
    public static final int STATUS_WRONG = 6;
    public static final int STATUS_FILLED = 7;

    private int status;
    private String value;
    /**
     * Starts as "", so a new cell is not entered. JSONParser also sets it to "" explicitly.
     */
    private String userEnteredValue = "";

    public Cell() {
    }

    protected Cell(Parcel in) {
        status = in.readInt();
        value = in.readString();
        // The read order must match writeToParcel: status, value, then entry.
        userEnteredValue = in.readString();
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUserEnteredValue() {
        return userEnteredValue;
    }

    public void setUserEnteredValue(String userEnteredValue) {
        this.userEnteredValue = userEnteredValue;
    }

    /**
     * A cell the user fills: a blank, filled or checked one.
     */
    public boolean isToFill() {
        // Status 0 or 1 gives false; status 2, 5, 6 or 7 gives true.
        return status == STATUS_BLANK || status == STATUS_FILLED || status == STATUS_RIGHT || status == STATUS_WRONG;
    }

    public boolean isEntered() {
        // Spaces alone count as no entry: " " trims to "" and gives false.
        return userEnteredValue != null && !userEnteredValue.trim().equals("");
    }

    public boolean isRight() {
        // Example: value "A" and entry " a " trim to "a", which equalsIgnoreCase matches to "A",
        // giving true. A null value gives false.
        return isEntered() && userEnteredValue.trim().equalsIgnoreCase(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(value);
        dest.writeString(userEnteredValue);
    }
}
