/*
 * Holds a question's text and its rows, each a map from a row's item to its answer, and moves them
 * through a Parcel. The row list is parcelled by hand: first a count, then each HashMap as a
 * Serializable. The Parcel constructor reads them back in the same order.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One question: its text and its rows to match, each a one-pair map from the row's item to the
 * answer that belongs to it.
 */
public class Question implements Parcelable {

    private String questionText = "";
    private List<HashMap<String, String>> optionAnswer = new ArrayList<HashMap<String, String>>();

    public Question() {
    }

    /**
     * readSerializable returns a plain Serializable, so the cast is unchecked; it holds because
     * writeToParcel writes only the HashMaps of optionAnswer.
     */
    @SuppressWarnings("unchecked")
    protected Question(Parcel in) {
        questionText = in.readString();
        int size = in.readInt();
        optionAnswer = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < size; i++) {
            optionAnswer.add((HashMap<String, String>) in.readSerializable());
        }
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        // The count goes first so the constructor knows how many maps follow. Example: two rows
        // write 2, then two serialized maps.
        dest.writeInt(optionAnswer.size());
        for (HashMap<String, String> pair : optionAnswer) {
            dest.writeSerializable(pair);
        }
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public List<HashMap<String, String>> getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(List<HashMap<String, String>> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }
}
