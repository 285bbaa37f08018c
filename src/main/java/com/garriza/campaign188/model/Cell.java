/*
 * One letter box of a campaign 188 exercise, made Parcelable so that Exercise can write its typed
 * list of cells into a Parcel. The three fields are written and read in the same order:
 * defaultValue, enterUserValue, userEnteredValueCorrect. Because a Parcel is read by position,
 * changing the order on one side without the other shifts every later value.
 */
package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One letter box. defaultValue "_" marks a blank the user fills; any other value is a given
 * letter. userEnteredValueCorrect: -1 not checked, 0 checked while empty, 1 right, 2 wrong.
 */
public class Cell implements Parcelable {

    private String defaultValue;
    /**
     * Starts as "" rather than null, which is also the value JSONParser sets on load.
     */
    private String enterUserValue = "";
    /**
     * -1, the not-yet-checked state, is also the value JSONParser assigns on load.
     */
    private int userEnteredValueCorrect = -1;

    public Cell() {
    }

    protected Cell(Parcel in) {
        // Overwrites the field initialisers with the parcelled values, so a null written for
        // enterUserValue comes back as null, not "".
        defaultValue = in.readString();
        enterUserValue = in.readString();
        userEnteredValueCorrect = in.readInt();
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getEnterUserValue() {
        return enterUserValue;
    }

    public void setEnterUserValue(String enterUserValue) {
        this.enterUserValue = enterUserValue;
    }

    public int getUserEnteredValueCorrect() {
        return userEnteredValueCorrect;
    }

    public void setUserEnteredValueCorrect(int userEnteredValueCorrect) {
        this.userEnteredValueCorrect = userEnteredValueCorrect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultValue);
        dest.writeString(enterUserValue);
        dest.writeInt(userEnteredValueCorrect);
    }
}
