/*
 * Keeps one shared set of values for the process: CampaignLauncher writes the folders, ids,
 * CampData and help video model, Parser writes the heading audio and exercise heading, and Parser
 * and FullscreenPlaybackHelp106 read from it rather than receiving these values through intents.
 */
package com.garriza.campaign106;

import com.garriza.campaign106.model.CampData;

/**
 * Process-wide holder for what CampaignLauncher hands on to MainActivity and its pages. Each
 * launch sets every field again.
 */
public class DataHolder {

    public static volatile DataHolder instance = null;

    /**
     * Folder that Parser.toUri puts relative media names under; it must be set before parsing.
     */
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;
    private int bookPublisherId;
    private int publisher_id;
    /**
     * Left null unless the help video file exists, since only then does the playback screen need
     * it to open the campaign.
     */
    private CampData campData;
    private VideoHelp106Model videoHelp106Model;
    /**
     * Full path made by Parser, the same value the parsed CampData carries.
     */
    private String heading_audio;
    /**
     * Raw text from the JSON, or null when the key is missing, null or empty; CampData does not
     * hold it.
     */
    private String exerciseHeading;

    /**
     * Creates the holder on first use and returns the same one afterwards, so values stay until a
     * later launch overwrites them.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String getHelpBaseUri() {
        return helpBaseUri;
    }

    public void setHelpBaseUri(String helpBaseUri) {
        this.helpBaseUri = helpBaseUri;
    }

    public String getAppContentURI() {
        return appContentURI;
    }

    public void setAppContentURI(String appContentURI) {
        this.appContentURI = appContentURI;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp106Model getVideoHelp106Model() {
        return videoHelp106Model;
    }

    public void setVideoHelp106Model(VideoHelp106Model videoHelp106Model) {
        this.videoHelp106Model = videoHelp106Model;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }
}
