package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One drawing page: the picture drawn over in trace mode, the one written over in write mode, and
 * the heading read out when the page is shown. Names relative to the page folder become full paths
 * under DataHolder's base URI when set.
 */
public class Exercise implements Parcelable {
    private String question_heading_mp3_uri;
    private String trace_image_uri = "";
    private String write_image_uri = "";

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        question_heading_mp3_uri = in.readString();
        trace_image_uri = in.readString();
        write_image_uri = in.readString();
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
        parcel.writeString(question_heading_mp3_uri);
        parcel.writeString(trace_image_uri);
        parcel.writeString(write_image_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * null and "" stay as they are, "http://", "https://" and "/"-rooted values too; any other name becomes
     * base + name.
     */
    private static String toPath(String uri) {
        if (uri == null || uri.equals("") || uri.contains("http://") || uri.contains("https://") || uri.startsWith("/")) {
            return uri;
        } else if (DataHolder.getInstance().getBaseUri().endsWith("/")) {
            return DataHolder.getInstance().getBaseUri() + uri;
        } else {
            return DataHolder.getInstance().getBaseUri() + "/" + uri;
        }
    }

    /**
     * null when the page has no heading audio.
     */
    public String getQuestion_heading_mp3_uri() {
        return question_heading_mp3_uri;
    }

    public void setQuestion_heading_mp3_uri(String question_heading_mp3_uri) {
        this.question_heading_mp3_uri = toPath(question_heading_mp3_uri);
    }

    public String getTrace_image_uri() {
        return trace_image_uri;
    }

    public void setTrace_image_uri(String trace_image_uri) {
        this.trace_image_uri = toPath(trace_image_uri);
    }

    public String getWrite_image_uri() {
        return write_image_uri;
    }

    public void setWrite_image_uri(String write_image_uri) {
        this.write_image_uri = toPath(write_image_uri);
    }
}
