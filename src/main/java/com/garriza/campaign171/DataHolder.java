/*
 * Process-wide singleton that carries the values one campaign run needs between components. It
 * holds the content base uri, the help folder, the app content uri, two publisher ids, the parsed
 * CampData and the help video model. It only stores and returns values. Anything not overwritten
 * stays from the previous run: runCampaign clears the help uri, content uri, video model and
 * CampData at its start, but the base uri and ids keep their old values when it returns early.
 */
package com.garriza.campaign171;

/**
 * Shared holder for one campaign run. CampaignLauncher fills it before starting an activity, and
 * MainActivity reads it back.
 */
public class DataHolder {

    /**
     * Set by the launcher only when a help video file exists. FullscreenPlaybackHelp171 reads it
     * back to open the exercises after playback.
     */
    private com.garriza.campaign171.model.CampData campData;
    private VideoHelp171Model videoHelp171Model;
    private int bookPublisherId;
    /**
     * JSONParser.getBasePath reads this while parsing, so it must be set before parseCampData
     * runs.
     */
    private String baseUri;
    private String appContentURI;
    private String helpBaseUri;
    private int publisher_id;
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    public static volatile DataHolder instance = null;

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

    public com.garriza.campaign171.model.CampData getCampData() {
        return campData;
    }

    public void setCampData(com.garriza.campaign171.model.CampData campData) {
        this.campData = campData;
    }

    public VideoHelp171Model getVideoHelp171Model() {
        return videoHelp171Model;
    }

    public void setVideoHelp171Model(VideoHelp171Model videoHelp171Model) {
        this.videoHelp171Model = videoHelp171Model;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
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

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }
}
