/*
 * Carries one campaign 114 between activities as a Parcelable. The content is put into an intent
 * extra and rebuilt on the other side by the Parcel constructor through CREATOR. The fields are
 * written and read in one fixed order, with the slides as a typed list of ChapterContent.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parsed content of one campaign 114: its slides (chapters) and an optional intro video.
 */
public class CampaignContent implements Parcelable {
    private String campaign_name = "";
    /**
     * Unlike the other texts it has no default, so it stays null when unset.
     */
    private String video_uri;
    private String help_video_uri = "";
    private int help_video_orientation = 0;
    private ArrayList<ChapterContent> chapterContents = new ArrayList<>();

    public CampaignContent() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, video, help video, orientation, then
     * slides. A change to one side must be made to the other, or values shift into the wrong
     * fields.
     */
    protected CampaignContent(Parcel in) {
        campaign_name = in.readString();
        video_uri = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        // Each slide is rebuilt through ChapterContent.CREATOR.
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(campaign_name);
        parcel.writeString(video_uri);
        parcel.writeString(help_video_uri);
        parcel.writeInt(help_video_orientation);
        parcel.writeTypedList(chapterContents);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    public String getHelp_video_uri() {
        return help_video_uri;
    }

    public void setHelp_video_uri(String help_video_uri) {
        this.help_video_uri = help_video_uri;
    }

    public int getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(int help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }

    public ArrayList<ChapterContent> getChapterContents() {
        return chapterContents;
    }

    public void setChapterContents(ArrayList<ChapterContent> chapterContents) {
        this.chapterContents = chapterContents;
    }
}
