/*
 * Parcelable value object for one campaign 118 page, filled by the parser and carried between
 * screens inside intents. A Parcel stores no field names, so writeToParcel and the Parcel
 * constructor must keep the same field order and types. The exercise list is written as a typed
 * list and rebuilt through Exercise.CREATOR, which in turn unpacks each nested question and its
 * options.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A campaign 118 page: its name, mode, intro and help videos and exercises.
 */
public class CampData implements Parcelable {

    private String campaignName;
    /**
     * 1 test only, 2 learn only, anything else lets the learner choose.
     */
    private int campMode;
    /**
     * "1" shuffles the exercises on each reset.
     */
    private String is_random;
    /**
     * Full path of the intro video, played before the exercises; null without one.
     */
    private String video_uri;
    /**
     * The intro video's name relative to the page folder.
     */
    private String video_content_uri;
    /**
     * The parser stores the raw name here, or "" when the key is missing; unlike video_uri it is
     * not turned into a full path.
     */
    private String help_video_uri;
    /**
     * Defaults to 0 when the key is missing.
     */
    private int help_video_orientation;
    /**
     * Starts empty so a new object never returns null from getExercises; setExercises and the
     * Parcel constructor replace it.
     */
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving or dropping one read
     * shifts every value after it.
     */
    protected CampData(Parcel in) {
        campaignName = in.readString();
        campMode = in.readInt();
        is_random = in.readString();
        video_uri = in.readString();
        video_content_uri = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        // A list written as null comes back as null here rather than as an empty list.
        exercises = in.createTypedArrayList(Exercise.CREATOR);
    }

    /**
     * The Parcelable framework uses this object to rebuild a CampData when an intent extra is read
     * back.
     */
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
        dest.writeInt(campMode);
        dest.writeString(is_random);
        dest.writeString(video_uri);
        dest.writeString(video_content_uri);
        dest.writeString(help_video_uri);
        dest.writeInt(help_video_orientation);
        // Each exercise is written through its own writeToParcel, so the nested question and
        // options travel with it.
        dest.writeTypedList(exercises);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are held.
        return 0;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    public String getIs_random() {
        return is_random;
    }

    public void setIs_random(String is_random) {
        this.is_random = is_random;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    public String getVideo_content_uri() {
        return video_content_uri;
    }

    public void setVideo_content_uri(String video_content_uri) {
        this.video_content_uri = video_content_uri;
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
        // Returns the stored list itself, so changes made through it change this page.
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        // Keeps the passed list by reference without copying it.
        this.exercises = exercises;
    }
}
