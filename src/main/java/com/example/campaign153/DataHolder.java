/*
 * Keeps the values of one campaign run in plain fields of a single lazily created instance, with
 * one getter and setter per field and no other logic. Values stay until they are overwritten, so
 * each run must set or clear what it uses. CampaignLauncher clears the help folder, content
 * folder, help video model, content and JSON first, while baseUri and the two ids keep the
 * previous run's values until it sets them after its null checks.
 */
package com.example.campaign153;

import org.json.JSONObject;

/**
 * Shared holder for one campaign run. CampaignLauncher fills it before starting an activity, and
 * MainActivity reads it back. The campaign JSON is kept so a reset can parse the default order
 * again.
 */
public class DataHolder {

    /**
     * Set only when a help video file exists; FullscreenPlaybackHelp153 reads it afterwards to
     * open the exercises, and does nothing while it is null.
     */
    private com.example.campaign153.model.CampaignContent campData;
    private VideoHelp153Model videoHelp153Model;
    private JSONObject jsonObject;
    private int bookPublisherId;
    private String baseUri;
    private String appContentURI;
    private String helpBaseUri;
    private int publisher_id;
    public static volatile DataHolder instance = null;

    /**
     * Created on the first call, and later calls return the same object, so every caller shares
     * these fields.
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

    public com.example.campaign153.model.CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(com.example.campaign153.model.CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp153Model getVideoHelp153Model() {
        return videoHelp153Model;
    }

    public void setVideoHelp153Model(VideoHelp153Model videoHelp153Model) {
        this.videoHelp153Model = videoHelp153Model;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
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
