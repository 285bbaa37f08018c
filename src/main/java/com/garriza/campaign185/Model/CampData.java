/*
 * Carries the parsed campaign from the launcher or the playback screen to MainActivity under
 * "camp_data", with the whole exercise tree inside it. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, finishing with the
 * exercises through Exercise.CREATOR.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One campaign's content. campMode: 1 test only, 2 learn only, anything else lets the user choose.
 */
public class CampData implements Parcelable {

    private String campaignName;
    /**
     * When this is empty, the launcher skips the video and opens MainActivity at once. Otherwise
     * it is joined to the help folder to find the file.
     */
    private String help_video_uri;
    /**
     * JSONParser sets 0 when the content omits the key.
     */
    private int help_video_orientation;
    private int campMode;
    /**
     * JSONParser sets "" when the content omits the key.
     */
    private String video_uri;
    /**
     * Null only if it was never set. A successful parse always sets a list, which may be empty.
     */
    private ArrayList<Exercise> exercises;

    public CampData() {
    }

    /**
     * The read order must match writeToParcel exactly; a mismatch shifts every later field.
     */
    protected CampData(Parcel in) {
        campaignName = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        campMode = in.readInt();
        video_uri = in.readString();
        // Pairs with writeTypedList, so a null list read back comes out as null.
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

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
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
        dest.writeInt(campMode);
        dest.writeString(video_uri);
        // Each Exercise writes its own cells and questions in turn, so the whole tree goes into
        // this one parcel.
        dest.writeTypedList(exercises);
    }
}
