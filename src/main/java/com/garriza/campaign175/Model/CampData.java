/*
 * Holds a parsed campaign and carries it between activities as a Parcelable. Parcelling writes the
 * name, the video uri, the orientation int and the exercise list in that order. The parcel
 * constructor must read them back in the same sequence, and Exercise.CREATOR rebuilds each page.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One campaign's content: its name, the help video and the exercises, one per page.
 */
public class CampData implements Parcelable {

    private String campaignName;
    private String help_video_uri;
    /**
     * A plain int that JSONParser fills from the JSON, defaulting to 0 when the key is absent.
     */
    private int help_video_orientation;
    /**
     * Has no default list: it stays null until setExercises runs, and a null list passes through
     * the parcel as null.
     */
    private ArrayList<Exercise> exercises;

    public CampData() {
    }

    protected CampData(Parcel in) {
        campaignName = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        // Read last because writeToParcel writes the list after the three scalar fields.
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
        dest.writeTypedList(exercises);
    }
}
