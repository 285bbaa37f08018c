/*
 * One campaign 188 page together with the user's progress through it, Parcelable so it can be
 * passed in an Intent or a Bundle. JSONParser fills the content lists and starts the cursor at the
 * first blank: currentFillPosition is 0 and currentSelectedCellPosition is the number parsed from
 * fillPosition[0]. A Parcel is read by position, so the Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: number, heading, image, cells, the three string
 * lists, then the two cursor ints.
 */
package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page: a word in letter boxes with some blanks, and the letters to fill them from.
 * rightAnswer holds the right letter of every box, by box position. fillPosition lists the blank
 * boxes' positions (as numbers in strings) in filling order; currentFillPosition is the index in
 * that list of the box being filled, currentSelectedCellPosition that box's position.
 */
public class Exercise implements Parcelable {

    private int questionNumber;
    private String questionHeading;
    private String imageUrl;
    /**
     * There is one Cell per box, so cells.get(k) and rightAnswer.get(k) describe the same box k.
     */
    private ArrayList<Cell> cells;
    private ArrayList<String> rightAnswer;
    /**
     * The entries are strings and are turned into numbers with Integer.parseInt, as JSONParser
     * does for the first one. For example, ["1","3"] means boxes 1 and 3 are blank and are filled
     * in that order.
     */
    private ArrayList<String> fillPosition;
    /**
     * The letters offered for filling the blanks, in the order the content gives them.
     */
    private ArrayList<String> answeroptions;
    /**
     * Kept in step with currentFillPosition. For example, with fillPosition ["1","3"] and
     * currentFillPosition 1, this value is 3.
     */
    private int currentSelectedCellPosition;
    private int currentFillPosition;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        questionNumber = in.readInt();
        questionHeading = in.readString();
        imageUrl = in.readString();
        // Rebuilds each box with Cell.CREATOR, matching writeTypedList in writeToParcel; a null
        // list that was written comes back as null.
        cells = in.createTypedArrayList(Cell.CREATOR);
        rightAnswer = in.createStringArrayList();
        fillPosition = in.createStringArrayList();
        answeroptions = in.createStringArrayList();
        currentSelectedCellPosition = in.readInt();
        currentFillPosition = in.readInt();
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

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestionHeading() {
        return questionHeading;
    }

    public void setQuestionHeading(String questionHeading) {
        this.questionHeading = questionHeading;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    public ArrayList<String> getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(ArrayList<String> rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public ArrayList<String> getFillPosition() {
        return fillPosition;
    }

    public void setFillPosition(ArrayList<String> fillPosition) {
        this.fillPosition = fillPosition;
    }

    public ArrayList<String> getAnsweroptions() {
        return answeroptions;
    }

    public void setAnsweroptions(ArrayList<String> answeroptions) {
        this.answeroptions = answeroptions;
    }

    public int getCurrentSelectedCellPosition() {
        return currentSelectedCellPosition;
    }

    public void setCurrentSelectedCellPosition(int currentSelectedCellPosition) {
        this.currentSelectedCellPosition = currentSelectedCellPosition;
    }

    public int getCurrentFillPosition() {
        return currentFillPosition;
    }

    public void setCurrentFillPosition(int currentFillPosition) {
        this.currentFillPosition = currentFillPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionNumber);
        dest.writeString(questionHeading);
        dest.writeString(imageUrl);
        dest.writeTypedList(cells);
        dest.writeStringList(rightAnswer);
        dest.writeStringList(fillPosition);
        dest.writeStringList(answeroptions);
        // The two cursor ints are parcelled as well, so a restored page resumes at the same blank.
        dest.writeInt(currentSelectedCellPosition);
        dest.writeInt(currentFillPosition);
    }
}
