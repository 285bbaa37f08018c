/*
 * Holds one clue and travels as a Parcel inside its exercise: writeToParcel writes text, image and
 * click_position in that order, and the Parcel constructor reads them back the same way.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clue of a type 4 exercise: its text and picture, and the row it was last tapped in.
 */
public class Clue implements Parcelable {

    private String clue;
    private String clue_image;
    /**
     * Stays 0 until set, which ClueBaseAdapter shows as a bold first row.
     */
    private int click_position;

    public Clue() {
    }

    /**
     * Read order matches writeToParcel; changing one side alone would put each value in the wrong
     * field.
     */
    protected Clue(Parcel in) {
        clue = in.readString();
        clue_image = in.readString();
        click_position = in.readInt();
    }

    public static final Creator<Clue> CREATOR = new Creator<Clue>() {
        @Override
        public Clue createFromParcel(Parcel in) {
            return new Clue(in);
        }

        @Override
        public Clue[] newArray(int size) {
            return new Clue[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clue);
        dest.writeString(clue_image);
        dest.writeInt(click_position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClue() {
        return clue;
    }

    public void setClue(String clue) {
        this.clue = clue;
    }

    public String getClue_image() {
        return clue_image;
    }

    public void setClue_image(String clue_image) {
        this.clue_image = clue_image;
    }

    public int getClick_position() {
        return click_position;
    }

    public void setClick_position(int click_position) {
        this.click_position = click_position;
    }
}
