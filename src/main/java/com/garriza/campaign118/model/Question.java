/*
 * Parcelable question that holds both the authored content and the learner's state (chosen
 * indexes, attempted and checked flags). Everything is written and read in one fixed order. The
 * options go out as a typed list, while the chosen indexes go through writeList and readArrayList,
 * which tag each element with its type so the indexes return as Integer objects. The right-answer
 * and chosen indexes both refer to positions in the options list.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The question of an exercise: its text, picture and audio, the options, the indexes of the right
 * options, and the indexes the learner chose.
 */
public class Question implements Parcelable {

    /**
     * Null when the key is missing, JSON null or "".
     */
    private String questionText;
    private String questionImageUri;
    private String questionAudioUri;
    /**
     * 1 shows the options in a grid of two columns, anything else in a list.
     */
    private int optionViewType;
    /**
     * Defaults to 0 when the key is missing.
     */
    private int chapterNumber;
    /**
     * Indexes (from 0) into options.
     */
    private int[] rightAnswer = new int[0];
    /**
     * Index positions in rightAnswer and userAnswer refer to this list's order, so reordering the
     * options without them breaks the mapping.
     */
    private ArrayList<Option> options = new ArrayList<>();
    /**
     * Empty on a new question.
     */
    private ArrayList<Integer> userAnswer = new ArrayList<>();
    /**
     * False on a new question; the parser never sets it.
     */
    private boolean correctlyAttempted;
    /**
     * False on a new question; the parser never sets it.
     */
    private boolean quesChecked;

    public Question() {
    }

    /**
     * readArrayList returns a raw list, which is assigned to the typed field, hence the
     * suppression.
     */
    @SuppressWarnings("unchecked")
    protected Question(Parcel in) {
        questionText = in.readString();
        questionImageUri = in.readString();
        questionAudioUri = in.readString();
        optionViewType = in.readInt();
        chapterNumber = in.readInt();
        // A null array written by writeIntArray comes back as null here, even though the field
        // starts as an empty array on a new object.
        rightAnswer = in.createIntArray();
        options = in.createTypedArrayList(Option.CREATOR);
        // Each element is rebuilt from the type tag that writeList stored, using the given loader
        // for any class it names.
        userAnswer = in.readArrayList(Integer.class.getClassLoader());
        correctlyAttempted = in.readByte() != 0;
        quesChecked = in.readByte() != 0;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeString(questionImageUri);
        dest.writeString(questionAudioUri);
        dest.writeInt(optionViewType);
        dest.writeInt(chapterNumber);
        dest.writeIntArray(rightAnswer);
        dest.writeTypedList(options);
        // writeList writes each element with a type tag, so readArrayList can restore Integer
        // values.
        dest.writeList(userAnswer);
        dest.writeByte((byte) (correctlyAttempted ? 1 : 0));
        // The two flags are written last, in the same order the constructor reads them.
        dest.writeByte((byte) (quesChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    public void setQuestionImageUri(String questionImageUri) {
        this.questionImageUri = questionImageUri;
    }

    public String getQuestionAudioUri() {
        return questionAudioUri;
    }

    public void setQuestionAudioUri(String questionAudioUri) {
        this.questionAudioUri = questionAudioUri;
    }

    public int getOptionViewType() {
        return optionViewType;
    }

    public void setOptionViewType(int optionViewType) {
        this.optionViewType = optionViewType;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public int[] getRightAnswer() {
        // Returns the array itself, so writes through it change this question.
        return rightAnswer;
    }

    public void setRightAnswer(int[] rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public ArrayList<Option> getOptions() {
        // Returns the stored list itself, so changes made through it change this question.
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public ArrayList<Integer> getUserAnswer() {
        return userAnswer;
    }

    /**
     * Takes a raw list: campaign 118 passes the chosen indexes, campaign 181 an empty list when it
     * clears the answer.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setUserAnswer(ArrayList userAnswer) {
        // The list is kept by reference and its elements are not checked, so the caller must pass
        // Integer indexes for getUserAnswer readers to get Integers back.
        this.userAnswer = userAnswer;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public boolean isQuesChecked() {
        return quesChecked;
    }

    public void setQuesChecked(boolean quesChecked) {
        this.quesChecked = quesChecked;
    }
}
