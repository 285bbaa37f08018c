/*
 * Holds one parsed campaign and carries it between activities as a Parcelable: JSONParser fills it
 * through the setters, CampaignLauncher puts it in an Intent, and MainActivity and
 * ChapterPagerAdapter read it back. writeToParcel and the Parcel constructor must walk the fields
 * in the same order, six strings then the language list and then the chapter list, or every later
 * field is read from the wrong place. The nested MultiLangList and ChapterContent lists are
 * rebuilt through their own CREATORs.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign content: its name, what a tap on a picture does (on_tap "swipe" turns the page),
 * the two languages shown, the campaign's languages and its chapters.
 */
public class CampaignContent implements Parcelable {

    /**
     * Every field starts as an empty string or an empty list, so the getters return no null until
     * a setter stores one.
     */
    private String campaign_name = "";
    private String on_tap = "";
    private String default_lang = "";
    private String default_lang_code = "";
    private String second_lang = "";
    private String second_lang_code = "";
    /**
     * Each entry's position picks that language's text out of every chapter's question list; the
     * getter hands back this live list, not a copy.
     */
    private ArrayList<MultiLangList> languageList = new ArrayList<MultiLangList>();
    private ArrayList<ChapterContent> chapterContents = new ArrayList<ChapterContent>();

    public CampaignContent() {
    }

    protected CampaignContent(Parcel in) {
        campaign_name = in.readString();
        on_tap = in.readString();
        default_lang = in.readString();
        default_lang_code = in.readString();
        second_lang = in.readString();
        second_lang_code = in.readString();
        // A list written as null by writeTypedList comes back null here rather than empty;
        // MainActivity and the pager adapter test the chapters for null.
        languageList = in.createTypedArrayList(MultiLangList.CREATOR);
        chapterContents = in.createTypedArrayList(ChapterContent.CREATOR);
    }

    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel in) {
            return new CampaignContent(in);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaign_name);
        dest.writeString(on_tap);
        dest.writeString(default_lang);
        dest.writeString(default_lang_code);
        dest.writeString(second_lang);
        dest.writeString(second_lang_code);
        dest.writeTypedList(languageList);
        dest.writeTypedList(chapterContents);
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getOn_tap() {
        return on_tap;
    }

    public void setOn_tap(String on_tap) {
        this.on_tap = on_tap;
    }

    public String getDefault_lang() {
        return default_lang;
    }

    public void setDefault_lang(String default_lang) {
        this.default_lang = default_lang;
    }

    public String getDefault_lang_code() {
        return default_lang_code;
    }

    public void setDefault_lang_code(String default_lang_code) {
        this.default_lang_code = default_lang_code;
    }

    public String getSecond_lang() {
        return second_lang;
    }

    public void setSecond_lang(String second_lang) {
        this.second_lang = second_lang;
    }

    public String getSecond_lang_code() {
        return second_lang_code;
    }

    public void setSecond_lang_code(String second_lang_code) {
        this.second_lang_code = second_lang_code;
    }

    public ArrayList<MultiLangList> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(ArrayList<MultiLangList> languageList) {
        this.languageList = languageList;
    }

    /**
     * The language names, index-aligned with getLanguageList().
     */
    public ArrayList<String> getLanguages() {
        // A new list is built on each call, so a caller may change it without touching
        // languageList; for the languages English and Hindi it returns [English, Hindi].
        ArrayList<String> languages = new ArrayList<String>();
        for (MultiLangList language : languageList) {
            languages.add(language.getLanguage());
        }
        return languages;
    }

    public ArrayList<ChapterContent> getChapterContents() {
        return chapterContents;
    }

    public void setChapterContents(ArrayList<ChapterContent> chapterContents) {
        this.chapterContents = chapterContents;
    }
}
