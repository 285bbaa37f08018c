package com.garriza.campaign108;

import com.garriza.campaign108.model.CampData;

/**
 * Process-wide holder of the running campaign 108: the page folder its media are read from and
 * the parsed content.
 */
public class DataHolder {
    private static volatile DataHolder instance;
    private String baseUri;
    private CampData campData;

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

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }
}
