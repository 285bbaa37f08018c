package com.garriza.campaign;

/**
 * Campaign whose "uri" is an e-mail address, opened with a mailto: link (type 5).
 */
public class Email extends Campaign {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
