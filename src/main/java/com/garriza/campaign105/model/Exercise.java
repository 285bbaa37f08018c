package com.garriza.campaign105.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of campaign 105: the question shown in the header, the options of the grid (an
 * empty option is a blank cell) and the right answer, an option's text. The picked option and
 * whether the answers were checked are kept while the campaign runs.
 */
public class Exercise implements Parcelable {

    private String question;
    private String rightAnswer;
    private String[] options;
    private String userAnswer;
    private boolean isChecked;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        question = in.readString();
        rightAnswer = in.readString();
        options = in.createStringArray();
        userAnswer = in.readString();
        isChecked = in.readByte() != 0;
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(question);
        parcel.writeString(rightAnswer);
        parcel.writeStringArray(options);
        parcel.writeString(userAnswer);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
