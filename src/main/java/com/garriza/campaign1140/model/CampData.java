/*
 * Parcelable container for the content of one campaign 1140, built by Parser and passed between
 * activities as an Intent extra. The Parcel constructor reads seven scalar fields and then the
 * exercise list, in exactly the order writeToParcel writes them. Adding or reordering a field
 * therefore needs the same change in both places. Exercises are nested through Exercise.CREATOR.
 */
package com.garriza.campaign1140.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parsed content of one campaign 1140: the picture pages and how their audio is played (one file
 * per page, one global file, or one file cut into segments per page).
 */
public class CampData implements Parcelable {
    /**
     * These defaults hold only for the no-argument constructor; Parser sets every field, writing
     * the same defaults itself when a key is missing.
     */
    private String campaignName = "";
    private int orientation = 0;
    /**
     * Null when absent, because Parser's toPath turns an empty name into null; help_video_uri, by
     * contrast, stays "".
     */
    private String global_audio_uri;
    /**
     * An int read from the JSON with a default of 0 and passed through unchanged; nothing in this
     * class interprets its value.
     */
    private int is_one_audio = 0;
    private String one_audio_url;
    /**
     * Stored exactly as written in the JSON, not joined to the base folder; it is "" when the key
     * is absent.
     */
    private String help_video_uri = "";
    private int help_video_orientation = 0;
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampData() {
    }

    protected CampData(Parcel in) {
        campaignName = in.readString();
        orientation = in.readInt();
        global_audio_uri = in.readString();
        is_one_audio = in.readInt();
        one_audio_url = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        // createTypedArrayList builds a new list that replaces the field default; a null list
        // written by writeTypedList comes back as null.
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
        parcel.writeInt(orientation);
        parcel.writeString(global_audio_uri);
        parcel.writeInt(is_one_audio);
        parcel.writeString(one_audio_url);
        parcel.writeString(help_video_uri);
        parcel.writeInt(help_video_orientation);
        // Each exercise is written through its own writeToParcel; the order of these eight writes
        // must mirror the Parcel constructor.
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

    public int getOrientaion() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getGlobal_audio_uri() {
        return global_audio_uri;
    }

    public void setGlobal_audio_uri(String global_audio_uri) {
        this.global_audio_uri = global_audio_uri;
    }

    public int getIs_one_audio() {
        return is_one_audio;
    }

    public void setIs_one_audio(int is_one_audio) {
        this.is_one_audio = is_one_audio;
    }

    public String getOne_audio_url() {
        return one_audio_url;
    }

    public void setOne_audio_url(String one_audio_url) {
        this.one_audio_url = one_audio_url;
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

    /**
     * Returns the live list, not a copy, so changes made through it change this object.
     */
    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
