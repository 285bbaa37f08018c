/*
 * Keeps campaign state in one shared instance that CampaignLauncher resets and fills on each
 * launch and that other code reads back through getters. getInstance creates the instance on first
 * call and returns that same object afterwards. Values persist until overwritten, so readers see
 * whatever the last launch stored.
 */
package com.garriza.campaign181;

import org.json.JSONObject;

// holds data
public class DataHolder {
    /**
     * CampaignLauncher writes the same value into the holders of other campaign packages whenever
     * it sets this one.
     */
    private String baseUri;
    private JSONObject jsonObject;
    private String exerciseHeading;
    private int column_count;
    private int orientation;
    private String helpBaseUri;
    /**
     * Carries the resolved help video path for the fullscreen player; null after a launch whose
     * help video file does not exist.
     */
    private VideoHelp181Model videoHelp181Model;
    /**
     * Set by CampaignLauncher only when the help video file exists, whether or not the video
     * plays; otherwise it stays null after the launcher's reset.
     */
    private CampaignContent campData;
    private String appContentURI;
    private int bookPublisherId;
    private int publisher_id;

    // this field should have volatile modifier
    public static volatile DataHolder instance;

    // singleton accessor
    public static DataHolder getInstance() {
        if (null == instance) {
            instance = new DataHolder();
        }
        return instance;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getColumn_count() {
        return column_count;
    }

    public void setColumn_count(int column_count) {
        this.column_count = column_count;
    }


    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp181Model getVideoHelp181Model() {
        return videoHelp181Model;
    }

    public void setVideoHelp181Model(VideoHelp181Model videoHelp181Model) {
        this.videoHelp181Model = videoHelp181Model;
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

    /**
     * Only baseUri appears in the text; the other fields are left out.
     */
    @Override
    public String toString() {
        return "DataHolderResult{" +
                "baseUri='" + baseUri + '\'' +
                '}';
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
}
