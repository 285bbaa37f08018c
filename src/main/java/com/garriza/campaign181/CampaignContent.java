/*
 * Carries a mixed campaign through Intents as a Parcelable. The exercise list is a raw ArrayList
 * holding objects of several unrelated classes. It is written with writeList and read with
 * readArrayList, so every element must be of a type Parcel can write, such as a Parcelable.
 * ExercisePagerAdapter tells the elements apart by their class.
 */
package com.garriza.campaign181;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign's content: its name (may hold HTML), help video and the mixed list of exercises,
 * each the exercise model of the campaign it comes from (109, 118, 153, 158, 171 or 176).
 */
public class CampaignContent implements Parcelable {

    private String campaign_name;
    private String help_video_uri;
    private int help_video_orientation;
    /**
     * Raw type, so nothing checks at compile time what goes in; it starts empty.
     */
    private ArrayList campaigns = new ArrayList();

    public CampaignContent() {
    }

    protected CampaignContent(Parcel in) {
        campaign_name = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        // Read last, matching the order in writeToParcel. readArrayList uses this class loader to
        // find each element's class, so it must be able to load every exercise model in the list.
        campaigns = in.readArrayList(CampaignContent.class.getClassLoader());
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

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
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

    public ArrayList getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(ArrayList campaigns) {
        this.campaigns = campaigns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaign_name);
        dest.writeString(help_video_uri);
        dest.writeInt(help_video_orientation);
        // writeList stores each element's class name with it, which is how readArrayList rebuilds
        // the mixed types.
        dest.writeList(campaigns);
    }
}
