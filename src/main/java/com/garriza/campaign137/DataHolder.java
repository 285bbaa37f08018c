/*
 * Keeps campaign values in one in-memory object shared across the process. CampaignLauncher writes
 * the help directory, content URI, publisher ids, the parsed CampData and the help-video model.
 * MainActivityColor reads them back to build its help button and its ad request. Values persist
 * until they are overwritten.
 */
package com.garriza.campaign137;

public class DataHolder {

    /**
     * Assigned by getInstance on first use; because it is public, it can also be read or replaced
     * directly.
     */
    public static volatile DataHolder instance = null;
    private String exerciseType;
    private String exerciseHeading;
    private int bookPublisherId;

    private CampData campData;
    private String helpBaseUri;
    private String appContentURI;
    private VideoHelp137Model videoHelp137Model;

    private int publisher_id;

    public DataHolder() {
    }


    /**
     * Returns the existing instance, creating one with all fields null or zero on the first call.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }
    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    /**
     * MainActivityColor renders this as HTML in its heading. runCampaign neither sets nor clears
     * it, so it keeps whatever value was last stored.
     */
    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    /**
     * MainActivityColor passes this to the shared ad restriction check; runCampaign overwrites it
     * only when its input check passes.
     */
    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp137Model getVideoHelp137Model() {
        return videoHelp137Model;
    }

    public void setVideoHelp137Model(VideoHelp137Model videoHelp137Model) {
        this.videoHelp137Model = videoHelp137Model;
    }

    /**
     * A prefix that is joined directly with file names, with no separator added.
     */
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
     * Passed by MainActivityColor when choosing the interstitial ad unit.
     */
    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

}
