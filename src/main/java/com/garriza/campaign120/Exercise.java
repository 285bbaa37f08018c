package com.garriza.campaign120;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One sentence with blanks: its slots (given words, and "" for a blank), the right word of each
 * slot, the words to choose from, and the learner's answers with a status per slot.
 */
public class Exercise implements Parcelable {

    private String questionText;
    private String imageUrl;
    /**
     * One entry per slot: the given word, or "" for a blank.
     */
    private ArrayList<String> questionoptions = new ArrayList<>();
    /**
     * The right word of each slot.
     */
    private ArrayList<String> rightanswer = new ArrayList<>();
    /**
     * The words offered in the answer grid.
     */
    private ArrayList<String> answeroptions = new ArrayList<>();
    /**
     * Starts as a copy of questionoptions; answers go into the blanks.
     */
    private ArrayList<String> userAnswer = new ArrayList<>();
    /**
     * Per slot: "0" given, "" empty, "1"/"2" right/wrong in learn mode, "3"/"4" right/wrong in test
     * mode.
     */
    private ArrayList<String> userAnswerStatus = new ArrayList<>();
    /**
     * The selected blank; -1 when none.
     */
    private int clickedPosition = -1;
    /**
     * 1 after coming back from the results, so the cursor is not placed again.
     */
    private int clickedPositionFromResult;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        questionText = in.readString();
        imageUrl = in.readString();
        questionoptions = in.createStringArrayList();
        rightanswer = in.createStringArrayList();
        answeroptions = in.createStringArrayList();
        userAnswer = in.createStringArrayList();
        userAnswerStatus = in.createStringArrayList();
        clickedPosition = in.readInt();
        clickedPositionFromResult = in.readInt();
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeString(imageUrl);
        dest.writeStringList(questionoptions);
        dest.writeStringList(rightanswer);
        dest.writeStringList(answeroptions);
        dest.writeStringList(userAnswer);
        dest.writeStringList(userAnswerStatus);
        dest.writeInt(clickedPosition);
        dest.writeInt(clickedPositionFromResult);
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<String> getQuestionoptions() {
        return questionoptions;
    }

    public void setQuestionoptions(ArrayList<String> questionoptions) {
        this.questionoptions = questionoptions;
    }

    public ArrayList<String> getRightanswer() {
        return rightanswer;
    }

    public void setRightanswer(ArrayList<String> rightanswer) {
        this.rightanswer = rightanswer;
    }

    public ArrayList<String> getAnsweroptions() {
        return answeroptions;
    }

    public void setAnsweroptions(ArrayList<String> answeroptions) {
        this.answeroptions = answeroptions;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public ArrayList<String> getUserAnswerStatus() {
        return userAnswerStatus;
    }

    public void setUserAnswerStatus(ArrayList<String> userAnswerStatus) {
        this.userAnswerStatus = userAnswerStatus;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }

    public int getClickedPositionFromResult() {
        return clickedPositionFromResult;
    }

    public void setClickedPositionFromResult(int clickedPositionFromResult) {
        this.clickedPositionFromResult = clickedPositionFromResult;
    }
}
