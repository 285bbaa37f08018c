/*
 * Holds process-wide campaign state in one lazily created instance returned by getInstance, so
 * screens share values without passing them along. CampaignLauncher fills the book, publisher,
 * trackable and URI fields before launching a screen and clears the help fields on every run. The
 * rest are get/set pairs, plus a list of recording paths kept free of duplicates.
 */
package com.garriza.campaign144;

import java.util.ArrayList;

public class DataHolder {
    private String baseUri;
    private boolean isAudioPlaying = false;
    private ArrayList<String> userRecordingsUrls = new ArrayList<>();
    private String exercise_title;
    private long bookId;
    private long trackableName;
    private int publisher_id;
    private String helpBaseUri;
    private String appContentURI;

    /**
     * Receives the app publisher id from CampaignLauncher, kept apart from bookPublisherId.
     */
    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    private int bookPublisherId;
    private CampaignContent campData;
    public static volatile DataHolder instance;
    private VideoHelp144Model videoHelp144Model;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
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

    @Override
    public String toString() {
        // Only baseUri is included in the text.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public String getExerciseTitle() {
        return exercise_title;
    }

    public void setExerciseTitle(String exercise_title) {
        this.exercise_title = exercise_title;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    /**
     * Adds the path only if an equal string is not already held, so storing the same path twice
     * keeps one entry.
     */
    public void storeUserRecodingPaths(String filePath) {
        if (!userRecordingsUrls.contains(filePath)) {
            userRecordingsUrls.add(filePath);
        }
    }

    public void clearUserRecodings() {
        userRecordingsUrls.clear();
    }

    /**
     * Returns the held list itself, so changes made by callers alter the stored paths.
     */
    public ArrayList<String> getUserRecordingsUrls() {
        return userRecordingsUrls;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getTrackableName() {
        return trackableName;
    }

    /**
     * Holds the numeric value CampaignLauncher parses from the trackable name string.
     */
    public void setTrackableName(long trackableName) {
        this.trackableName = trackableName;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp144Model getVideoHelp144Model() {
        return videoHelp144Model;
    }

    public void setVideoHelp144Model(VideoHelp144Model videoHelp144Model) {
        this.videoHelp144Model = videoHelp144Model;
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
}
