/*
 * Holds one answer option's text and checked flag and passes them through a Parcel. writeToParcel
 * writes the text and then one byte for the flag, and the parcel constructor reads them back in
 * that same order.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a question, as the popup lists it. isChecked marks an option the user had chosen
 * when the answers were checked.
 */
public class Option implements Parcelable {

    private String optionText;
    private boolean isChecked;

    public Option() {
    }

    protected Option(Parcel in) {
        optionText = in.readString();
        // A byte of 1 restores true and 0 restores false; swapping these reads against
        // writeToParcel would mix up the text and the flag.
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

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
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
        dest.writeString(optionText);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
