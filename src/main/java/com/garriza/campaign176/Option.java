/*
 * Holds one option's text, which may contain HTML, as a Parcelable so it can travel inside an
 * Exercise's typed options list.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of an exercise, dragged into the answer box.
 */
public class Option implements Parcelable {

    private String option_text;

    public Option() {
    }

    /**
     * Reads back the one string writeToParcel writes; CREATOR calls this for each entry when an
     * Exercise rebuilds its options.
     */
    protected Option(Parcel in) {
        option_text = in.readString();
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

    public String getOption_text() {
        return option_text;
    }

    public void setOption_text(String option_text) {
        this.option_text = option_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(option_text);
    }
}
