/*
 * Holds one shared set of launch settings reached through getInstance. These cover the base, help
 * and app-content paths, the publisher ids, the current CampData and help video model, plus
 * drawing values such as colour, brush colour, pencil status and orientation.
 * CampaignLauncher.runCampaign clears and refills the path, id, campaign and video fields on each
 * launch, so readers see the most recent launch's values.
 */
package com.garriza.campaign179;

import android.graphics.Color;

public class DataHolder {
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;
    /**
     * Starts as black until setColor is called.
     */
    private int color=Color.BLACK;
    private int orientaion;

    /**
     * The shared object. It is created lazily by getInstance rather than at class load.
     */
    public static volatile DataHolder instance;

    /**
     * Starts as black, separately from color, so the two can differ.
     */
    private int savedColorBrush = Color.BLACK;
    private boolean pencilStatus = false;
    private int isMenuOptionsHide;
    /**
     * Null unless the last runCampaign found its help video file. Campaigns without a help video
     * leave this null even though MainActivity gets CampData through its intent.
     */
    private CampData campData;
    private VideoHelp179Model videoHelp179Model;
    private int bookPublisherId;
    private int publisher_id;

    /**
     * Creates the object on the first call while instance is null, then returns that same object
     * on later calls.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }

        return instance;
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public void setIsMenuOptionsHide(int isMenuOptionsHide) {
        this.isMenuOptionsHide = isMenuOptionsHide;
    }

    public int getIsMenuOptionsHide() {
        return isMenuOptionsHide;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public int getSavedColorBrush() {
        return savedColorBrush;
    }

    public void setSavedColorBrush(int savedColorBrush) {
        this.savedColorBrush = savedColorBrush;
    }

    public boolean isPencilStatus() {
        return pencilStatus;
    }

    public void setPencilStatus(boolean pencilStatus) {
        this.pencilStatus = pencilStatus;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp179Model getVideoHelp179Model() {
        return videoHelp179Model;
    }

    public void setVideoHelp179Model(VideoHelp179Model videoHelp179Model) {
        this.videoHelp179Model = videoHelp179Model;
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
