/*
 * Keeps the state of one campaign run in a single process-wide object. getInstance creates it on
 * first use and returns that same object after that. The class has only getters and setters, so a
 * value stays until it is overwritten, and anything never set reads as null, 0 or false.
 */
package com.garriza.campaign176;

/**
 * Shared holder for one campaign run. CampaignLauncher fills it before starting an activity, and
 * MainActivity reads it back. The test time is set by JSONParser, the test difficulty and the
 * show-answer setting by MainActivity.
 */
public class DataHolder {

    /**
     * The parsed content, kept while the help video plays so the player can open the exercises
     * with it afterwards; it is null when the exercises were opened directly.
     */
    private CampaignContent campData;
    private VideoHelp176Model videoHelp176Model;
    private int levelOFDifficulty;
    /**
     * In seconds, as read from the content; testTimeDefault says whether the time applies to each
     * exercise or to the whole test.
     */
    private int testTimeValue;
    /**
     * Stays false until the parser sets it, even though the content's own default is per-exercise
     * timing.
     */
    private boolean testTimeDefault;
    private int showAnsOnTestMode;
    private int bookPublisherId;
    private String baseUri;
    private String appContentURI;
    private String helpBaseUri;
    private int publisher_id;
    /**
     * Starts null and is filled by the first getInstance call; nothing here clears it, so the
     * values outlive any single activity.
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

    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp176Model getVideoHelp176Model() {
        return videoHelp176Model;
    }

    public void setVideoHelp176Model(VideoHelp176Model videoHelp176Model) {
        this.videoHelp176Model = videoHelp176Model;
    }

    public int getLevelOFDifficulty() {
        return levelOFDifficulty;
    }

    public void setLevelOFDifficulty(int levelOFDifficulty) {
        this.levelOFDifficulty = levelOFDifficulty;
    }

    public int getTestTimeValue() {
        return testTimeValue;
    }

    public void setTestTimeValue(int testTimeValue) {
        this.testTimeValue = testTimeValue;
    }

    public boolean isTestTimeDefault() {
        return testTimeDefault;
    }

    public void setTestTimeDefault(boolean testTimeDefault) {
        this.testTimeDefault = testTimeDefault;
    }

    public int getShowAnsOnTestMode() {
        return showAnsOnTestMode;
    }

    public void setShowAnsOnTestMode(int showAnsOnTestMode) {
        this.showAnsOnTestMode = showAnsOnTestMode;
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
