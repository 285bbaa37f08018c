/*
 * Holds one page of the grid exercise and carries it, together with the user's progress, through a
 * Parcel. Cell states and pending selections are parcelled alongside the content, so a page
 * rebuilt from a parcel shows the same picks and results. RecyclerViewAdapter adds and removes
 * positions in currentSelections as cells are tapped, and empties the list on each check.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page: a heading over a grid of cells laid out in {@code columns} columns, and the question
 * texts shown one at a time in the options pager. currentSelections holds the positions of the
 * cells the user has picked since the last check.
 */
public class Exercise implements Parcelable {

    private String question_heading;
    private String question_heading_audio_uri;
    /**
     * JSONParser clamps this to at least 1.
     */
    private int columns;
    private ArrayList<String> options;
    private ArrayList<Cell> cells;
    /**
     * RecyclerViewAdapter adds a position only when that cell is not already picked and removes it
     * on the second tap, so each position appears at most once.
     */
    private ArrayList<Integer> currentSelections = new ArrayList<>();

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        question_heading = in.readString();
        question_heading_audio_uri = in.readString();
        columns = in.readInt();
        // A null options list is written as null and comes back null, which OptionsPagerAdapter
        // treats as zero pages.
        options = in.createStringArrayList();
        cells = in.createTypedArrayList(Cell.CREATOR);
        currentSelections = new ArrayList<>();
        // Integer's class loader lets readList rebuild the boxed positions that writeList stored.
        in.readList(currentSelections, Integer.class.getClassLoader());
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

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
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

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    public ArrayList<Integer> getCurrentSelections() {
        return currentSelections;
    }

    public void setCurrentSelections(ArrayList<Integer> currentSelections) {
        this.currentSelections = currentSelections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_heading);
        dest.writeString(question_heading_audio_uri);
        dest.writeInt(columns);
        dest.writeStringList(options);
        dest.writeTypedList(cells);
        dest.writeList(currentSelections);
    }
}
