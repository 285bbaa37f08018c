/*
 * Parcelable holder of campaign 115's name and exercise list, sent in an Intent extra under the
 * launcher's "camp_data" key. The Parcel constructor reads the name and then the list, in the
 * order writeToParcel writes them, and restores each exercise through Exercise.CREATOR.
 */
package com.garriza.campaign115;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign content: its name and the exercises.
 */
public class CampData implements Parcelable {

    private String campaign_name = "";
    /**
     * Replaced by setExercises or by the Parcel constructor; a null list written to a Parcel is
     * read back as null.
     */
    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();

    public CampData() {
    }

    protected CampData(Parcel in) {
        campaign_name = in.readString();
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaign_name);
        dest.writeTypedList(exercises);
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object.
     */
    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
