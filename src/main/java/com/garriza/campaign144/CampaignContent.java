/*
 * Carries one campaign's name, help video address and orientation, and its list of Exercise pages
 * between components as a Parcelable. writeToParcel writes the four fields in a fixed order, and
 * the Parcel constructor reads them back in that same order, rebuilding the exercise list through
 * Exercise.CREATOR. The setters store values as given, with no checks.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign's content as JSONParser reads it; passed to MainActivity as the "camp_data" extra.
 */
public class CampaignContent implements Parcelable {
    /**
     * The strings start as "" and the list starts empty, so content built with the no-argument
     * constructor has no null fields until a setter passes one in.
     */
    private String campaign_name = "";
    private String help_video_uri = "";
    private int help_video_orientation;
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampaignContent() {
    }

    /**
     * Must read in exactly writeToParcel's order (string, string, int, typed list); changing one
     * side alone shifts every later field.
     */
    protected CampaignContent(Parcel in) {
        campaign_name = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        exercises = in.createTypedArrayList(Exercise.CREATOR);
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
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(campaign_name);
        parcel.writeString(help_video_uri);
        parcel.writeInt(help_video_orientation);
        parcel.writeTypedList(exercises);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public ArrayList<Exercise> getExercises() {
        // Returns the stored list itself, so changes made through it show up in this content.
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
