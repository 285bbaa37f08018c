/*
 * Immutable record of one database image's good-match count in one distance band, with its
 * trackable name and the parent trackable (page) it belongs to.
 */
package com.nortavel;

/**
 * The number of good matches one database image got in one distance band.
 */
public class GoodMatchDetail {

    /**
     * Set once in the constructor; the class has no setter.
     */
    private int good_match_score;
    private String trackableName;
    private String parentTrackableName;

    public GoodMatchDetail(int good_match_score, String trackableName, String parentTrackableName) {
        this.good_match_score = good_match_score;
        this.trackableName = trackableName;
        this.parentTrackableName = parentTrackableName;
    }

    public int getGood_match_score() {
        return good_match_score;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public String getParentTrackableName() {
        return parentTrackableName;
    }
}
