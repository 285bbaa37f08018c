/*
 * A Parcelable row that keeps both the content JSONParser reads (two picture uris, the left
 * description and the expected answer) and the learner's drop state. Because both halves travel
 * together through CampData's Parcel, a restored row keeps its drop. MainActivity.resetExercise
 * puts the three drop fields back to their start values. writeToParcel and the Parcel constructor
 * must list the seven fields in the same order and with the same types, or every later field reads
 * the wrong value.
 */
package com.garriza.campaign130;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a matching page: a picture to drag (left, with its description), the picture it is
 * matched to (right) and the description that belongs there (right_answer). targetIndex,
 * dragItemIndex and userAnswer record the drop made on the row's box (-1, -1 and "" before any).
 */
public class Exercise implements Parcelable {

    /**
     * Empty-string defaults mean a new row never holds null strings; JSONParser replaces them with
     * optString results, which are "" when a key is missing.
     */
    private String left_img_uri = "";
    private String left_img_desc = "";
    private String right_img_uri = "";
    private String rightAnswer = "";
    /**
     * -1 means no drop yet, and resetExercise writes -1 back here and into dragItemIndex.
     */
    private int targetIndex = -1;
    private int dragItemIndex = -1;
    private String userAnswer = "";

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        left_img_uri = in.readString();
        left_img_desc = in.readString();
        right_img_uri = in.readString();
        rightAnswer = in.readString();
        // The two ints sit between the rightAnswer and userAnswer strings; writeToParcel must keep
        // that position.
        targetIndex = in.readInt();
        dragItemIndex = in.readInt();
        userAnswer = in.readString();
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
        // Written in the order the Parcel constructor reads: four strings, two ints, then
        // userAnswer.
        dest.writeString(left_img_uri);
        dest.writeString(left_img_desc);
        dest.writeString(right_img_uri);
        dest.writeString(rightAnswer);
        dest.writeInt(targetIndex);
        dest.writeInt(dragItemIndex);
        dest.writeString(userAnswer);
    }

    public String getLeft_img_uri() {
        return left_img_uri;
    }

    public void setLeft_img_uri(String left_img_uri) {
        this.left_img_uri = left_img_uri;
    }

    public String getLeft_img_desc() {
        return left_img_desc;
    }

    public void setLeft_img_desc(String left_img_desc) {
        this.left_img_desc = left_img_desc;
    }

    public String getRight_img_uri() {
        return right_img_uri;
    }

    public void setRight_img_uri(String right_img_uri) {
        this.right_img_uri = right_img_uri;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public int getDragItemIndex() {
        return dragItemIndex;
    }

    public void setDragItemIndex(int dragItemIndex) {
        this.dragItemIndex = dragItemIndex;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
