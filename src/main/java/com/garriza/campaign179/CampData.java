/*
 * Holds a drawing book's settings and its page list, and can travel in an Intent as a Parcelable.
 * writeToParcel and the Parcel constructor must take the fields in the same order (name, help
 * video URI, help orientation, page orientation, exercises), because a Parcel is read back by
 * position. A new field has to go at the same place in both, or every later field is read wrongly.
 * The pages are written and rebuilt through Exercise.CREATOR.
 */
package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The drawing book as JSONParser reads it; passed to MainActivity as the "camp_data" extra.
 * orientaion 1 is landscape and 0 portrait.
 */
public class CampData implements Parcelable {
    /**
     * Strings start as "" and the list starts empty, so a CampData made with the no-argument
     * constructor, such as the one a null JSON gives, has no null fields.
     */
    private String campaignName = "";
    private String help_video_uri = "";
    private int help_video_orientation;
    private int orientaion;
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampData() {
    }

    protected CampData(Parcel in) {
        campaignName = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        orientaion = in.readInt();
        // createTypedArrayList pairs with writeTypedList and builds new Exercise objects, so the
        // receiving side gets its own page list.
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
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(campaignName);
        parcel.writeString(help_video_uri);
        parcel.writeInt(help_video_orientation);
        parcel.writeInt(orientaion);
        parcel.writeTypedList(exercises);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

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

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
