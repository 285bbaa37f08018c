/*
 * The root of the parsed content and the object that travels as the "camp_data" intent extra.
 * writeToParcel writes the four scalar fields, then the exercise list. The Parcel constructor
 * reads them back in that order, rebuilding each exercise through Exercise.CREATOR, so the whole
 * tree of exercises, questions and options passes through their own parcel code.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign's content as JSONParser reads it: the name, the help video, the play mode and the
 * exercises. MainActivity gets it as the "camp_data" extra.
 */
public class CampData implements Parcelable {

    private String campaignName;
    /**
     * An empty value means there is no help video; the launcher then opens the exercises straight
     * away.
     */
    private String help_video_uri;
    /**
     * Parsed from help_video_orientation, with 0 when that field is missing.
     */
    private int help_video_orientation;
    /**
     * 0 lets the user choose the mode, 1 is test only, 2 is learn only.
     */
    private int playMode;
    /**
     * Starts empty so a new CampData never has null exercises. The parser and the Parcel
     * constructor replace it.
     */
    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();

    public CampData() {
    }

    protected CampData(Parcel in) {
        campaignName = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        playMode = in.readInt();
        // Must come last, matching the typed list written at the end of writeToParcel.
        exercises = in.createTypedArrayList(Exercise.CREATOR);
    }

    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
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

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignName);
        dest.writeString(help_video_uri);
        dest.writeInt(help_video_orientation);
        dest.writeInt(playMode);
        // Written without class names, which is why the reader names Exercise.CREATOR.
        dest.writeTypedList(exercises);
    }
}
