/*
 * Holds one question's answer and carries it as a Parcelable. The image, audio and solution-video
 * setters turn names relative to the page folder into full paths through Question's helpers. Those
 * helpers read the DataHolder base URI at call time, so the base must be set before JSONParser
 * fills an Answers. The Parcel constructor reads the six fields in the order writeToParcel writes
 * them.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question's answer: text (HTML when is_web_view is 1), image, audio and solution video.
 */
public class Answers implements Parcelable {
    private String answer_text = "";
    /**
     * 0 unless set; JSONParser also gives 0 when "is_web_view" is absent or null.
     */
    private int is_web_view;
    private String answerImageUri = "";
    private String answer_audio_uri = "";
    /**
     * The solution video's full path; content_solution_video_url keeps the name as given, relative
     * to the page folder.
     */
    private String solution_video_url;
    private String content_solution_video_url;

    public Answers() {
    }

    /**
     * The order must match writeToParcel field for field, or every later value lands in the wrong
     * field.
     */
    protected Answers(Parcel in) {
        answer_text = in.readString();
        is_web_view = in.readInt();
        answerImageUri = in.readString();
        answer_audio_uri = in.readString();
        solution_video_url = in.readString();
        content_solution_video_url = in.readString();
    }

    public static final Creator<Answers> CREATOR = new Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel in) {
            return new Answers(in);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(answer_text);
        parcel.writeInt(is_web_view);
        parcel.writeString(answerImageUri);
        parcel.writeString(answer_audio_uri);
        parcel.writeString(solution_video_url);
        parcel.writeString(content_solution_video_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public void setAnswer_text(String answer_text) {
        this.answer_text = answer_text;
    }

    public int getIs_web_view() {
        return is_web_view;
    }

    public void setIs_web_view(int is_web_view) {
        this.is_web_view = is_web_view;
    }

    public String getAnswerImageUri() {
        return answerImageUri;
    }

    public void setAnswerImageUri(String answerImageUri) {
        this.answerImageUri = Question.toImageUri(answerImageUri);
    }

    public String getAnswer_audio_uri() {
        return answer_audio_uri;
    }

    public void setAnswer_audio_uri(String answer_audio_uri) {
        // Audio paths get no scheme: with base "data/c143" the name "a.mp3" becomes
        // "data/c143/a.mp3".
        this.answer_audio_uri = Question.toAudioPath(answer_audio_uri);
    }

    public String getSolution_video_url() {
        return solution_video_url;
    }

    /**
     * Keeps the name as given in content_solution_video_url and its full path in
     * solution_video_url; null or "" leaves both null.
     */
    public void setSolution_video_url(String solution_video_url) {
        if (solution_video_url == null || solution_video_url.equals("")) {
            this.solution_video_url = null;
            this.content_solution_video_url = null;
        } else {
            // Worked example: "sol.mp4" with base "data/c143/" gives solution_video_url
            // "data/c143/sol.mp4" and content_solution_video_url "sol.mp4". JSONParser passes ""
            // for an absent key, so both fields then end up null.
            this.solution_video_url = Question.toAudioPath(solution_video_url);
            this.content_solution_video_url = solution_video_url;
        }
    }

    public String getContent_solution_video_url() {
        return content_solution_video_url;
    }
}
