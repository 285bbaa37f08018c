/*
 * Pairs one question with its answer and an optional pre-recorded audio for a single page, and
 * carries all three as a Parcelable. The nested Question and Answers are written with
 * writeParcelable and read back with their own class loaders, in the same order, so either may be
 * null on both sides.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page: a question and its answer.
 */
public class Exercise implements Parcelable {
    /**
     * "" unless set. The setter turns a relative name into a full path against DataHolder's base
     * URI, and "" stays "".
     */
    private String pre_recorded_audio_uri = "";
    private Question question;
    private Answers answers;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        pre_recorded_audio_uri = in.readString();
        // Passing each class's own loader lets the Parcel find that class's CREATOR when
        // rebuilding the nested object.
        question = in.readParcelable(Question.class.getClassLoader());
        answers = in.readParcelable(Answers.class.getClassLoader());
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
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(pre_recorded_audio_uri);
        parcel.writeParcelable(question, flags);
        parcel.writeParcelable(answers, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPre_recorded_audio_uri() {
        return pre_recorded_audio_uri;
    }

    public void setPre_recorded_audio_uri(String pre_recorded_audio_uri) {
        this.pre_recorded_audio_uri = Question.toAudioPath(pre_recorded_audio_uri);
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Answers getAnswers() {
        return answers;
    }

    public void setAnswers(Answers answers) {
        this.answers = answers;
    }
}
