/*
 * Holds one parsed campaign 109 page and travels in intents as a Parcel under
 * CampaignLauncher.CAMPDATA. writeToParcel writes the five fields in order, ending with the
 * exercise list, which is written item by item through each Exercise's own writeToParcel. The
 * Parcel constructor reads them back in the same order, using Exercise.CREATOR to rebuild the
 * list.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A campaign 109 page: its name, mode, help video and exercises.
 */
public class CampData implements Parcelable {

    private String campaignName;
    /**
     * 1 test only, 2 learn only, anything else lets the learner choose.
     */
    private int playMode;
    private String help_video_uri;
    private int help_video_orientation;
    /**
     * Starts as an empty list for a new object; after unparceling it holds whatever was written,
     * so a null list comes back null.
     */
    private ArrayList<Exercise> exerciseData = new ArrayList<>();

    public CampData() {
    }

    /**
     * Read order must match writeToParcel; a field added to one side only shifts every value after
     * it.
     */
    protected CampData(Parcel in) {
        campaignName = in.readString();
        playMode = in.readInt();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        exerciseData = in.createTypedArrayList(Exercise.CREATOR);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignName);
        dest.writeInt(playMode);
        dest.writeString(help_video_uri);
        dest.writeInt(help_video_orientation);
        // Each Exercise brings its learner answers and check state along, so the receiving screen
        // gets them as they were.
        dest.writeTypedList(exerciseData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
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

    public ArrayList<Exercise> getExerciseData() {
        return exerciseData;
    }

    public void setExerciseData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
    }
}
