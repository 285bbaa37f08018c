/*
 * One parcelable text of a chapter in one language, with its audio uri. A chapter holds one per
 * language, and a MultiLangList's position selects which one.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chapter's text in one language, with its audio.
 */
public class MultiLangQuestion implements Parcelable {

    private String content_desc = "";
    /**
     * Holds a file uri built by JSONParser.getUri, an unchanged http, https or file uri, or an
     * empty string when the JSON gives none.
     */
    private String content_mp3_uri = "";

    public MultiLangQuestion() {
    }

    protected MultiLangQuestion(Parcel in) {
        content_desc = in.readString();
        content_mp3_uri = in.readString();
    }

    public static final Creator<MultiLangQuestion> CREATOR = new Creator<MultiLangQuestion>() {
        @Override
        public MultiLangQuestion createFromParcel(Parcel in) {
            return new MultiLangQuestion(in);
        }

        @Override
        public MultiLangQuestion[] newArray(int size) {
            return new MultiLangQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_desc);
        dest.writeString(content_mp3_uri);
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getContent_mp3_uri() {
        return content_mp3_uri;
    }

    public void setContent_mp3_uri(String content_mp3_uri) {
        this.content_mp3_uri = content_mp3_uri;
    }
}
