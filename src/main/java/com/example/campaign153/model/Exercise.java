package com.example.campaign153.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page: a heading (text, audio, image) and a list of items to put in order. questions holds
 * the items in the order the page first shows them (the default order); changedQuestion holds the
 * order the user has made. answer gives, for each position, the 1-based number of the default item
 * that belongs there, and userAnswer gets that number where the row is in place and "" where it is
 * not.
 */
public class Exercise implements Parcelable {

    private String question_heading;
    private String question_heading_audio_uri;
    private String question_image_uri;
    private String[] questions;
    private ArrayList<String> changedQuestion = new ArrayList<String>();
    private ArrayList<String> answer = new ArrayList<String>();
    private ArrayList<String> userAnswer = new ArrayList<String>();
    private boolean answerCheck;
    private boolean attempted;
    private boolean correctlyAttempted;
    private int timer_status;
    private int timer_limit_in_seconds;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        question_heading = in.readString();
        question_heading_audio_uri = in.readString();
        question_image_uri = in.readString();
        questions = in.createStringArray();
        changedQuestion = in.createStringArrayList();
        answer = in.createStringArrayList();
        userAnswer = in.createStringArrayList();
        answerCheck = in.readByte() != 0;
        attempted = in.readByte() != 0;
        correctlyAttempted = in.readByte() != 0;
        timer_status = in.readInt();
        timer_limit_in_seconds = in.readInt();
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

    public String getQuestion_heading_audio_uri() {
        return question_heading_audio_uri;
    }

    public void setQuestion_heading_audio_uri(String question_heading_audio_uri) {
        this.question_heading_audio_uri = question_heading_audio_uri;
    }

    public String getQuestion_image_uri() {
        return question_image_uri;
    }

    public void setQuestion_image_uri(String question_image_uri) {
        this.question_image_uri = question_image_uri;
    }

    public String[] getQuestions() {
        return questions;
    }

    public void setQuestions(String[] questions) {
        this.questions = questions;
    }

    /**
     * The items in their default order (the same array as getQuestions).
     */
    public String[] getDefaultQuestion() {
        return questions;
    }

    /**
     * The items in the user's current order.
     */
    public ArrayList<String> getQuestion() {
        return changedQuestion;
    }

    /**
     * Replaces the user's order, e.g. with a freshly parsed default order on reset.
     */
    public void setQuestion(ArrayList<String> question) {
        this.changedQuestion = question;
    }

    public ArrayList<String> getChangedQuestion() {
        return changedQuestion;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isAnswerCheck() {
        return answerCheck;
    }

    public void setAnswerCheck(boolean answerCheck) {
        this.answerCheck = answerCheck;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public int getTimer_status() {
        return timer_status;
    }

    public void setTimer_status(int timer_status) {
        this.timer_status = timer_status;
    }

    public int getTimer_limit_in_seconds() {
        return timer_limit_in_seconds;
    }

    public void setTimer_limit_in_seconds(int timer_limit_in_seconds) {
        this.timer_limit_in_seconds = timer_limit_in_seconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_heading);
        dest.writeString(question_heading_audio_uri);
        dest.writeString(question_image_uri);
        dest.writeStringArray(questions);
        dest.writeStringList(changedQuestion);
        dest.writeStringList(answer);
        dest.writeStringList(userAnswer);
        dest.writeByte((byte) (answerCheck ? 1 : 0));
        dest.writeByte((byte) (attempted ? 1 : 0));
        dest.writeByte((byte) (correctlyAttempted ? 1 : 0));
        dest.writeInt(timer_status);
        dest.writeInt(timer_limit_in_seconds);
    }
}
