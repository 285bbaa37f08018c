package com.garriza.campaign;

/**
 * Campaign whose "uri" is a web page, opened in the browser (type 1).
 */
public class Website extends Campaign {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
