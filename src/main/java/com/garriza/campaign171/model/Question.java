/*
 * Holds one question with its options, right-answer indices, the user's picks and three progress
 * flags, and carries all of it through a Parcel. writeToParcel and the parcel constructor must
 * keep the same field order: number, text, image, chapter, options, right indices, picked indices,
 * then the isDone, isChecked and correctlyAttempted bytes. The picked indices travel as a
 * primitive int array and are boxed back into the list on read.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One question: text and/or image, its options, and the indices of the right options. userAnswer
 * holds the indices of the options the user picked in the popup; isDone is set once the popup's
 * Done was pressed.
 */
public class Question implements Parcelable {

    private int questionNumber;
    private String questionText;
    private String questionImage;
    private int chapterNumber;
    private ArrayList<Option> options = new ArrayList<Option>();
    /**
     * Empty rather than null by default, so a new question parcels as zero right answers.
     */
    private int[] rightAnswer = new int[0];
    /**
     * setUserAnswer converts whatever it is given and the parcel constructor boxes each int, so
     * both paths store only Integer values here.
     */
    private ArrayList<Integer> userAnswer = new ArrayList<Integer>();
    private boolean isDone;
    private boolean isChecked;
    private boolean correctlyAttempted;

    public Question() {
    }

    protected Question(Parcel in) {
        questionNumber = in.readInt();
        questionText = in.readString();
        questionImage = in.readString();
        chapterNumber = in.readInt();
        options = in.createTypedArrayList(Option.CREATOR);
        rightAnswer = in.createIntArray();
        // Built as a fresh list because the parcel holds a primitive int array; for example, a
        // written [2, 0] reads back as the Integers 2 and 0 in that order.
        userAnswer = new ArrayList<Integer>();
        for (int index : in.createIntArray()) {
            userAnswer.add(index);
        }
        isDone = in.readByte() != 0;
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

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public int[] getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int[] rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    /**
     * The picked options' indices.
     */
    public ArrayList<Integer> getUserAnswer() {
        return userAnswer;
    }

    /**
     * Takes the picked indices as numbers or as their strings (callers clear the answer with an
     * empty string list); each is stored as an Integer, so getUserAnswer always gives indices.
     */
    public void setUserAnswer(List<?> userAnswer) {
        // A new list replaces the old one, so a list obtained earlier from getUserAnswer no longer
        // reflects this question.
        this.userAnswer = new ArrayList<Integer>();
        for (Object index : userAnswer) {
            // The round trip through the string form accepts both kinds of input: the Integer 3
            // and the string "3" both become 3. A null element or non-numeric text throws
            // NumberFormatException.
            this.userAnswer.add(Integer.valueOf(String.valueOf(index)));
        }
    }

    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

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
        dest.writeString(questionText);
        dest.writeString(questionImage);
        dest.writeInt(chapterNumber);
        dest.writeTypedList(options);
        dest.writeIntArray(rightAnswer);
        // Unboxes the picks into a primitive array for writeIntArray. setUserAnswer and the parcel
        // constructor add only parsed ints, so the elements they add are never null.
        int[] picked = new int[userAnswer.size()];
        for (int i = 0; i < picked.length; i++) {
            picked[i] = userAnswer.get(i);
        }
        dest.writeIntArray(picked);
        // The three flags follow as bytes in this order, and the parcel constructor reads them
        // back the same way.
        dest.writeByte((byte) (isDone ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (correctlyAttempted ? 1 : 0));
    }
}
