/*
 * One parcelable language entry of a campaign, built by JSONParser and carried inside
 * CampaignContent's language list. Its position is an index into each chapter's
 * multiLangQuestions, and its name is what JSONParser.find matches default_lang and second_lang
 * against.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One language of the campaign: its name, its code (which names its flag drawable) and the
 * position of its text in every chapter's list of texts.
 */
public class MultiLangList implements Parcelable {

    private String language = "";
    private String language_code = "";
    /**
     * Defaults to 0; JSONParser sets it to the JSON position or, when there is none, to the
     * entry's index in the languages array.
     */
    private int position = 0;

    public MultiLangList() {
    }

    protected MultiLangList(Parcel in) {
        language = in.readString();
        language_code = in.readString();
        position = in.readInt();
    }

    public static final Creator<MultiLangList> CREATOR = new Creator<MultiLangList>() {
        @Override
        public MultiLangList createFromParcel(Parcel in) {
            return new MultiLangList(in);
        }

        @Override
        public MultiLangList[] newArray(int size) {
            return new MultiLangList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(language_code);
        dest.writeInt(position);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
