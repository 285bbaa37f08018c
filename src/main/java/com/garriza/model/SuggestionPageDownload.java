package com.garriza.model;

/**
 * A page offered in the scanner's suggestions: the page it belongs to, its name and thumbnail.
 */
public class SuggestionPageDownload {
    private String parentTrackableName;
    private String pageName;
    private String thumbImageUrl;

    public String getParentTrackableName() {
        return parentTrackableName;
    }

    public void setParentTrackableName(String parentTrackableName) {
        this.parentTrackableName = parentTrackableName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
