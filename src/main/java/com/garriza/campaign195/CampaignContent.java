/*
 * Holds a campaign's name and its exercises and carries them inside an Intent as a Parcelable. The
 * Parcel constructor reads the fields in the order writeToParcel writes them: the name first, then
 * the typed list rebuilt through Exercise.CREATOR.
 */
package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign's content as JSONParser reads it; passed to MainActivity as the "camp_data" extra.
 */
public class CampaignContent implements Parcelable {
    /**
     * Starts as "" so that a content made by the no-argument constructor and never named still
     * returns a non-null name.
     */
    private String campaign_name = "";
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampaignContent() {
    }

    protected CampaignContent(Parcel in) {
        campaign_name = in.readString();
        // createTypedArrayList rebuilds each item through Exercise.CREATOR, which pairs it with
        // writeTypedList in writeToParcel; a list of n exercises comes back with n new Exercise
        // objects.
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

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * content.
     */
    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
