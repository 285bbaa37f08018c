/*
 * A plain holder for one campaign's content as JSONParser in this package fills it: name, help
 * video uri and orientation, heading audio path, mode and the list of exercises. Unlike Exercise
 * and Cell it is neither Parcelable nor Serializable, so it cannot itself be put into an Intent as
 * an extra.
 */
package com.garriza.campaign188.model;

import java.util.ArrayList;

/**
 * One campaign's content. campMode: 1 test only, 2 learn only, anything else lets the user choose.
 */
public class CampData {

    private String campaignName;
    private String help_video_uri;
    /**
     * JSONParser sets it to 0 when the content has no orientation key.
     */
    private int help_video_orientation;
    /**
     * An absolute path or http(s) address, or null when the content gives no name, as
     * JSONParser.getAudioPath produces.
     */
    private String heading_audio;
    private int campMode;
    /**
     * Stays null on a bare new CampData; JSONParser sets it only after every exercise has parsed.
     */
    private ArrayList<Exercise> exerciseData;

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

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    public ArrayList<Exercise> getExerciseData() {
        return exerciseData;
    }

    public void setExerciseData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
    }
}
