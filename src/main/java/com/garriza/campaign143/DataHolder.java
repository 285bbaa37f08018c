/*
 * Process-wide holder for campaign state: base URIs, publisher ids, the parsed campaign content,
 * the help-video model, the audio-playing flag, the question heading audio path and user recording
 * paths. CampaignLauncher clears and refills the campaign fields at each launch, and other code
 * reads them through getInstance. The heading audio setter resolves relative names against the
 * stored base URI, so it needs setBaseUri to have run first.
 */
package com.garriza.campaign143;

import java.util.ArrayList;

public class DataHolder {
    public static volatile DataHolder instance;

    private int bookPublisherId;
    private String baseUri;

    private String helpBaseUri;

    private String appContentURI;
    private String exercise_title = "";

    private boolean isAudioPlaying = false;
    private String questionHeadingAudioUri = "";

    private int is_question_number_hide;

    private ArrayList<String> userRecordingsUrls = new ArrayList<String>();

    private int publisher_id;

    /**
     * Creates the instance the first time it is called; later calls return the same one.
     */
    public static DataHolder getInstance()
    {
        if(instance == null){
            instance = new DataHolder();
        }
        return instance;
    }

    private CampaignContent campData;

    private VideoHelp143Model videoHelp143Model;

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Only baseUri appears in the text.
     */
    @Override
    public String toString() {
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

    public void setQuestionHeadingAudioUri(String questionHeadingAudioUri) {
        if("".equals(questionHeadingAudioUri))
        {
            this.questionHeadingAudioUri = questionHeadingAudioUri;
        }
        else if(questionHeadingAudioUri.contains("http://") || questionHeadingAudioUri.contains("https://") || questionHeadingAudioUri.contains("file:///"))
            this.questionHeadingAudioUri = questionHeadingAudioUri;
        else
        {
            if(!DataHolder.getInstance().getBaseUri().endsWith("/"))
            {
                this.questionHeadingAudioUri = DataHolder.getInstance().getBaseUri() + "/" + questionHeadingAudioUri;
            }
            else {
                this.questionHeadingAudioUri = DataHolder.getInstance().getBaseUri() + questionHeadingAudioUri;
            }
        }
    }

    public String getQuestionHeadingAudioUri() {
        return questionHeadingAudioUri;
    }

    /**
     * Adds a path only if it is not already stored, so each path appears once, in order of first
     * arrival.
     */
    public void storeUserRecodingPaths(String path)
    {
        if(!userRecordingsUrls.contains(path))
            userRecordingsUrls.add(path);
    }

    /**
     * Returns the stored list itself, so a caller's changes affect what later callers see.
     */
    public ArrayList<String> getUserRecordingsUrls()
    {
        return userRecordingsUrls;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getIs_question_number_hide() {
        return is_question_number_hide;
    }

    public void setIs_question_number_hide(int is_question_number_hide) {
        this.is_question_number_hide = is_question_number_hide;
    }


    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp143Model getVideoHelp143Model() {
        return videoHelp143Model;
    }

    public void setVideoHelp143Model(VideoHelp143Model videoHelp143Model) {
        this.videoHelp143Model = videoHelp143Model;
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
