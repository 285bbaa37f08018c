package com.garriza.campaign;

/**
 * Campaign whose "uri" is a YouTube video URL, opened in the YouTube app or else the browser (type 3).
 */
public class YoutubeVideo extends Campaign {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
