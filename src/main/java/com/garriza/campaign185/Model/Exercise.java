/*
 * Groups one page's grid cells and clues, and is parcelled whole inside CampData. A Question
 * refers to cells by their index in the cells list. With columns, an index maps to a place in the
 * grid: with 4 columns, index 6 is row 6/4 = 1 and column 6%4 = 2, both counted from zero.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page: a grid of cells in {@code columns} columns (row by row) and its clues (questions).
 */
public class Exercise implements Parcelable {

    private String aboutExercise;
    /**
     * Null when the content gives no heading audio. Otherwise it is a path or http(s) address made
     * by JSONParser.
     */
    private String question_heading_audio_uri;
    /**
     * At least 1 when set by JSONParser.
     */
    private int columns;
    /**
     * The order of this list is fixed, since each Question's indexes point into it.
     */
    private ArrayList<Cell> cells;
    /**
     * JSONParser never stores an empty list here; it returns null for the whole campaign instead.
     */
    private ArrayList<Question> questions;

    public Exercise() {
    }

    /**
     * Read in the same order writeToParcel writes, with cells before questions.
     */
    protected Exercise(Parcel in) {
        aboutExercise = in.readString();
        question_heading_audio_uri = in.readString();
        columns = in.readInt();
        cells = in.createTypedArrayList(Cell.CREATOR);
        questions = in.createTypedArrayList(Question.CREATOR);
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

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public String getQuestion_heading_audio_uri() {
        return question_heading_audio_uri;
    }

    public void setQuestion_heading_audio_uri(String question_heading_audio_uri) {
        this.question_heading_audio_uri = question_heading_audio_uri;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aboutExercise);
        dest.writeString(question_heading_audio_uri);
        dest.writeInt(columns);
        dest.writeTypedList(cells);
        dest.writeTypedList(questions);
    }
}
