/*
 * Keeps one process-wide instance, created lazily by getInstance, whose fields carry campaign data
 * between the launching code and the screens. Only getInstance is synchronized; the getters and
 * setters are plain field access. Because the instance lives as long as the process, values from
 * an earlier run stay until they are overwritten, and a field that was never set reads as null or
 * 0.
 */
package com.garriza.campaign188;

import com.garriza.campaign188.model.CampData;

/**
 * Shared state of one campaign 188 run: CampaignLauncher and JSONParser fill it, the screens read
 * it.
 */
public class DataHolder {

    private static DataHolder instance;

    /**
     * FullscreenPlaybackHelp188 opens the exercises only when this is non-null.
     */
    private CampData campData;
    private VideoHelp188Model videoHelp188Model;
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;
    private int bookPublisherId;
    private int publisher_id;
    private String heading_audio;
    private String aboutExercise;
    private int exerciseMode;

    public static synchronized DataHolder getInstance() {
        // Created on first use; the synchronized method stops two threads from each creating an
        // instance.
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

    public VideoHelp188Model getVideoHelp188Model() {
        return videoHelp188Model;
    }

    public void setVideoHelp188Model(VideoHelp188Model videoHelp188Model) {
        this.videoHelp188Model = videoHelp188Model;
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

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    /**
     * 1: learn mode has no check button.
     */
    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }
}
