/*
 * Parcelable answer choice whose three fields are written and read in the same order, with the
 * checked flag stored as a single byte.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer choice: its text or picture, and whether it has been checked.
 */
public class Option implements Parcelable {

    /**
     * Null when the key is missing, JSON null or "".
     */
    private String optionText;
    private String optionImageUri;
    /**
     * False on a new option; the parser never sets it.
     */
    private boolean isChecked;

    public Option() {
    }

    protected Option(Parcel in) {
        optionText = in.readString();
        optionImageUri = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionText);
        dest.writeString(optionImageUri);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getOptionImageUri() {
        return optionImageUri;
    }

    public void setOptionImageUri(String optionImageUri) {
        this.optionImageUri = optionImageUri;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
