/*
 * Holds the state of one question's rows: the answers offered, the choice made for each row, and
 * whether the check colours are shown. The campaign 186 RecyclerViewAdapter pads userAnswers to
 * one entry per row and sets or clears checked. Parcelling writes options, userAnswers, then
 * checked as a byte, and the Parcel constructor reads them in that same order.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The answers a question's rows choose from, and the user's choice per row (a row's choice is ""
 * until made). checked is raised by the check button and dropped by the next choice.
 */
public class SubQuestions implements Parcelable {

    private ArrayList<String> options = new ArrayList<String>();
    /**
     * Indexed like the question's rows; each entry is one of the choices, or empty.
     */
    private ArrayList<String> userAnswers = new ArrayList<String>();
    private boolean checked = false;

    public SubQuestions() {
    }

    protected SubQuestions(Parcel in) {
        options = in.createStringArrayList();
        userAnswers = in.createStringArrayList();
        // Any non-zero byte reads back as true; writeToParcel writes only 1 or 0.
        checked = in.readByte() != 0;
    }

    public static final Creator<SubQuestions> CREATOR = new Creator<SubQuestions>() {
        @Override
        public SubQuestions createFromParcel(Parcel in) {
            return new SubQuestions(in);
        }

        @Override
        public SubQuestions[] newArray(int size) {
            return new SubQuestions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(options);
        dest.writeStringList(userAnswers);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public ArrayList<String> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(ArrayList<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
