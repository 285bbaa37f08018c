/*
 * Keeps the values of one campaign 185 run in a single, lazily created instance that lives for the
 * whole process. CampaignLauncher clears and refills most fields on each run, JSONParser writes
 * the scoring mode while it parses, and the screens read the values afterwards.
 */
package com.garriza.campaign185;

import com.garriza.campaign185.Model.CampData;

/**
 * Shared state of one campaign 185 run: CampaignLauncher fills it, the screens read it.
 */
public class DataHolder {

    /**
     * Created by the first getInstance call, then shared by every caller.
     */
    private static DataHolder instance;

    /**
     * The launcher clears this at the start of each run and sets it only when a help video will be
     * offered. The playback screen needs it to open MainActivity after the video.
     */
    private CampData campData;
    private VideoHelp185Model videoHelp185Model;
    /**
     * The page folder that JSONParser resolves media names against. runCampaign does not clear it,
     * so a run that stops before setting it leaves the previous value in place.
     */
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;
    private int bookPublisherId;
    private int publisher_id;
    /**
     * JSONParser sets this on every parse, before it reads the exercises. It becomes 0 when the
     * content omits the key.
     */
    private int isQuestionsBasisResult;

    /**
     * synchronized, so two threads asking at the same time cannot build two instances.
     */
    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp185Model getVideoHelp185Model() {
        return videoHelp185Model;
    }

    public void setVideoHelp185Model(VideoHelp185Model videoHelp185Model) {
        this.videoHelp185Model = videoHelp185Model;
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

    /**
     * 1: a test is scored per question (all of its cells right); otherwise per cell.
     */
    public int getIsQuestionsBasisResult() {
        return isQuestionsBasisResult;
    }

    public void setIsQuestionsBasisResult(int isQuestionsBasisResult) {
        this.isQuestionsBasisResult = isQuestionsBasisResult;
    }
}
