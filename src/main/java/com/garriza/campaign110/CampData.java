/*
 * Carries one parsed campaign 110 between screens as a Parcelable. Parser fills it, and the slide
 * list inside is written and read as a typed list of Exercise. Fields start with the values a
 * campaign gets when the JSON omits them.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parsed content of one campaign 110: the slides, their shared audio and, for a protected PDF,
 * its password.
 */
public class CampData implements Parcelable {
    private String campaignName = "";
    /**
     * Kept as text; FullscreenPlaybackHelp110 treats exactly "1" as protected and opens the PDF
     * viewer, and any other value opens the slides.
     */
    private String is_pdf_protection = "0";
    private String pdf_password = "";
    private int orientation = 0;
    /**
     * Null when the campaign has no global audio, because Parser maps an empty name to null.
     */
    private String global_audio_uri;
    /**
     * Kept as written in the JSON, not resolved against the base folder.
     */
    private String help_video_uri = "";
    private int help_video_orientation = 0;
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampData() {
    }

    /**
     * Must read the fields in the same order and types that writeToParcel writes them; changing
     * one side alone shifts every later value.
     */
    protected CampData(Parcel in) {
        campaignName = in.readString();
        is_pdf_protection = in.readString();
        pdf_password = in.readString();
        orientation = in.readInt();
        global_audio_uri = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        // Rebuilds each slide through Exercise.CREATOR, matching the writeTypedList call in
        // writeToParcel.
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
        parcel.writeString(is_pdf_protection);
        parcel.writeString(pdf_password);
        parcel.writeInt(orientation);
        parcel.writeString(global_audio_uri);
        parcel.writeString(help_video_uri);
        parcel.writeInt(help_video_orientation);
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

    public String getIs_pdf_protection() {
        return is_pdf_protection;
    }

    public void setIs_pdf_protection(String is_pdf_protection) {
        this.is_pdf_protection = is_pdf_protection;
    }

    public String getPdf_password() {
        return pdf_password;
    }

    public void setPdf_password(String pdf_password) {
        this.pdf_password = pdf_password;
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
     * Returns the held list itself, not a copy, so changes made through it change this campaign.
     */
    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
