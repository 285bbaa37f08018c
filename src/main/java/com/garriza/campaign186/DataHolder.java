package com.garriza.campaign186;

/**
 * Values the launcher keeps for the pages: the page folder and the heading shown above every
 * question.
 */
public class DataHolder {

    private static DataHolder instance;

    private String baseUri;
    private String exerciseHeading = "";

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

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }
}
