/*
 * Holds one page of the set (heading image uri, heading audio uri, the about text and its
 * Question) so Android can carry it between components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so changing one without the
 * other makes every later field read the wrong bytes. The nested Question goes through
 * writeParcelable and comes back through its own CREATOR, found with Question's class loader, so
 * Question decides how its inner fields and parts are stored.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page: a heading image and audio, a short text about the exercise, and one question.
 */
public class Exercise implements Parcelable {

    private String question_heading_image_uri;
    private String question_heading_audio_uri;
    private String aboutExercise;
    private Question question;

    /**
     * Empty constructor for building a page with the setters.
     */
    public Exercise() {
    }

    /**
     * Must mirror writeToParcel: three strings first, then the nested question.
     */
    protected Exercise(Parcel in) {
        question_heading_image_uri = in.readString();
        question_heading_audio_uri = in.readString();
        aboutExercise = in.readString();
        // Question's class loader is passed so readParcelable can find Question.CREATOR by the
        // class name written in the parcel.
        question = in.readParcelable(Question.class.getClassLoader());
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

    public String getQuestion_heading_image_uri() {
        return question_heading_image_uri;
    }

    public void setQuestion_heading_image_uri(String question_heading_image_uri) {
        this.question_heading_image_uri = question_heading_image_uri;
    }

    public String getQuestion_heading_audio_uri() {
        return question_heading_audio_uri;
    }

    public void setQuestion_heading_audio_uri(String question_heading_audio_uri) {
        this.question_heading_audio_uri = question_heading_audio_uri;
    }

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_heading_image_uri);
        dest.writeString(question_heading_audio_uri);
        dest.writeString(aboutExercise);
        // flags are passed on so the nested question is written under the same conditions as this
        // page.
        dest.writeParcelable(question, flags);
    }
}
