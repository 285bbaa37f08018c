package com.garriza.campaign;

/**
 * Campaign whose "uri" is an image URL, shown over the camera view (type 17).
 */
public class Png extends Campaign {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
