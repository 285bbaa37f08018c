/*
 * Holds one shared instance per process, created on the first getInstance, with plain fields
 * behind matching getters and setters. CampaignLauncher fills the paths, ids and intro-video state
 * on every launch and leaves the CampData and video model here for the player activity. Other
 * screens record the exercise mode, test timing, difficulty and video progress. Nothing is copied
 * or checked, and each setter overwrites, so the last writer wins.
 */
package com.garriza.campaign118;

import com.garriza.campaign118.model.CampData;

/**
 * Process-wide holder for what CampaignLauncher and the parser hand on to MainActivity and its
 * pages (paths, ids, exercise mode, test time), and for the state the intro video and the test
 * leave behind.
 */
public class DataHolder {

    /**
     * Public and mutable, so any code can replace the shared instance or set it to null, after
     * which getInstance builds a new empty one.
     */
    public static volatile DataHolder instance = null;

    /**
     * Folder the page's content sits in; set only when the launch passed a non-empty base.
     */
    private String baseUri;
    /**
     * Folder that help videos are resolved against; set to null at the start of every launch.
     */
    private String helpBaseUri;
    private String appContentURI;
    private int bookPublisherId;
    private int publisher_id;
    private int campId;
    private long bookId;
    private String trackableName;
    /**
     * Set only when the help video's file exists, and set to null at the start of every launch.
     */
    private CampData campData;
    private VideoHelp118Model videoHelp118Model;
    /**
     * 1: one option, checked at once in learn mode; 2: options toggle and the check button checks.
     */
    private int exerciseMode;
    /**
     * Test time in seconds: per exercise when testTimeDefault is true, for the whole test
     * otherwise.
     */
    private int testTimeValue;
    /**
     * Picks how testTimeValue is read: 30 with true gives each exercise 30 s, and 30 with false
     * gives 30 s for the whole test.
     */
    private boolean testTimeDefault;
    /**
     * 0 easy, 1 medium, 2 hard.
     */
    private int levelOFDifficulty;
    private int backToCampaign;
    private int selectedPosition;
    /**
     * Where the intro video stopped, in ms.
     */
    private int seekPos;
    /**
     * Reset to false on every launch.
     */
    private boolean videoPlayed;
    /**
     * Set when the intro video has played to its end.
     */
    public boolean isFinished;

    /**
     * Created lazily; after that every call returns the same object until something assigns
     * instance.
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

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp118Model getVideoHelp118Model() {
        return videoHelp118Model;
    }

    public void setVideoHelp118Model(VideoHelp118Model videoHelp118Model) {
        this.videoHelp118Model = videoHelp118Model;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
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

    public void setLevelOFDifficulty(int levelOFDifficulty) {
        this.levelOFDifficulty = levelOFDifficulty;
    }

    public int getBackToCampaign() {
        return backToCampaign;
    }

    public void setBackToCampaign(int backToCampaign) {
        this.backToCampaign = backToCampaign;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public boolean isVideoPlayed() {
        return videoPlayed;
    }

    public void setVideoPlayed(boolean videoPlayed) {
        this.videoPlayed = videoPlayed;
    }

    /**
     * Writes the public isFinished field, which has no getter, so readers use the field directly.
     */
    public void setFinished(boolean finished) {
        isFinished = finished;
    }
}
