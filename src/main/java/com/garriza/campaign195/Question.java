package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question's text, image and audio. Media names relative to the page folder are turned into
 * full paths (audio) or file URIs (images) against DataHolder's base URI when set.
 */
public class Question implements Parcelable {
    private String question_text = "";
    private String questionImageUri = "";
    private String question_audio_uri = "";

    public Question() {
    }

    protected Question(Parcel in) {
        question_text = in.readString();
        questionImageUri = in.readString();
        question_audio_uri = in.readString();
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(question_text);
        parcel.writeString(questionImageUri);
        parcel.writeString(question_audio_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * "" stays "", "http://", "https://" and "file:///" values stay as they are, any other name becomes
     * base + name.
     */
    static String toAudioPath(String uri) {
        if (uri == null || uri.equals("")) {
            return "";
        } else if (uri.contains("http://") || uri.contains("https://") || uri.contains("file:///")) {
            return uri;
        } else if (DataHolder.getInstance().getBaseUri().endsWith("/")) {
            return DataHolder.getInstance().getBaseUri() + uri;
        } else {
            return DataHolder.getInstance().getBaseUri() + "/" + uri;
        }
    }

    /**
     * As toAudioPath, with "file:///" before a path made from the base URI.
     */
    static String toImageUri(String uri) {
        String path = toAudioPath(uri);
        if (path.equals("") || path.equals(uri)) {
            return path;
        }
        return "file:///" + path;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    public void setQuestionImageUri(String questionImageUri) {
        this.questionImageUri = toImageUri(questionImageUri);
    }

    public String getQuestion_audio_uri() {
        return question_audio_uri;
    }

    public void setQuestion_audio_uri(String question_audio_uri) {
        this.question_audio_uri = toAudioPath(question_audio_uri);
    }
}
