/*
 * Keeps one lazily created instance shared across the process, with plain getters and setters and
 * no checks. Fields start at 0, false or null and keep their last value until set again.
 * CampaignLauncher.runCampaign clears the campaign data, help video model, help folder and app
 * content uri at the start of each run, but the base uri and the settings stay from the previous
 * run until overwritten.
 */
package com.garriza.campaign158;

/**
 * Shared holder for one campaign run. CampaignLauncher fills it before starting an activity, and
 * MainActivity reads it back. The campaign's settings (math mode, option type, test time...) are
 * set by JSONParser, the test difficulty by MainActivity.
 */
public class DataHolder {

    private com.garriza.campaign158.model.CampData campData;
    private VideoHelp158Model videoHelp158Model;
    private int levelOFDifficulty;
    /**
     * In seconds; JSONParser stores 60 when test_time_value is missing.
     */
    private int testTimeValue;
    /**
     * True only when test_time_default is 1 or is missing from the JSON.
     */
    private boolean testTimeDefault;
    /**
     * This field and the three below are set by JSONParser and are 0 when their keys are missing.
     */
    private int mathMode;
    private int is_question_number_hide;
    private int showOptionType;
    private int test_with_correct_answer;
    private int bookPublisherId;
    /**
     * The folder the parser resolves media names against; getBasePath adds the trailing "/" when
     * it is absent.
     */
    private String baseUri;
    private String appContentURI;
    /**
     * Joined directly to the content's help_video_uri to form the video path, with no separator
     * added.
     */
    private String helpBaseUri;
    private int publisher_id;
    /**
     * Created on the first getInstance call; later calls return the same object as long as this
     * public field is not reassigned.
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

    public com.garriza.campaign158.model.CampData getCampData() {
        return campData;
    }

    public void setCampData(com.garriza.campaign158.model.CampData campData) {
        this.campData = campData;
    }

    public VideoHelp158Model getVideoHelp158Model() {
        return videoHelp158Model;
    }

    public void setVideoHelp158Model(VideoHelp158Model videoHelp158Model) {
        this.videoHelp158Model = videoHelp158Model;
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

    public int getMathMode() {
        return mathMode;
    }

    public void setMathMode(int mathMode) {
        this.mathMode = mathMode;
    }

    public int getIs_question_number_hide() {
        return is_question_number_hide;
    }

    public void setIs_question_number_hide(int is_question_number_hide) {
        this.is_question_number_hide = is_question_number_hide;
    }

    public int getShowOptionType() {
        return showOptionType;
    }

    public void setShowOptionType(int showOptionType) {
        this.showOptionType = showOptionType;
    }

    public int getTest_with_correct_answer() {
        return test_with_correct_answer;
    }

    public void setTest_with_correct_answer(int test_with_correct_answer) {
        this.test_with_correct_answer = test_with_correct_answer;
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
