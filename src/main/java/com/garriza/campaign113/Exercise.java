/*
 * Parcelable model of one letter exercise that carries both its content and the page's answer
 * state, so a parcelled copy keeps what the user has done. The option pictures are written as a
 * string list and the flag as a single byte.
 */
package com.garriza.campaign113;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One letter exercise: the capital and small letter, three option pictures and the number (1 to 3)
 * of the right one. userAnswer ("", "correct" or "incorrect"), optionSelected (0 to 3) and
 * allowedToUpdate are the page's state.
 */
public class Exercise implements Parcelable {

    private String capital_letter = "";
    private String small_letter = "";
    private ArrayList<String> option_img_uri = new ArrayList<String>();
    /**
     * The number of the right option as text, such as "2" for the second picture; "" until set.
     */
    private String correct_option = "";
    private String userAnswer = "";
    private int optionSelected = 0;
    /**
     * False by default.
     */
    private boolean allowedToUpdate = false;

    public Exercise() {
    }

    /**
     * Same order and types as writeToParcel; the boolean is read back as true for any nonzero
     * byte.
     */
    protected Exercise(Parcel in) {
        capital_letter = in.readString();
        small_letter = in.readString();
        option_img_uri = in.createStringArrayList();
        correct_option = in.readString();
        userAnswer = in.readString();
        optionSelected = in.readInt();
        allowedToUpdate = in.readByte() != 0;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(capital_letter);
        dest.writeString(small_letter);
        // Written as a string list, so createStringArrayList can rebuild it as an ArrayList.
        dest.writeStringList(option_img_uri);
        dest.writeString(correct_option);
        dest.writeString(userAnswer);
        dest.writeInt(optionSelected);
        dest.writeByte((byte) (allowedToUpdate ? 1 : 0));
    }

    public String getCapital_letter() {
        return capital_letter;
    }

    public void setCapital_letter(String capital_letter) {
        this.capital_letter = capital_letter;
    }

    public String getSmall_letter() {
        return small_letter;
    }

    public void setSmall_letter(String small_letter) {
        this.small_letter = small_letter;
    }

    /**
     * Returns the held list itself, typed as List, so edits made through it change this exercise.
     */
    public List<String> getOption_img_uri() {
        return option_img_uri;
    }

    /**
     * Stores the given list by reference.
     */
    public void setOption_img_uri(ArrayList<String> option_img_uri) {
        this.option_img_uri = option_img_uri;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public void setCorrect_option(String correct_option) {
        this.correct_option = correct_option;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getOptionSelected() {
        return optionSelected;
    }

    public void setOptionSelected(int optionSelected) {
        this.optionSelected = optionSelected;
    }

    public boolean isAllowedToUpdate() {
        return allowedToUpdate;
    }

    public void setAllowedToUpdate(boolean allowedToUpdate) {
        this.allowedToUpdate = allowedToUpdate;
    }
}
