/*
 * Parcelable value for one answer step: its text, audio URI, image URI and autoplay delay in
 * seconds. The Parcel constructor reads fields in the same order writeToParcel writes them, and
 * that order has to stay matched if fields change. The audio and image setters turn relative paths
 * into full ones using DataHolder's base URI and store null for empty input.
 */
package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

public class StepsAnswer implements Parcelable {
    /**
     * Starts as "", unlike the URI setters, which store null for empty values.
     */
    private String step_answer_text = "";
    private String step_answer_audio_uri = "";
    private String step_answerImageUri = "";
    private int autoplay_seconds = 0;

    public StepsAnswer() {

    }

    protected StepsAnswer(Parcel in) {
        step_answer_text = in.readString();
        step_answer_audio_uri = in.readString();
        step_answerImageUri = in.readString();
        autoplay_seconds = in.readInt();
    }

    public static final Creator<StepsAnswer> CREATOR = new Creator<StepsAnswer>() {
        @Override
        public StepsAnswer createFromParcel(Parcel in) {
            return new StepsAnswer(in);
        }

        @Override
        public StepsAnswer[] newArray(int size) {
            return new StepsAnswer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(step_answer_text);
        parcel.writeString(step_answer_audio_uri);
        parcel.writeString(step_answerImageUri);
        parcel.writeInt(autoplay_seconds);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStep_answer_text() {
        return step_answer_text;
    }

    public void setStep_answer_text(String step_answer_text) {
        this.step_answer_text = step_answer_text;
    }

    public String getStep_answer_audio_uri() {
        return step_answer_audio_uri;
    }

    public void setStep_answer_audio_uri(String step_answer_audio_uri) {
        if (step_answer_audio_uri == null) {
            this.step_answer_audio_uri = null;
        } else if (step_answer_audio_uri.equals("")) {
            this.step_answer_audio_uri = null;
        } else if (step_answer_audio_uri.contains("http://") || step_answer_audio_uri.contains("https://") || step_answer_audio_uri.contains("file:///")) {
            this.step_answer_audio_uri = step_answer_audio_uri;
        } else {

            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.step_answer_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + step_answer_audio_uri;
            } else {
                this.step_answer_audio_uri = DataHolder.getInstance().getBaseUri() + step_answer_audio_uri;
            }

        }
    }

    public String getStep_answerImageUri() {
        return step_answerImageUri;
    }

    public void setStep_answerImageUri(String step_answerImageUri) {
        if (step_answerImageUri == null) {
            this.step_answerImageUri = null;
        } else if (step_answerImageUri.equals("")) {
            this.step_answerImageUri = null;
        } else if (step_answerImageUri.contains("http://") || step_answerImageUri.contains("https://") || step_answerImageUri.contains("file:///")) {
            this.step_answerImageUri = step_answerImageUri;
        } else {
            if ("".equals(step_answerImageUri)) {
                this.step_answerImageUri = "";
            } else if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.step_answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + step_answerImageUri;
            } else {
                this.step_answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + step_answerImageUri;
            }
        }
    }


    public int getAutoplay_seconds() {
        return autoplay_seconds;
    }

    public void setAutoplay_seconds(int autoplay_seconds) {
        this.autoplay_seconds = autoplay_seconds;
    }


    public static Creator<StepsAnswer> getCREATOR() {
        return CREATOR;
    }
}
