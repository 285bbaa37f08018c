/*
 * Holds one multiple-choice question of campaign 108 together with the learner's pick, and carries
 * it between Android components as a Parcel. writeToParcel writes the eight fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two lists must change together. A new object starts with no option picked (userAnswer -1)
 * and allowUpdate true; a rebuilt one keeps whatever values were written.
 */
package com.garriza.campaign108.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of campaign 108: its number, the question (HTML), an optional image ("y" in
 * have_image), the options and the right answer, which is an option's text. userAnswer is the
 * index of the picked option, -1 while none is picked.
 */
public class Exercise implements Parcelable {

    private String questionNo;
    private String question;
    private String haveImage;
    private String questionImageUri;
    private String[] options;
    private String rightAnswer;
    private int userAnswer = -1;
    /**
     * Starts true on an object built with the no-argument constructor; only setAllowUpdate or
     * unparceling changes it.
     */
    private boolean allowUpdate = true;

    public Exercise() {
    }

    /**
     * Each read must sit at the same position as its write in writeToParcel; a field inserted,
     * removed or moved on one side only makes every later field read from the wrong slot.
     */
    protected Exercise(Parcel in) {
        questionNo = in.readString();
        question = in.readString();
        haveImage = in.readString();
        questionImageUri = in.readString();
        // A null options array written with writeStringArray comes back as null here, not as an
        // empty array.
        options = in.createStringArray();
        rightAnswer = in.readString();
        userAnswer = in.readInt();
        // The boolean travels as one byte, the last value writeToParcel writes: 1 for true, 0 for
        // false, and any nonzero byte reads as true.
        allowUpdate = in.readByte() != 0;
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
        parcel.writeString(questionNo);
        parcel.writeString(question);
        parcel.writeString(haveImage);
        parcel.writeString(questionImageUri);
        parcel.writeStringArray(options);
        parcel.writeString(rightAnswer);
        parcel.writeInt(userAnswer);
        parcel.writeByte((byte) (allowUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getHaveImage() {
        return haveImage;
    }

    public void setHaveImage(String haveImage) {
        this.haveImage = haveImage;
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    public void setQuestionImageUri(String questionImageUri) {
        this.questionImageUri = questionImageUri;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }
}
