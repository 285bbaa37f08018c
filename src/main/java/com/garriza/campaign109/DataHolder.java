/*
 * Lazily created singleton that carries one campaign's launch values between screens without
 * passing them in intents. CampaignLauncher writes the paths, ids, title and difficulty on each
 * launch, and stores the CampData and help video model only when a help video file exists, so that
 * FullscreenPlaybackHelp109 can open MainActivity from here after playback. Every field is a plain
 * getter and setter pair with no checks of its own, so a value stays until some caller overwrites
 * it.
 */
package com.garriza.campaign109;

import com.garriza.campaign109.model.CampData;

/**
 * Process-wide holder for what CampaignLauncher and the parser hand on to MainActivity and its
 * pages, and for the chosen test difficulty.
 */
public class DataHolder {

    /**
     * Created on the first getInstance call and kept for the life of the process, so values carry
     * from one campaign launch to the next unless reset.
     */
    public static volatile DataHolder instance = null;

    /**
     * Written only after CampaignLauncher's null and empty checks pass, and not part of its reset,
     * so a rejected launch leaves the previous campaign's value here.
     */
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;
    private int bookPublisherId;
    private int publisher_id;
    /**
     * Null after a launch with no existing help video file, since CampaignLauncher clears it first
     * and sets it only on that path.
     */
    private CampData campData;
    private VideoHelp109Model videoHelp109Model;
    private String campaign_list_title;
    private String exerciseHeading;
    private int mathMode;
    private int questionHeadingHide;
    private int optionNumberHide;
    private int showRightAns;
    /**
     * Test time in seconds: per exercise when testTimeDefault is true, for the whole test
     * otherwise.
     */
    private int testTimeValue;
    private boolean testTimeDefault;
    /**
     * 0 easy, 1 medium, 2 hard.
     */
    private int levelOFDifficulty;

    /**
     * Returns the one shared instance, building it on first use.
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

    public VideoHelp109Model getVideoHelp109Model() {
        return videoHelp109Model;
    }

    public void setVideoHelp109Model(VideoHelp109Model videoHelp109Model) {
        this.videoHelp109Model = videoHelp109Model;
    }

    public String getCampaign_list_title() {
        return campaign_list_title;
    }

    public void setCampaign_list_title(String campaign_list_title) {
        this.campaign_list_title = campaign_list_title;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public int getMathMode() {
        return mathMode;
    }

    public void setMathMode(int mathMode) {
        this.mathMode = mathMode;
    }

    /**
     * Returns the stored int as it is, not a boolean.
     */
    public int isQuestionHeadingHide() {
        return questionHeadingHide;
    }

    public void setQuestionHeadingHide(int questionHeadingHide) {
        this.questionHeadingHide = questionHeadingHide;
    }

    /**
     * Like isQuestionHeadingHide, hands callers the raw int.
     */
    public int IsOptionNumberHide() {
        return optionNumberHide;
    }

    public void setOptionNumberHide(int optionNumberHide) {
        this.optionNumberHide = optionNumberHide;
    }

    public int getShowRightAns() {
        return showRightAns;
    }

    public void setShowRightAns(int showRightAns) {
        this.showRightAns = showRightAns;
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

    public int getLevelOFDifficulty() {
        return levelOFDifficulty;
    }

    /**
     * CampaignLauncher sets 0, easy, on every launch that passes its checks.
     */
    public void setLevelOFDifficulty(int levelOFDifficulty) {
        this.levelOFDifficulty = levelOFDifficulty;
    }
}
