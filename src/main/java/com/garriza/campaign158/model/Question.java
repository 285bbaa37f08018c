/*
 * The question of one page, with the uris of its hint and solution pages, its list of Parts and
 * two result flags: whether it was checked and whether it was answered correctly. It is parceled
 * inside Exercise. Its parts are written as a typed list, so each Part passes through Part's own
 * writeToParcel and CREATOR. The Parcel constructor must read the fields in the order
 * writeToParcel writes them, ints and strings first, then the parts, then the two flag bytes.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The question of one page: its number and chapter, the hint and solution pages, and its parts.
 */
public class Question implements Parcelable {

    private int questionNumber;
    private int chapterNumber;
    private String hintUri;
    private String solutionUri;
    /**
     * Starts as an empty list, so a question built with the no-argument constructor never hands
     * out null parts. The Parcel constructor and setQuestionParts replace this list.
     */
    private ArrayList<Part> questionParts = new ArrayList<Part>();
    private boolean isChecked;
    private boolean correctlyAttempted;

    public Question() {
    }

    protected Question(Parcel in) {
        questionNumber = in.readInt();
        chapterNumber = in.readInt();
        hintUri = in.readString();
        solutionUri = in.readString();
        // Part.CREATOR rebuilds each part. If the list was written as null, the result is null
        // instead of an empty list.
        questionParts = in.createTypedArrayList(Part.CREATOR);
        // Flags are read as bytes, in the same order they are written at the end of writeToParcel.
        isChecked = in.readByte() != 0;
        correctlyAttempted = in.readByte() != 0;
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

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getHintUri() {
        return hintUri;
    }

    public void setHintUri(String hintUri) {
        this.hintUri = hintUri;
    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String solutionUri) {
        this.solutionUri = solutionUri;
    }

    /**
     * Returns the held list itself, so adding to or removing from the result changes this
     * question's parts.
     */
    public ArrayList<Part> getQuestionParts() {
        return questionParts;
    }

    public void setQuestionParts(ArrayList<Part> questionParts) {
        this.questionParts = questionParts;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Set by whoever checks the parts; kept apart from isChecked, so a checked question can still
     * be wrong.
     */
    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionNumber);
        dest.writeInt(chapterNumber);
        dest.writeString(hintUri);
        dest.writeString(solutionUri);
        // writeTypedList writes each part without its class name, which is why the reader must
        // name Part.CREATOR.
        dest.writeTypedList(questionParts);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (correctlyAttempted ? 1 : 0));
    }
}
