/*
 * Holds one chapter's picture uri and its per-language texts, parcelled as part of
 * CampaignContent. JSONParser keeps the texts in their JSON order, and a language's position
 * indexes into that list.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One chapter: its picture and its text in each language.
 */
public class ChapterContent implements Parcelable {

    /**
     * Already turned into a file uri by JSONParser.getUri, or left empty when the chapter has no
     * picture.
     */
    private String content_img_uri = "";
    private ArrayList<MultiLangQuestion> multiLangQuestions = new ArrayList<MultiLangQuestion>();

    public ChapterContent() {
    }

    protected ChapterContent(Parcel in) {
        content_img_uri = in.readString();
        multiLangQuestions = in.createTypedArrayList(MultiLangQuestion.CREATOR);
    }

    public static final Creator<ChapterContent> CREATOR = new Creator<ChapterContent>() {
        @Override
        public ChapterContent createFromParcel(Parcel in) {
            return new ChapterContent(in);
        }

        @Override
        public ChapterContent[] newArray(int size) {
            return new ChapterContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_img_uri);
        dest.writeTypedList(multiLangQuestions);
    }

    public String getContent_img_uri() {
        return content_img_uri;
    }

    public void setContent_img_uri(String content_img_uri) {
        this.content_img_uri = content_img_uri;
    }

    public ArrayList<MultiLangQuestion> getMultiLangQuestions() {
        return multiLangQuestions;
    }

    public void setMultiLangQuestions(ArrayList<MultiLangQuestion> multiLangQuestions) {
        this.multiLangQuestions = multiLangQuestions;
    }
}
