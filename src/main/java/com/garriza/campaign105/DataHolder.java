package com.garriza.campaign105;

import com.garriza.campaign105.model.CampData;

/**
 * Process-wide holder of the running campaign 105: the page folder, the parsed content and the
 * number of columns of the option grid (0 = the pages' default).
 */
public class DataHolder {
    private static volatile DataHolder instance;
    private String baseUri;
    private int column_count;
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

    public int getColumn_count() {
        return column_count;
    }

    public void setColumn_count(int column_count) {
        this.column_count = column_count;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }
}
