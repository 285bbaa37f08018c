package com.garriza.campaign;

/**
 * Campaign whose "uri" is an animated GIF URL, shown over the camera view (type 16).
 */
public class Gif extends Campaign {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
