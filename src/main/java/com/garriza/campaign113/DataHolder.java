package com.garriza.campaign113;

/**
 * Values the launcher keeps for the campaign screen: the page folder and the app's publisher id
 * (which picks the ad unit).
 */
public class DataHolder {

    private static DataHolder instance;

    private String baseUri;
    private int publisher_id;

    private DataHolder() {
    }

    public static synchronized DataHolder getInstance() {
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

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }
}
