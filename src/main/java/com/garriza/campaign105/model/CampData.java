/*
 * Carries a campaign 105's name, play mode and exercises as a Parcelable, so that CampaignLauncher
 * can put it in the MainActivity intent. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, and the exercises go through Exercise.CREATOR.
 */
package com.garriza.campaign105.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The content of one campaign 105: its name, the play mode (1 test, 2 learn, otherwise the user
 * chooses) and its exercises.
 */
public class CampData implements Parcelable {

    private String campaignName;
    private int playMode;
    /**
     * Starts as an empty list, so a CampData built by hand has exercises to iterate before any are
     * set.
     */
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampData() {
    }

    protected CampData(Parcel in) {
        campaignName = in.readString();
        playMode = in.readInt();
        // Must stay in step with writeTypedList below; a null list written there reads back as
        // null.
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

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(campaignName);
        parcel.writeInt(playMode);
        parcel.writeTypedList(exercises);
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

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
