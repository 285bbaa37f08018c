/*
 * Holds one clue and is parcelled inside its Exercise: the text and picture uri as strings, then
 * the cell indexes as a generic list of Integers.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One clue: its text, an optional picture and the positions of the grid cells that hold its
 * answer.
 */
public class Question implements Parcelable {

    private String questionText;
    /**
     * Null means no picture, and OptionsPagerAdapter then hides the image view.
     */
    private String imageUri;
    /**
     * Empty when the content lists no cells for this clue.
     */
    private ArrayList<Integer> cells;

    public Question() {
    }

    protected Question(Parcel in) {
        questionText = in.readString();
        imageUri = in.readString();
        // readList adds into an existing list, so the list is created first.
        cells = new ArrayList<>();
        in.readList(cells, Integer.class.getClassLoader());
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public ArrayList<Integer> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Integer> cells) {
        this.cells = cells;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeString(imageUri);
        dest.writeList(cells);
    }
}
