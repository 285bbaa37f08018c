/*
 * Models one drag-to-answer question and carries both its authored content and the user's progress
 * on it, so a page can be rebuilt from a parcelled copy. writeToParcel writes ten fields, with the
 * options written through Option's own parceling, and the Parcel constructor reads them back in
 * the same order. Because the answer state travels with the content, a copy keeps an answer
 * already made. The setters do no checking, so keeping right_answer within the number of options
 * is left to the content.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page: a heading, a question and the options to drag into its answer box. userAnswers is the
 * 0-based index of the dropped option (-1 when none) and right_answer the 1-based number of the
 * right option. dragedItemPosition is the option being dragged; allowedToUpdate is cleared by a
 * drop and set again after the results.
 */
public class Exercise implements Parcelable {

    private String question_heading;
    private String question_text;
    private String heading_audio;
    /**
     * Starts empty; the parser and the Parcel constructor each replace it with a new list.
     */
    private ArrayList<Option> options = new ArrayList<Option>();
    /**
     * For example, with three options where the second is right, this holds 2, and a right drop
     * leaves userAnswers at 1.
     */
    private int right_answer;
    private String hintUri;
    private String solutionUri;
    /**
     * -1 means no option has been dropped; it is parcelled like any other value, so an unanswered
     * copy stays unanswered.
     */
    private int userAnswers = -1;
    private int dragedItemPosition = -1;
    private boolean allowedToUpdate = true;

    public Exercise() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a mismatch shifts every later field.
     */
    protected Exercise(Parcel in) {
        question_heading = in.readString();
        question_text = in.readString();
        heading_audio = in.readString();
        options = in.createTypedArrayList(Option.CREATOR);
        right_answer = in.readInt();
        hintUri = in.readString();
        solutionUri = in.readString();
        userAnswers = in.readInt();
        dragedItemPosition = in.readInt();
        // The flag is stored as one byte, and any nonzero byte reads back as true.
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

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public int getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(int right_answer) {
        this.right_answer = right_answer;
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

    public int getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(int userAnswers) {
        this.userAnswers = userAnswers;
    }

    public int getDragedItemPosition() {
        return dragedItemPosition;
    }

    public void setDragedItemPosition(int dragedItemPosition) {
        this.dragedItemPosition = dragedItemPosition;
    }

    public boolean isAllowedToUpdate() {
        return allowedToUpdate;
    }

    public void setAllowedToUpdate(boolean allowedToUpdate) {
        this.allowedToUpdate = allowedToUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_heading);
        dest.writeString(question_text);
        dest.writeString(heading_audio);
        dest.writeTypedList(options);
        dest.writeInt(right_answer);
        dest.writeString(hintUri);
        dest.writeString(solutionUri);
        dest.writeInt(userAnswers);
        dest.writeInt(dragedItemPosition);
        // Written as 1 or 0 so the constructor's nonzero test restores the same boolean.
        dest.writeByte((byte) (allowedToUpdate ? 1 : 0));
    }
}
